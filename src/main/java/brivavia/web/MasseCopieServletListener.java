/*
 * Runs a mass-copy wizard between category datasets through HTML form templates. GET with action
 * "msc" shows either a table for picking the source category (subaction "catsrce") or the first
 * form with the target category filled in (subaction "initialise"). POST shows a second form that
 * lists the source and target columns, or, once "colonnes" values are posted, copies the source
 * rows into the target dataset and reports the count. Each response is built on a page from
 * HtmlPage.getHtmlPage(), which gets the configured head and body header fragments first, then the
 * form, and is then rendered to the writer from sot. Parameters, datasets and categories all come
 * from the shared find module lfm.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class MasseCopieServletListener
    extends brivavia.web.ServletAdapter {

  private static final String CONTENT_TYPE = "text/html";
  /**
   * Name of the request parameter that selects the action; only the value "msc" is acted on.
   */
  private static final String RightOUTIL = "action";

  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  /**
   * jbInit binds ixInsert to ixInsert_submitPerformed when the listener is constructed.
   */
  IxControl ixInsert = new IxControl();


  /**
   * Keeps the module given to the constructor and takes FindModuleProvider's module only when none
   * was set.
   */
  public void init(ServletConfig config) throws ServletException {
    if (lfm == null) {
      lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    }

  }

  public void doGet(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response)
      throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);

    PrintWriter out = sot.getPrintWriter(request, response);

    String subaction = null;
    String codeAction = request.getParameter(RightOUTIL);
    String codeCategorie = request.getParameter("cat");
    subaction = request.getParameter("subaction");
    HtmlPage hp = HtmlPage.getHtmlPage();
    HtmlObject enteteservlet = null;
    // The header template name comes from the application parameter "mdal.headenteteservlet", or
    // "headpages.html" when it is absent; the body header below follows the same rule.
    String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
    if (param1 == null) {
      param1 = "headpages.html";
    }
    enteteservlet = EnteteServlet.getText(param1);
    hp.addHeadPart(enteteservlet);

    param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
    if (param1 == null) {
      param1 = "bodyentetes.html";
    }
    enteteservlet = EnteteServlet.getText(param1);
    hp.addBodyPart(enteteservlet);

    if (codeAction.equals("msc")) {

      if (subaction.equals("catsrce")) {
// ici le tableau de parcours
        String[] tab = new String[] {
            "Modele", "Operation", "Activite", "Ticket"};
        // Codes shown beside each label in the picker, paired with tab by index.
        String[] tablabel = new String[] {
            "-13", "-12", "911", "911"};
        String colCode, colName, colonnesOptions =
            "<table border=2 align=center>";
        for (int i = 0; i < tab.length; i++) {
          colName = tab[i];
          colCode = tablabel[i];
          // Each row shows the code and a link that calls the page function recupere with the code
          // and label, e.g. index 0 gives "<th>-13</th><th><a
          // onClick=\"recupere('-13','Modele');\">Modele</a></th>".
          colonnesOptions += "<tr><th>" + colCode + "</th><th>" +
              "<a onClick=\"recupere('" + colCode + "','" + colName + "');\">" +
              colName +
              "</a></th></tr>";
        }
        colonnesOptions += "</tr></table>";

        String formModel = getFormModel(lfm, "formMasseCatSrce.html");

        // String.replace puts the table at every occurrence of |tableau| in the template.
        formModel = formModel.replace("|tableau|", colonnesOptions);
        hp.addBodyPart(formModel);

        // The response goes to HtmlPage.getCode through this context map; returning right after
        // rendering keeps one form per request.
        Map context = new HashMap();
        context.put("mdal.servlet.response", response);
        hp.getCode(out, context);
        return;
      }
// ici la catcible vide initialement
      if (subaction.equals("")) {

      }

      if (subaction.equals("initialise")) {
        String formModel = "";
        // The target category is taken from "cat", then "code", and is "1" when both are absent.
        if (codeCategorie == null) {
          codeCategorie = request.getParameter("code");
          if (codeCategorie == null) {
            codeCategorie = "1";
          }
        }
        String colonnesOptions = "";

        try {
          formModel = getFormModel(lfm, "formMasse.html");
          // Both placeholders receive the escaped code, so "a<b" is written into the form as
          // "a&lt;b".
          formModel = formModel.replace("|ccat1|", escapeHtml(codeCategorie));
          formModel = formModel.replace("|ccat2|", escapeHtml(codeCategorie));
        }
        catch (Exception ex) {}
        hp.addBodyPart(formModel);

        Map context = new HashMap();
        context.put("mdal.servlet.response", response);
        hp.getCode(out, context);
        return;

      }

    }
  }

  /**
   * Handles the second step of the wizard and the copy itself; unlike doGet, the page is rendered
   * at the end of every call.
   */
  public void doPost(HttpServlet servlet, HttpServletRequest request,
                     HttpServletResponse response)
      throws ServletException, IOException {

    response.setContentType(CONTENT_TYPE);
    PrintWriter out = sot.getPrintWriter(request, response);

    String subaction = null;
    String codeAction = request.getParameter(RightOUTIL);
    String codeCategorie = request.getParameter("cat");
    subaction = request.getParameter("subaction");
    HtmlPage hp = HtmlPage.getHtmlPage();
    HtmlObject enteteservlet = null;
    String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
    if (param1 == null) {
      param1 = "headpages.html";
    }
    enteteservlet = EnteteServlet.getText(param1);
    hp.addHeadPart(enteteservlet);

    param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
    if (param1 == null) {
      param1 = "bodyentetes.html";
    }
    enteteservlet = EnteteServlet.getText(param1);
    hp.addBodyPart(enteteservlet);

    if (codeAction.equals("msc")) {

      String formModel = "";
      if (codeCategorie == null) {
        codeCategorie = request.getParameter("code");
        if (codeCategorie == null) {
          codeCategorie = "1";
        }
      }
      // With no "catsource", the source defaults to the target category.
      String catSource = request.getParameter("catsource");
      if (catSource == null) {
        catSource = codeCategorie;
      }
      // "Copier": one row of the target category per row of the source category's dataset, the
      // source columns copied into the target columns in order (MassCopyWizardFrame.okPerformed).
      if (request.getParameter("colonnes") != null) {
        try {
          DataSet source = lfm.getDataSet(catSource);
          DataSet dest = lfm.getDataSet(codeCategorie);
          // Selected source columns go into the selected target columns, using the arrays posted
          // under "colonnes" and "colonnesdest".
          SimpleDataSet.insertAll(source, request.getParameterValues("colonnes"), dest,
                                  request.getParameterValues("colonnesdest"));
          // The reported count is the source dataset's row count, e.g. a source of 12 rows gives
          // "12 ligne(s) copiee(s) ...".
          formModel = "<p>" + source.getRowCount() + " ligne(s) copiee(s) de la categorie "
              + escapeHtml(catSource) + " dans la categorie " + escapeHtml(codeCategorie) + "</p>";
        }
        catch (Exception ex) {
          ex.printStackTrace();
          // String.valueOf turns a null message into "null", so escapeHtml gets a string.
          formModel = "<p>erreur : " + escapeHtml(String.valueOf(ex.getMessage())) + "</p>";
        }
        hp.addBodyPart(formModel);
      }
      else {
        try {
          formModel = getFormModel(lfm, "formMasse2.html");
          // Appending "" turns codeCategorie into a string before escaping.
          formModel = formModel.replace("|codeCategorie|",
                                        escapeHtml(codeCategorie + ""));
          formModel = formModel.replace("|catSource|", escapeHtml(catSource));
          // the source columns from the source category, the target columns from the target one
          formModel = formModel.replace("|colonnesAinclureOptions|",
                                        getColumnOptions(lfm.getDataSet(catSource)));
          formModel = formModel.replace("|colonneDeLabelOptions|",
                                        getColumnOptions(lfm.getDataSet(codeCategorie)));
        }
        catch (Exception ex) {}
        hp.addBodyPart(formModel);
      }
    }

    // Reached by every POST, so the header fragments are written even when no form was added.
    Map context = new HashMap();
    context.put("mdal.servlet.response", response);
    
    hp.getCode(out, context);
  }

  public void doPut(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response)
      throws ServletException, IOException {
  }

  public void doDelete(HttpServlet servlet, HttpServletRequest request,
                       HttpServletResponse response)
      throws ServletException, IOException {
  }

  public void destroy() {}

  /**
   * Passes the module to ServletAdapter, then wires the controls; a jbInit failure is printed, not
   * rethrown, so construction still completes.
   */
  public MasseCopieServletListener(LocalFindModule fm) {
    super(fm);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    ixInsert.addSubmitListener(new SubmitListener() {
      public void submitPerformed(SubmitEvent e) {
        ixInsert_submitPerformed(e);
      }
    });
  }


  void ixInsert_submitPerformed(SubmitEvent e) {}


  /**
   * Builds one option per column in the dataset's column order, the column name as value and the
   * caption as text, e.g. a column CODE captioned "Code" gives <option value='CODE'>Code</option>.
   */
  private static String getColumnOptions(DataSet cds) {
    String colonnesOptions = "";
    Column[] colList = cds.getColumns();
    String colName, colCaption;
    for (int i = 0; i < colList.length; i++) {
      colName = colList[i].getColumnName();
      colCaption = colList[i].getCaption();
      colonnesOptions +=
          "<option value='" + colName + "'>" + colCaption + "</option>";
    }
    return colonnesOptions;
  }

  /**
   * Reads the whole template through MdalUtils; on any failure it prints the stack trace and
   * returns null.
   */
  private String getFormModel(LocalFindModule lfm, String formModelName) {
    String model =null;
    try {
      BufferedReader reader = MdalUtils.getReader(formModelName);
      model = MdalUtils.getContentAsString(reader, true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return model;

  }

  /**
   * s must not be null; the five HTML-special characters become entities, e.g. "O'N & <x>" gives
   * "O&#39;N &amp; &lt;x&gt;".
   */
  private static String escapeHtml(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
