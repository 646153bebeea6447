/*
 * Serves a tree view. A GET with action=ptree1 either returns a bare node list or fills one of
 * three HTML templates, while a POST writes only the shared header parts. Each GET first queues
 * the configured head and body templates into an HtmlPage, then branches on the subaction
 * parameter. Template branches load a file through getFormModel, substitute its |name|
 * placeholders and flush the page with hp.getCode. Node lists start with a marker character and
 * use sep1 between entries and sep2 between a code and its label. escapeHtml and escapeJs encode
 * the category wherever it lands in markup or script text.
 */
package brivavia.web.components;

import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.web.EnteteServlet;
import brivavia.web.HtmlPage;
import brivavia.web.ServletAdapter;

public class TreeViewServletListener1 extends ServletAdapter {
    private static final String CONTENT_TYPE = "text/html";
    private static final String RightOUTIL = "action";

    //param changes
    private String sep1=",";
    /**
     * sep1 separates list entries and sep2 splits each entry into code and label, as in
     * 10001-Chapitre1. Every node list and initial list below is built from them.
     */
    private String sep2="-";
    private String sep3="*";


    IxPageProducer ixPageProducer1 = new IxPageProducer();
    IxControl ixControl1 = new IxControl();
    IxControl ixInsert = new IxControl();
  /**
   * Keeps any lfm already present and fetches one from FindModuleProvider only when it is null.
   * The cast throws ClassCastException if the provider returns another type.
   */
  public void init(ServletConfig config) throws ServletException {
    if (this.lfm == null) {
       this.lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    }
  }
  



  /**
   * Requires the action parameter, since equals is called on it directly. Any action other than
   * ptree1, or an unmatched subaction, ends without writing the page to the response.
   */
  @Override
  public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = sot.getPrintWriter(request, response);
    String codeAction = request.getParameter("action");
    String codeCategorie = request.getParameter("cat");
    HtmlPage hp = HtmlPage.getHtmlPage();
    // Each template name comes from an application parameter and falls back to a default file when
    // unset. These parts are queued before branching, so every page that reaches hp.getCode starts
    // with them.
    String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
    if (param1 == null) {
      param1 = "headpages.html";
    }
    hp.addHeadPart(EnteteServlet.getText(param1));
    param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
    if (param1 == null) {
      param1 = "bodyentetes.html";
    }
    hp.addBodyPart(EnteteServlet.getText(param1));
////////////////////////Categorie1////////////////////////////////////////
    if (codeAction.equals("ptree1")) {
      //Lire les paremettres
      String subaction = request.getParameter("subaction");
      String codecat = codeCategorie;


      //SubAction='noeud'
      if (subaction.compareTo("noeud") == 0) {
          String codenoeud = request.getParameter("codenoeud");
          // taille is the length of the niveau text, not its numeric value: niveau=1 gives 1 and
          // returns chapters, while niveau=12 gives 2 and returns products. A missing niveau
          // throws NullPointerException.
          Integer taille=request.getParameter("niveau").length();
          if(taille<=1){
           // At the root level the list starts with a * marker, giving
           // *,10001-Chapitre1,10002-Chapitre2; deeper levels start with # and list the three
           // products.
           String myArray="*"+sep1+"10001"+sep2+"Chapitre1"+sep1+"10002"+sep2+"Chapitre2";
           out.print(myArray);}
          else {
           String myArray="#"+sep1+"00001"+sep2+"produit1"+sep1+"00002"+sep2+"produit2"+sep1+"00003"+sep2+"produit3";
           out.print(myArray);
          }
          // Returns before hp.getCode, so the response holds only the bare list and the queued
          // header parts are never written.
          return;
      }
      //SubAction='ptree1'
      ////////////////////////////////////ptree1//////////////////////
      if (subaction.compareTo("ptree1") == 0) {
       // The cat parameter is overwritten with a fixed code, so this page never reflects the
       // request's category.
       codecat = "911";
        String formModel = "";
        // getFormModel yields null when the template cannot be read, and the replace below then
        // throws NullPointerException.
        formModel = getFormModel(lfm, "pTreeView1.html");
        formModel = formModel.replace("|codecat|", codecat);
        hp.addBodyPart(formModel);
        hp.getCode(out);
        return;
      }////////////////////////////////////select//////////////////////
      if (subaction.compareTo("select") == 0) {

        String formModel = "";
        String chaine = "";
        //form generique
        formModel = getFormModel(lfm, "selectTreeView1.html");

        //tableau init
        String initialise = "*"+sep1+"0001"+sep2+"section1"+sep1+"0002"+sep2+"section2"+sep1+"0003"+sep2+"section3";
        // lib and cod are parallel arrays of five entries each, and index i pairs a label with its
        // code. Both strings must keep the same count and order.
        String actions = "Action1,Action2,Action3,Action4,Action5";
        String codes = "000001,000002,000003,000004,000005";
        String[] lib = actions.split(",");
        String[] cod = codes.split(",");
      
        //implementer un form typique avec celui du modele generique
      
       
        chaine = "<form METHOD=\"POST\" NAME=\"formFunctions\">";
        chaine += "code du Noeud courant: <input type=\"text\" name=\"codenoeud\" size=\"20\" value=\"\">";
        for(int i=0;i<lib.length;i++){
          // For i=0 this emits a button named 000001, labelled Action1, whose handler calls
          // executeFunction('000001', cat, 'null1'). The cat value goes through escapeJs because
          // it sits inside a single-quoted script string within a double-quoted attribute.
          chaine += "<input type=\"button\" name=\""+cod[i]+"\" value=\""+lib[i]+"\" onClick=\"executeFunction('"+cod[i]+"','"+escapeJs(codecat)+"','null1');\"/> ";
        }
        chaine += "</form>";
        formModel = formModel.replace("|actions|", chaine);

        //init
        formModel = formModel.replace("|init|", initialise );
      
        //categorie choisie
        formModel= formModel.replace("|codecat|", escapeHtml(codecat));
      
        //Generation d'un menu 1
        String ch = "<div class=\"btn-group\"><a data-toggle=\"dropdown\" href=\"#\"><img src=\"/MoreDetail.png\"></a><ul class=\"dropdown-menu\">";
        for(int i=0;i<lib.length;i++){
          // Renders the same actions as dropdown links; these handlers pass only the function code
          // and the encoded category.
          ch+="<li><a onClick=\"executeFunction('"+cod[i]+"','"+escapeJs(codecat)+"');\" href=\"#\">"+lib[i]+"</a></li>";
      }
        ch+="</ul></div>";
        // |ch_funct| receives the raw comma-separated labels, while |funct| receives the generated
        // menu markup.
        formModel = formModel.replace("|ch_funct|", actions);
        formModel= formModel.replace("|funct|", ch);
        hp.addBodyPart(formModel);
        hp.getCode(out);
        return;
      }

      ////////////////////////////////////research//////////////////////
      if (subaction.compareTo("research") == 0) {
        String formModel = "";
        formModel = getFormModel(lfm, "selectTreeViewRech1.html");
        String initialise = "*"+sep1+"0001"+sep2+"section1"+sep1+"0002"+sep2+"section2"+sep1+"0003"+sep2+"section3";

        formModel = formModel.replace("|init|", initialise + "");
        // Appending an empty string turns a missing cat into the text null, so escapeHtml never
        // returns null here and replace cannot fail on it.
        formModel = formModel.replace("|codecat|", escapeHtml(codecat + ""));
        hp.addBodyPart(formModel);
        hp.getCode(out);
        return;

      }

      ////////////////////////////////////executefunction//////////////////////
      if (subaction.compareTo("executefunction") == 0) {
        //recuperer les parametres et leur affecter des valeurs
        String codenoeud= request.getParameter("codenoeud");
        String codefunction= request.getParameter("codefunction");
        String result="Sur la categorie:"+codeCategorie+" La fonction ayant coe code:"+codefunction+" vient d \u00eatre executee sur le noeud de code:"+codenoeud;
        return;
      }
    }
}

  /**
   * Reads action, cat and subaction but uses none of them for output: every POST gets just the
   * configured head and body parts.
   */
  @Override
  public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = sot.getPrintWriter(request, response);
    String subaction = null;
    String pl = request.getParameter("action");
    String pl1 = request.getParameter("cat");
    subaction = request.getParameter("subaction");

    HtmlPage hp = HtmlPage.getHtmlPage();
    String param1 = lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
    if (param1 == null) {
      param1 = "headpages.html";
    }
    hp.addHeadPart(EnteteServlet.getText(param1));
    param1 = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
    if (param1 == null) {
      param1 = "bodyentetes.html";
    }
    hp.addBodyPart(EnteteServlet.getText(param1));
    hp.getCode(out);
  }

  @Override
  public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  
  }

  @Override
  public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  
  }

  public void destroy() {
  }

   /**
    * Passes the find module to ServletAdapter, then wires the submit listener. Any exception from
    * jbInit is printed, and construction still completes.
    */
   public TreeViewServletListener1(LocalFindModule fm){
    super(fm);
    try  { jbInit(); }
    catch (Exception e) {
      e.printStackTrace();
    }


  }
    /**
     * Registers an anonymous SubmitListener on ixInsert that forwards each submit event to
     * ixInsert_submitPerformed.
     */
    private   void  jbInit()  throws  Exception {
    this.ixInsert.addSubmitListener(new SubmitListener() {
        public void submitPerformed(SubmitEvent e){
            ixInsert_submitPerformed(e);
        }
    });
}
  void ixInsert_submitPerformed(SubmitEvent e) {


  }

 ////////////////////////Utils//////////////////////////////////////////
 private static String escapeHtml(String s){
          // Replaces the five HTML-special characters with entities, so a<b"c becomes
          // a&lt;b&quot;c. A null input returns null, which String.replace would reject as a
          // replacement.
          if (s == null) {
              return null;
          }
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

 /**
  * Keeps only ASCII letters, digits, underscore, hyphen and dot, and writes every other char as a
  * backslash-u escape of four hex digits: an apostrophe becomes backslash-u0027. A null input
  * yields the text null, which appears inside the quotes as a string.
  */
 private static String escapeJs(String s){
          if (s == null) {
              return "null";
          }
          StringBuilder sb = new StringBuilder(s.length());
          for (int i = 0; i < s.length(); i++) {
              char c = s.charAt(i);
              if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                  sb.append(c);
              } else {
                  sb.append(String.format("\\u%04x", (int) c));
              }
          }
          return sb.toString();
      }

 /**
  * Loads the named template through MdalUtils and returns its text. On any exception it prints the
  * stack trace and returns null, so callers fail on their first replace.
  */
 private String getFormModel(LocalFindModule lfm,String formModelName){
          BufferedReader reader;
          String model=null;
          try {
              reader=MdalUtils.getReader(formModelName);
              model=MdalUtils.getContentAsString(reader,true);
          } catch (Exception ex) {ex.printStackTrace();          }
          return model;
      }

}
