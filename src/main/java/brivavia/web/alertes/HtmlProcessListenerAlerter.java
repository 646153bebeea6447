/*
 * Implements the web side of a process listener: it builds an HTML prompt page and records the
 * servlet, request and response that later arrive for it. The constructors resolve a
 * LocalFindModule, either the one passed in or one from FindModuleProvider. notify writes a form
 * with a text field and OK/CANCEL buttons, and registers this instance in a static map under its
 * hashCode. That id travels as idpl in the button URLs, so a follow-up request can find the same
 * listener through getConnexionListener. doGet and doPost store the new request and response, then
 * wake a thread waiting on this instance's monitor.
 */
package brivavia.web.alertes;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.ProcessListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Traitement;
import brivavia.web.EnteteServlet;
import brivavia.web.HtmlButton;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlForm;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlRow;
import brivavia.web.HtmlScript;
import brivavia.web.HtmlTarget;
import brivavia.web.HtmlTextField;
import brivavia.web.ServletOutputStreamProvider;
import brivavia.web.ServletZipOutputStream;
import brivavia.web.WebDataModuleProvider;

public class HtmlProcessListenerAlerter implements ProcessListener {
    protected HttpServlet servlet;
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    private WebDataModuleProvider dataModuleProvider;
    LocalFindModule lfm;

    /**
     * Shared by all instances and keyed by the idpl string; it is read and written only through
     * the two synchronized static methods below.
     */
    public static HashMap processAlerterListeners = new HashMap();
    /**
     * Supplies the PrintWriter that notify writes the page to.
     */
    protected ServletOutputStreamProvider sot = ServletZipOutputStream.getServletOutputStreamProvider();
    /**
     * One page object per instance; every call to notify adds its script and form to this same
     * page.
     */
    HtmlPage hp = HtmlPage.getHtmlPage();
static String signe;

Map paramsutiles ;
public void init(){
    
// The lookup runs only when no module was given to the constructor; a lookup failure is logged at
// SEVERE and leaves lfm null.
if(lfm==null){
    try {
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    } catch (Exception ex) {
        Logger.getLogger(HtmlProcessListenerAlerter.class.getName()).log(Level.SEVERE, null, ex);
    }
}
}

    public HtmlProcessListenerAlerter() {this.init();}
    /**
     * Passing null here makes init fall back to the FindModuleProvider lookup.
     */
    public HtmlProcessListenerAlerter(LocalFindModule lfm) {this.lfm = lfm; this.init();}

    @Override
    public Traitement getListenedProcess() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setListenedProcess(Traitement t) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int warning(String title, String msg, int buttonSet, long delai) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int warning(String title, String msg, int buttonSet) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void error(String titre, Exception exp) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void error(String titre, Exception exp, long delai) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int info(String title, String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int info(String title, String message, int buttonSet) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int info(String title, String message, int buttonSet, long delai) {

          return 1;
    }

    @Override
    public void end() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int dialog(List<String> fields, Map Outputparams, Map inputValues, String msg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Specific method for Web alerters
     */
    @Override
    public void setServletParams(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {

        this.servlet = servlet;
        this.request = request;
        this.response = response;
        // The three fields are assigned before the monitor is taken, so a thread woken from wait()
        // on this instance reads the new servlet, request and response.
        synchronized (this) { this.notify(); }
    }

    public  void  notify(HttpServletRequest request, HttpServletResponse response, String title, String message, int buttonSet, long delai) throws InterruptedException, IOException, ServletException {
    String racine=HtmlTarget.getRacine();
    PrintWriter out =   sot.getPrintWriter(request, response);
               HtmlScript script = new HtmlScript();
               // fonct points the Choix form at the given URL and submits it, so both buttons post
               // the same fields and differ only in their subaction.
               script.add("function fonct(val){document.forms['Choix'].action = val;document.forms['Choix'].submit();}");
               hp.addHeadPart(script);
               response.setContentType("text/html");
            String subaction  = null;
   String pl = request.getParameter("action");
    // The action is URL-encoded because it is embedded in query strings; if it is absent, pl stays
    // null and string concatenation writes the literal text null into the URLs.
    if (pl != null) pl = URLEncoder.encode(pl, "UTF-8");
    subaction = request.getParameter("subaction");
    // The id is this instance's hashCode as decimal text; registering it before the page is sent
    // lets the request produced by a button click resolve back to this listener.
    String idpl1=this.hashCode()+"";
    addConnexionListener(idpl1,this);
    HtmlForm hf = new HtmlForm("POST");
    hf.set("NAME", "Choix");
    // With racine "R", pl "a" and id "42", this gives "Raction=a&idpl=42", and l1 below becomes
    // "Raction=a&idpl=42&subaction=OK".
    String  l = racine+"action=" + pl + "&idpl="+idpl1;
    hf.set("ACTION", l);
    String l1 = racine+"action=" + pl +  "&idpl="+idpl1+ "&subaction=OK";
    String  l2 = racine+"action=" + pl + "&idpl="+idpl1+  "&subaction=CANCEL";
    HtmlTextField htf = new HtmlTextField();
    htf.set("NAME", "Votre_reponse");
    HtmlTextField hif = new HtmlTextField();
    hif.set("TYPE", "hidden");
    hif.set("NAME", "choicebuttom");
    hif.set("value", "");
    HtmlButton b1 = new HtmlButton();
    b1.set("NAME", "OK");
    b1.set("value", "OK");
    b1.set("onClick", "fonct('" + l1 + "')");
    HtmlButton b2 = new HtmlButton();
    b2.set("NAME", "CANCEL");
    b2.set("value", "CANCEL");
    b2.set("onClick", "fonct('" + l2 + "')");
    HtmlGrid hg = new HtmlGrid();
    hg.setAlign("center");
    hg.set("BORDER", "0");
    // The grid has three rows: the message, then the answer field with the hidden field, then the
    // OK and CANCEL buttons.
    HtmlRow ligne1 = HtmlRow.getRow();
    HtmlRow ligne2 = HtmlRow.getRow();
    HtmlRow ligne3 = HtmlRow.getRow();
    ligne1.addCell(message,"center");
    HtmlCell c = HtmlCell.getCell();
    c.set("ALIGN", "center");
    c.add(htf);
    c.add(hif);
    ligne2.add(c);
    c = HtmlCell.getCell();
    c.set("ALIGN", "center");
    c.add(b1);
    c.add(" | ");
    c.add(b2);
    ligne3.add(c);
    hg.add(ligne1);
    hg.add(ligne2);
    hg.add(ligne3);
    hf.add(hg);

    this.hp.add(HtmlElement.NEWLINE);
    this.hp.add(HtmlElement.NEWLINE);

    this.hp.add(hf);

    // Closing the writer finishes the response body, so nothing else can be written to this
    // response afterwards.
    out.print(this.hp);
    out.close();
	
		

  }

    public HtmlPage gethp(){  return this.hp;}
    
       /**
        * Reads the head and body header file names from the user's application parameters, falling
        * back to headpages.html and bodyentetes.html. It adds the text EnteteServlet returns for
        * each file to the head and body of the given page.
        */
       public void initPage(HtmlPage page) throws IOException {
        String param1 = lfm.getUserAppliParameter("mdal.headenteteservlet");

        if (param1 == null) {
            param1 = "headpages.html";
        }
        page.addHeadPart(EnteteServlet.getText(param1));
        param1 = lfm.getUserAppliParameter("mdal.bodyenteteservlet");
        if (param1 == null) {
            param1 = "bodyentetes.html";
        }
        page.addBodyPart(EnteteServlet.getText(param1));
    }

       public synchronized void setParametresUtiles(Map paramsutiles ){

    this.paramsutiles=paramsutiles;
       }
       public Map getParametresUtiles(){

       return this.paramsutiles;
       }

 /**
  * HashMap semantics apply: registering a key again replaces the listener stored under it.
  */
 public static synchronized void addConnexionListener(String action, ProcessListener sel) {
        processAlerterListeners.put(action, sel);
    }

    /**
     * Returns null when nothing is registered under the key.
     */
    public static synchronized ProcessListener getConnexionListener(String action) {
        return ((ProcessListener)processAlerterListeners.get(action));

    }

    @Override
    public void setDataSet(DataSet dataSet) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
      /**
       * Writes no response; it only records the request and wakes a waiting thread through
       * setServletParams.
       */
      public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.setServletParams(servlet,request,response);
    }
      public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    
          this.setServletParams(servlet,request,response);
              }
              /**
               * Looks for a module tied to the HTTP session id and creates the session if none
               * exists. When no module is found, it asks the servlet to provide one, so the
               * servlet must implement WebDataModuleProvider or the cast throws
               * ClassCastException. The result is returned in a local variable and does not
               * replace the lfm field.
               */
              public  LocalFindModule openConnection(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws Exception {
       
        HttpSession session = request.getSession(true);
          String id = session.getId();
          LocalFindModule lfm=(LocalFindModule)FindModuleProvider.getDataModule(id);
          if (lfm == null) {
              dataModuleProvider = (WebDataModuleProvider) servlet;
              lfm=dataModuleProvider.provide(servlet,request, response);

          }

        return lfm;
    }
    @Override
    public HttpServlet getServlet() {

        return this.servlet;
    }

    @Override
    public HttpServletRequest getRequest() {

        return this.request;
    }

    @Override
    public HttpServletResponse getResponse() {

        return this.response;
    }

}
