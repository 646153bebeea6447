/*
 * Manages per-field default values for a category's table through GET requests. doGet loads the
 * configured head and body fragments into the shared HtmlPage. When action is "dvalue" and zc is
 * not empty, it dispatches on zc. saveDefault sets one field's default and retirerDefault clears
 * it. fixDefaultCourant applies the table's defaults to the current row, and fixDefaultTous
 * applies them to every row of the dataset. viewDefault prints their description. Results and
 * errors go straight to the response writer as HTML-escaped text. doPost only builds the header
 * page and renders it with the response placed in the context map.
 */
package brivavia.web;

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

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;

public class DefaultValuesServletListener extends ServletAdapter {
  private static final String CONTENT_TYPE = "text/html";
  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  IxControl ixInsert = new IxControl();
  /**
   * Takes the find module from the provider only if the constructor did not supply one.
   */
  public void init(ServletConfig config) throws ServletException {
      if (lfm == null) {
          lfm = (LocalFindModule) FindModuleProvider.getFindModule();

      }

  }
  private static final String RightOUTIL = "action";

  /**
   * A request without an action parameter, or with action "dvalue" but no zc, throws a
   * NullPointerException at the string comparisons below.
   */
  public void doGet(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response) throws ServletException, IOException {
      response.setContentType(CONTENT_TYPE);

      // Writer shared through sot for this response, so output from other listeners on the same
      // response goes into the same stream.
      PrintWriter out = sot.getPrintWriter(request, response);
      String subaction = null;

      String codeAction = request.getParameter("action");
      request.getParameter("cat");
      subaction = request.getParameter("subaction");
            HtmlPage hp = HtmlPage.getHtmlPage();
            // Fragment file names come from the application parameters and default to
            // headpages.html and bodyentetes.html; EnteteServlet caches each file's text after the
            // first read.
            String param1;
            param1 = lfm.getAppliParameters().getParameter(
                "mdal.headenteteservlet");
            if (param1 == null) param1 = "headpages.html";
            hp.addHeadPart(EnteteServlet.getText(param1));
            param1 = lfm.getAppliParameters().getParameter(
                "mdal.bodyenteteservlet");
            if (param1 == null) param1 = "bodyentetes.html";
            hp.addBodyPart(EnteteServlet.getText(param1));

      if(codeAction.equals("dvalue")){
        String zc = request.getParameter("zc");

        // An empty zc selects no operation and writes nothing.
        if (zc.compareTo("") != 0) {
          String ccat=  request.getParameter("cat");
          DataSet ds =null ;
          // If the dataset lookup fails, ds stays null; the branches that use it then fail inside
          // their own try and print their error text, while viewDefault does not use ds.
          try{
        	  ds= lfm.getDataSet(ccat);
         }catch(Exception ex){ex.printStackTrace();}
          // The field is looked up through the dataset's table name rather than the cat parameter.
          // Category, field and value are echoed HTML-escaped on success and on failure.
          if (zc.compareTo("saveDefault") == 0) {
	          String nomchamp = request.getParameter("champs");
	          String value = request.getParameter("valeur");

	          try {
	            String fieldname = nomchamp;
	            Field f = Table.getTable( ds.getTableName()).getField(fieldname);
	            f.setDefaultValue(value);
	            out.print("On a enfin categorie:"+HtmlDataSetGridIterator.escapeHtml(ccat)+" champs:"+HtmlDataSetGridIterator.escapeHtml(nomchamp)+" valeur:"+HtmlDataSetGridIterator.escapeHtml(value));
	          } catch (Exception ex) {
	            ex.printStackTrace();
	            out.print("Erreur avec cat:"+HtmlDataSetGridIterator.escapeHtml(ccat)+" champs:"+HtmlDataSetGridIterator.escapeHtml(nomchamp)+" valeur:"+HtmlDataSetGridIterator.escapeHtml(value));

	          }

        }

        if (zc.compareTo("fixDefaultCourant") == 0) {


	          try {
	        	  // A read-only dataset ends the request here with no output.
	        	  if(!ds.isEditable())return ;
	        	  Table t = Categorie.get(ccat).getTable();
	        	  // Both fix branches return right after applying, so nothing is printed on
	        	  // success.
	        	  t.setDefaultValue(ds);
	        	  return;
	          } catch (Exception ex) {
	            ex.printStackTrace();
	            out.print("Erreur Lors de l attribution de la valeur par defaut \u00e0 la ligne courante");

	          }

        }

        if (zc.compareTo("fixDefaultTous") == 0) {


	          try {
	        	  if(!ds.isEditable())return ;
	        	  Table t = Categorie.get(ccat).getTable();
	        	  t.setAllDefaultValue(ds);
	        	  return;
	          } catch (Exception ex) {
	            ex.printStackTrace();
	            out.print("Erreur Lors de l attribution de la valeur par defaut \u00e0 toutes les lignes du dataset");

	          }

        }


        // Reads the description from the category's table; an empty string yields the "no stored
        // default" message.
        if (zc.compareTo("viewDefault") == 0) {


	          try {
	             String df = Categorie.get(ccat).getTable().getAllDefaultValueDescription();
	             if(df.compareTo("")!=0){
	            	 out.println(HtmlDataSetGridIterator.escapeHtml(df));
	             }else {
	            	 out.println("Aucune valeur par defaut stockee");
	             }

	          } catch (Exception ex) {
	            ex.printStackTrace();


	          }

        }

        // Clearing succeeds silently; only a failure writes a message.
        if (zc.compareTo("retirerDefault") == 0) {
	          String nomchamp = request.getParameter("champs");

	          try {
	            String fieldname = nomchamp;
	            Field f = Table.getTable( ds.getTableName()).getField(fieldname);
	            // The cast picks the String overload of setDefaultValue, so the null clears the
	            // field's default.
	            f.setDefaultValue((String)null);
	          } catch (Exception ex) {
	            ex.printStackTrace();
	            out.print("Erreur Lors de l annulation de la valeur par defaut");

	          }

        }

        }

      }


  }

  /**
   * Ignores every parameter it reads. It only assembles the header page and writes it out.
   */
  public void doPost(HttpServlet servlet, HttpServletRequest request,
                     HttpServletResponse response) throws ServletException, IOException {
      response.setContentType(CONTENT_TYPE);
      PrintWriter out = sot.getPrintWriter(request, response);
      String subaction = null;
      request.getParameter("action");
      request.getParameter("cat");
      subaction = request.getParameter("subaction");
      HtmlPage hp = HtmlPage.getHtmlPage();
      String param1;
      param1 = lfm.getAppliParameters().getParameter(
          "mdal.headenteteservlet");
      if (param1 == null) param1 = "headpages.html";
      hp.addHeadPart(EnteteServlet.getText(param1));
      param1 = lfm.getAppliParameters().getParameter(
          "mdal.bodyenteteservlet");
      if (param1 == null) param1 = "bodyentetes.html";
      hp.addBodyPart(EnteteServlet.getText(param1));
      // The response travels to getCode under the key "mdal.servlet.response".
      Map context = new HashMap();
      context.put("mdal.servlet.response", response);

      hp.getCode(out, context);    }

  public void doPut(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response) throws ServletException, IOException {}

  public void doDelete(HttpServlet servlet, HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {}

  public void destroy() {
  }

  /**
   * Errors from jbInit are printed and not rethrown, so construction always completes.
   */
  public DefaultValuesServletListener(LocalFindModule fm) {
       super(fm);

       try {
           jbInit();
       }
       catch (Exception e) {
           e.printStackTrace();
       }
   }
 /**
  * Connects ixInsert's submit event to ixInsert_submitPerformed, whose body is empty.
  */
 private void jbInit() throws Exception {
     ixInsert.addSubmitListener(new SubmitListener() {
         public void submitPerformed(SubmitEvent e) {
             ixInsert_submitPerformed(e);
         }
     });
   }
 void ixInsert_submitPerformed(SubmitEvent e) {

  }

 /**
  * Returns the whole content of the named resource as one string, or null if reading fails.
  */
 private String getFormModel(LocalFindModule lfm, String formModelName) {
     String model = null;
     try {
         BufferedReader reader = MdalUtils.getReader(formModelName);
         model = MdalUtils.getContentAsString(reader, true);

     } catch (Exception ex) {
         ex.printStackTrace();
     }
     return model;

 }


}
