/*
 * Serves the print pages for one category's dataset as a ServletAdapter. A GET with action "print"
 * loads the dataset named by "cat" and uses "subaction" to pick one of two HTML templates to fill.
 * The first step gets the category code and the table name. The second gets an option list of the
 * dataset's columns, sorted by caption and grouped by first letter. A POST turns the chosen title,
 * template, style, columns, format and ratio into arguments for Reporter.addReport, which writes
 * into the page body before the page is sent. Both methods start from HtmlPage.getHtmlPage()
 * prepared by initPage, and both read the find module lfm.
 */
package brivavia.web.listeners;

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

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.web.HtmlPage;
import brivavia.web.ServletAdapter;

public class ImprimeServletListener extends ServletAdapter {
  private static final String CONTENT_TYPE = "text/html";
  private static final String RightOUTIL = "action";

  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  /**
   * Control whose submit events jbInit routes to ixInsert_submitPerformed.
   */
  IxControl ixInsert = new IxControl();

  /**Initialize the servlet.
   * @exception ServletException if an error occurs
   * @see javax.servlet.Servlet#init
   */
  public void init(ServletConfig config) throws javax.servlet.ServletException {
    // An lfm that is already set is kept. Only a null one is replaced by the provider's module,
    // and the cast fails unless that module is a LocalFindModule.
    if (lfm == null) lfm = (LocalFindModule)FindModuleProvider.getFindModule();
  }

  /**Process the HTTP Get request.
   * @exception javax.servlet.ServletException if an error occurs
   * @exception IOException if an error occurs
   * @see javax.servlet.http.HttpServlet#doGet
   */
  @Override
  public void doGet(javax.servlet.http.HttpServlet servlet,
                    HttpServletRequest request, HttpServletResponse response)
      throws javax.servlet.ServletException, IOException {
    response.setContentType("text/html");

    String codeAction = null;
    String codeCategorie = null;
    String subaction = null;

    // The "action", "cat" and "subaction" parameters drive the GET; cat is the category code given
    // to lfm.getDataSet and written into the forms.
    codeAction = request.getParameter(RightOUTIL);
    codeCategorie = request.getParameter("cat");
    subaction = request.getParameter("subaction");

    HtmlPage hp = HtmlPage.getHtmlPage();
    initPage(hp);

    DataSet ds = null;

    // Only the "print" action reaches hp.getCode, so any other action writes no page here.
    if (codeAction.equals("print")) {
      try{
        ds=lfm.getDataSet(codeCategorie);

      } catch (Exception e) {
        // A dataset that cannot be loaded ends the request after the stack trace is printed, with
        // no page written.
        e.printStackTrace();
        return;
      }

      // First step: the form template receives the category code and the dataset's table name.
      if (subaction.equals("imprimer")) {

      	String formModel = getFormModel(lfm,"formImprime.html");
      	// String.replace swaps every occurrence of the literal placeholder, so the template may
      	// use |ccat| and |libcat| several times.
      	formModel=formModel.replace("|ccat|",codeCategorie);
      	formModel=formModel.replace("|libcat|",ds.getTableName());


      	hp.addBodyPart(formModel);

        PrintWriter out = sot.getPrintWriter(request,response);
        hp.getCode(out);

      	return;
      }

      // Second step: the template receives one option element per listed column.
      if (subaction.equals("colsAimprimer")) {
      	String colonnesOptions="";
      	String formModel = getFormModel(lfm,"formImprime2.html");

      	Column[] colList1 = ds.getColumns();
                // getColumTri sorts the array from getColumns in place, ascending by caption, so
                // captions that share a first letter sit next to each other.
                Column[] colList = getColumTri(colList1,true);
      	// c remembers the upper-cased first letter of the last listed caption, and a new optgroup
      	// label is emitted whenever the next caption starts with another letter. Example: the
      	// sorted captions Age, Ajout, Code give a group A with two options, then a group C with
      	// one.
      	char c=0;  //caractere d'un caption
      	for (int i=0;i<colList.length;i++) {
      		String colName = colList[i].getOrdinal()+"";
      		String colCaption = colList[i].getCaption();
      		// A column captioned exactly MARQUE gets no option. If it sorts first, c stays 0, so
      		// the next listed caption still opens a group.
      		if (colCaption.compareTo("MARQUE")!=0) {

			      if (i==0) {
			      	c=colCaption.toUpperCase().charAt(0);
				      colonnesOptions=colonnesOptions+"\"<optgroup label=\""+c+" ------------------------\">";
				      // The option value is the column ordinal as text and the label is the
				      // caption, so the submitted choice identifies columns by ordinal.
				      colonnesOptions=colonnesOptions+"\"<option value=\""+colName+"\">"+colCaption+"</option>";

			      } else {

				      if (colCaption.toUpperCase().charAt(0) != c) {
				      	colonnesOptions=colonnesOptions+"\"<optgroup label=\""+colCaption.toUpperCase().charAt(0)+" ------------------------\">";
				      	colonnesOptions=colonnesOptions+"\"<option value=\""+colName+"\">"+colCaption+"</option>";

			      	} else {
				      	colonnesOptions=colonnesOptions+"\"<option value=\""+colName+"\">"+colCaption+"</option>";

			      	}
			      	c=colCaption.toUpperCase().charAt(0);

			      }
      		}
      	}

    // The built options replace the placeholder; when every column is skipped, the placeholder
    // becomes empty.
    formModel= formModel.replace("|colonneDeLabelOptions|",colonnesOptions);   //on place la liste d'option (colonnes)

	    hp.addBodyPart(formModel);

        PrintWriter out = sot.getPrintWriter(request,response);
        hp.getCode(out);

      	return;

      }


    }


  }
  /**Process the HTTP Post request.
   * @exception javax.servlet.ServletException if an error occurs
   * @exception IOException if an error occurs
   * @see javax.servlet.http.HttpServlet#doPost
   */
  @Override
  public void doPost(javax.servlet.http.HttpServlet servlet,
                     HttpServletRequest request, HttpServletResponse response)
      throws javax.servlet.ServletException, IOException {
    response.setContentType("text/html");

    String codeAction = null;
    String codeCategorie = null;
    String subaction = null;

    codeAction = request.getParameter(RightOUTIL);
    codeCategorie = request.getParameter("cat");
    subaction = request.getParameter("subaction");

    HtmlPage hp = HtmlPage.getHtmlPage();
    initPage(hp);

    DataSet ds = null;

    // Values posted from the print form; titre and modelfile go straight to Reporter.addReport.
    String titre=request.getParameter("titre");
    String namefolder=request.getParameter("namefolder");
    String modelfile=request.getParameter("modelfile");
    String style=request.getParameter("style");
    String colonnes=request.getParameter("colonnes");
    String textcolonnes=request.getParameter("textcolonnes");
    String format=request.getParameter("format");
    String ratio=request.getParameter("ratio");

    // Examples of the resulting code: format couleur with a ratio gives 1+4 = 5, police without a
    // ratio gives 2, and any other format with a ratio gives 8+4 = 12.
    int formatType = 8 ; //1 = couleur / 2 = police / 4 = colorié/ 8 = noir-blanc

    // cat must be an integer. A missing or non-numeric value throws NumberFormatException here,
    // before the try block, so printErreur is not reached.
    int c = Integer.parseInt(codeCategorie);

    if (format.equals("police")) {
    	formatType=2;
    }

       if (format.equals("couleur")) {
      	formatType=1;
      }

      // Only the presence of ratio counts, not its value.
      if (ratio!=null) {
      	formatType=formatType+4;
      }

    try{
     ds=lfm.getDataSet(codeCategorie);
      // When colonnes is toutes, an empty column list is passed; otherwise the text from
      // textcolonnes is passed. Style tableau selects layout 1, and any other style selects layout
      // 2.
      if (colonnes.equals("toutes")) {    //imprimer toutes les colonnes

         	if (style.equals("tableau")) {
         		// Reporter.addReport appends the report to hp.getBody(), which is why the page is
         		// written only after the call returns.
         		Reporter.addReport(lfm, titre,modelfile, ds,"", 1, c, formatType, hp.getBody());
         	} else {
         		Reporter.addReport(lfm, titre,modelfile, ds,"", 2, c, formatType, hp.getBody());

         	} //style=colonnes

      	} else {

      		if (style.equals("tableau")) {
         		Reporter.addReport(lfm, titre,modelfile, ds,textcolonnes, 1, c, formatType, hp.getBody());
         	} else {
         		Reporter.addReport(lfm, titre,modelfile, ds,textcolonnes, 2, c, formatType, hp.getBody());

         	} //style=colonnes

      	}
        PrintWriter out = sot.getPrintWriter(request,response);
        hp.getCode(out);

    } catch (Exception ex) {
      // Any failure while loading the dataset or building the report goes to printErreur, with the
      // category and action, in place of the page.
      ex.printStackTrace();
      response.setContentType("text/html");
      printErreur(ex, servlet, request, response, codeCategorie, codeAction);
    }

  }

  @Override
  public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

  }

  @Override
  public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

  }

  public void destroy() {

  }

  /**
   * Passes the find module to ServletAdapter, then wires the controls. A failure in jbInit is
   * printed, and the object is still built.
   */
  public ImprimeServletListener(LocalFindModule fm) {
  		super(fm);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Registers an anonymous SubmitListener on ixInsert that forwards each event to
   * ixInsert_submitPerformed.
   */
  private void jbInit() throws Exception {

  	ixInsert.addSubmitListener(new SubmitListener (){
      public void submitPerformed(SubmitEvent e){
        ixInsert_submitPerformed(e);
      }
    });

  }


  /**
   * The body is empty, so submit events on ixInsert have no effect.
   */
  void ixInsert_submitPerformed(SubmitEvent e) {

  }


  /**
   * Reads the named template through MdalUtils and returns its whole text. On any exception the
   * stack trace is printed and null is returned.
   */
  private String getFormModel(LocalFindModule lfm, String formModelName) {
    BufferedReader reader= null;
    String model=null;
    try {
      reader=MdalUtils.getReader(formModelName);
      model=MdalUtils.getContentAsString(reader, true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return model;
  }

/**
 * Selection sort by caption using String.compareTo, done on the given array, which is also
 * returned; sens true sorts ascending and false descending. Example, ascending: Nom, Age, Code
 * becomes Age, Nom, Code after the first pass and Age, Code, Nom after the second. The comparison
 * is case-sensitive, so upper-case captions come before lower-case ones.
 */
private Column[] getColumTri(Column[] liste,Boolean sens) {
        int l = liste.length;
                for (int i=0;i<l;i++) {
                        int index = i;
                         for (int j=i+1;j<l;j++) {
                                if (liste[j].getCaption().compareTo(liste[index].getCaption())>0 && !sens)
                                        index = j;
                                if (liste[j].getCaption().compareTo(liste[index].getCaption())<0 && sens)
                                        index = j;
                        }
                        // Positions that already hold their minimum (or maximum) are left
                        // unwritten.
                        if (i != index) {
                                Column c = liste[index];
                                liste[index] = liste[i];
                                liste[i] = c;
                        } //i != index
                } //for numtri
        return liste;
} //getColumTri
}
