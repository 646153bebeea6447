/*
 * Serves two form actions chosen by the codeAction request parameter. GET assembles an HtmlPage
 * from a head fragment, a body fragment and, for a recognised action, a form fragment, then writes
 * it out. Each fragment name is read from the application parameters of the shared find module.
 * POST stores the posted category and its dataset on that module when defining a model, then
 * initialises a DefModeleListener or ReajusteurListener with the module and hands it the request.
 * init fetches a module from the provider only when none is held yet.
 */
package brivavia.web;

import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DefModeleListener;
import brivavia.util.Parametrable;
import brivavia.util.ReajusteurListener;

public class TraitementServletListener extends ServletAdapter  {
  private static final String CONTENT_TYPE = "text/html";

    IxPageProducer ixPageProducer1 = new IxPageProducer();
    IxControl ixControl1 = new IxControl();
    IxControl ixInsert = new IxControl();

    public void init(ServletConfig config) throws ServletException {

      // Keeps any module already held and falls back to the provider's module only when none is
      // set, casting it to LocalFindModule.
      if (lfm == null) {
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      }

    }

    public void doGet(HttpServlet servlet, HttpServletRequest request,
                      HttpServletResponse response) throws ServletException,
          IOException {
    response.setContentType(CONTENT_TYPE);
    PrintWriter out = sot.getPrintWriter(request, response);

    String codeAction = request.getParameter("codeAction");


    HtmlPage hp = HtmlPage.getHtmlPage();

    // Each fragment name comes from an application parameter and falls back to a default file
    // name, such as headpages.html, when the parameter is unset.
    String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
    if (param1 == null) param1 = "headpages.html" ;

    hp.addHeadPart(EnteteServlet.getText(param1));

    param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
    if (param1 == null) param1 = "bodyentetes.html" ;
    hp.addBodyPart(EnteteServlet.getText(param1));

    // Only these two actions add a form fragment; any other or missing codeAction gives a page
    // with just the head and body parts.
    if ("definirmodele".equals(codeAction)){
        //on besoin d'afficher notre formModele
        String param2 = lfm.getAppliParameters().getParameter("mdal.formmodele");
        if (param2 == null) param2 = "formModele.html" ;

        hp.addBodyPart(EnteteServlet.getText(param2));
    }

    if ("reajustercompteur".equals(codeAction)){
        //on besoin d'afficher notre formCompteur

        String param3 = lfm.getAppliParameters().getParameter("mdal.formcompteur");
        if (param3 == null) param3 = "formCompteur.html" ;
        hp.addBodyPart(EnteteServlet.getText(param3));
    }


    // The response travels to getCode inside the context map under mdal.servlet.response,
    // alongside the writer.
    Map context = new HashMap();
    context.put("mdal.servlet.response",response);
    hp.getCode(out,context);

}

    public void doPost(HttpServlet servlet, HttpServletRequest request,
                       HttpServletResponse response) throws ServletException,
          IOException {
    response.setContentType(CONTENT_TYPE);
    String codeAction = request.getParameter("codeAction");
    // the desktop process of the form, run on its posted values (c0, c1) as its own web form runs it
    Parametrable process = null;
    if (codeAction.equals("definirmodele")) {
        // the model is the current row of the posted category, as on the desktop
        try {
            String cat = request.getParameter("cat");
            // The category and its dataset are stored on the shared module before the listener is
            // built and initialised with that module.
            lfm.setCurrentCategorie(Categorie.get(cat, lfm));
            lfm.setCurrentDataset(lfm.getDataSet(cat));
        } catch (Exception exp) {
            // A failure to look up the category or its dataset is rethrown wrapped in a
            // ServletException.
            throw new ServletException(exp);
        }
        process = new DefModeleListener(lfm);
    }
    if (codeAction.equals("reajustercompteur"))
        process = new ReajusteurListener(lfm);
    try {
        // The listener receives the module through init before doPost, so it works on the category
        // just set.
        process.init(lfm);
    } catch (Exception exp) {
        throw new ServletException(exp);
    }
    process.doPost(servlet, request, response);
    }

    public void doPut(HttpServlet servlet, HttpServletRequest request,
                      HttpServletResponse response) throws ServletException,
          IOException {

    }

    public void doDelete(HttpServlet servlet, HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
          IOException {
    }

    public void destroy() {
    }

    public TraitementServletListener(LocalFindModule fm) {
      super(fm);
      // An error while wiring the submit listener is printed rather than thrown, so construction
      // still completes.
      try {
        jbInit();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    private void jbInit() throws Exception {
        // Routes submissions on the insert control to ixInsert_submitPerformed, whose body is
        // empty.
        ixInsert.addSubmitListener(new SubmitListener() {
            public void submitPerformed(SubmitEvent e) {
                ixInsert_submitPerformed(e);
            }
        });
    }

    void ixInsert_submitPerformed(SubmitEvent e) {

    }



    }
