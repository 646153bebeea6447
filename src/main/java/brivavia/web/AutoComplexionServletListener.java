/*
 * Answers autocomplete requests: from a category, a field name and the typed prefix "debut", it
 * finds the category's dataset and the named column. It selects that column's values that start
 * with the prefix, from a dataset obtained for the category's table. It writes them HTML-escaped
 * and joined by "|" as the whole response body. init fetches a shared find module only when the
 * adapter has none.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class AutoComplexionServletListener extends ServletAdapter {
	  private static final String CONTENT_TYPE = "text/html";
	  IxPageProducer ixPageProducer1 = new IxPageProducer();
	  IxControl ixControl1 = new IxControl();
	  IxControl ixInsert = new IxControl();

	/**
	 * Keeps a module passed to the constructor; the provider is asked only when lfm is still null.
	 */
	public void init(ServletConfig config) throws ServletException {
		   if(lfm==null)
			       lfm = (LocalFindModule) FindModuleProvider.getFindModule ();

	}

	  public void doGet(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		  response.setContentType(CONTENT_TYPE);
		  String categorie=request.getParameter("categorie");
		  String fName=request.getParameter("fieldName");
		  String debut=request.getParameter("debut");
		  Logger.global.info("dot get autocomplexion categorie :"+categorie+" debut :" +debut);
		  PrintWriter out = sot.getPrintWriter(request,response);
		  // The values of the field in the rows of the category's table that start with the typed
		  // text, separated by "|"; a field the category does not have answers nothing.
		  StringBuilder chaine=new StringBuilder();
		  try {
			  QueryDataSet cds=lfm.getDataSet(categorie);
			  // A missing dataset or a field the dataset lacks leaves col null, so the body is
			  // empty.
			  Column col=cds==null ? null : SimpleDataSet.findColumn(cds, fName);
			  if (col!=null) {
				  SimpleDataSet valeurs=lfm.getSimpleNEDataSet(cds.getTableName());
				  // The pattern is the prefix plus "%", e.g. debut "Par" selects "Paris" and
				  // "Parme"; a missing debut parameter gives the pattern "null%".
				  valeurs.select(new String[] {col.getColumnName()}, new String[] {"like"}, new String[] {debut+"%"}, false);
				  // The separator is added only before the second and later values, e.g. values a
				  // and b&c give "a|b&amp;c".
				  for (Object v : SimpleDataSet.addStringSet(valeurs, col.getColumnName(), new ArrayList(), -1))
					  chaine.append(chaine.length()==0 ? "" : "|").append(escapeHtml((String) v));
			  }
		  } catch (Exception ex) {
			  // On failure, the values gathered before the error are still written below.
			  ex.printStackTrace();
		  }
	Logger.global.info("fin do get autocomplexion  categorie :"+categorie+" debut :" +debut);
	out.print(chaine );
	// The response is always written and closed, even when empty.
	out.close();
	}
	  public void doPost(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
	  }

	public void doPut(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		
	}

	public void doDelete(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		
	}

	public void destroy() {
	}

public AutoComplexionServletListener(LocalFindModule fm) {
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

  void ixInsert_submitPerformed(SubmitEvent e) {
}

  /**
   * Replaces the five HTML-special characters with entities, e.g. <a'b> becomes &lt;a&#39;b&gt;; a
   * null input returns null.
   */
  private static String escapeHtml(String s) {
    if (s == null)
      return null;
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
