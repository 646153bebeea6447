/*
 * Serves an edit form for a row of a DataSet. setDataSet builds the whole page once:
 * change-tracking and validation scripts, a POST form with hidden fields, the field grid, a submit
 * button, an optional detail button bar and a one-row navigation panel. doGet writes that page
 * unchanged. doPost copies the submitted changed columns into the data set, posts it and writes
 * the same page again. Both rely on setDataSet having run, since hp and dataSet are assigned only
 * there.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.talvalix.util.FindModuleAware2;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.util.dbu;

public class GenericUpdateForm extends HtmlDataFrame {

    public static final String PostAndAdd = "PostAndAdd";

    public static final String VALIDATE = "return validate();";

    public static final String postOnly = "postOnly";
    public static final String postAndReturn = "postAndReturn";
    public static final String cancelAndReturn = "cancelAndReturn";
    public static final String ADDFORM = "ADDFORM";
    HtmlNavigationPanel hnp;
    public GenericUpdateForm(LocalFindModule lfm) {
	super(lfm);

    }

    public GenericUpdateForm(int type, LocalFindModule lfm) {
	super(lfm);

    }

    Text menu = Text.getText("");
    /**
     * Parallel to buttonCaptions; setDataSet uses only index 0 for its single submit button.
     */
    private String[] buttonNames = {PostAndAdd, postAndReturn, cancelAndReturn, postOnly};
    private String[] buttonCaptions = {"Valider ", "Valider et Retourner   la page precedente", "Annuler", "Valider"};

    HtmlPage hp;

    DataSet dataSet;

    String htmlCode;

    public void setDataSet(DataSet ds) {
	dbu.print("gensetdataset");
	// Any exception while building is printed and not rethrown, so a failure before dataSet is
	// assigned leaves the previous data set in place.
	try {
	    hp = new HtmlPage();
	    initPage(hp);
	    HtmlScript script = new HtmlScript();
	    HtmlDataPanel hdp = HtmlDataPanel.getFormGrid(ds, lfm);
	    HtmlForm hf = new HtmlForm("POST");
	    if (isMultipart(ds))
		hf = new HtmlMultiPartForm("POST");
	    // multippart a affiner si la dataset sauf Photo ne comprend que des champs texte ou numerique ensuite
	    // ensuite sur les textareas rendre envoyer un petir fichier
	    script.add(Text.getText(hdp.getChangedFunction()));
	    // The validation script is generated for the form name ADDFORM, the same name the form
	    // receives below; ONSUBMIT returns the result of validate(), so a false result stops the
	    // browser from submitting.
	    script.add(Text.getText(hdp.getValidationFunction(ds,ADDFORM, true)));
	    hp.addHeadPart(script);

	    HtmlForm form = hf;
	    hf.set("NAME", ADDFORM);
	    HtmlForm formCopy = hf;
	    hf.set("ONSUBMIT", VALIDATE);
	    // doPost reads this field as a comma-separated list of column indexes; when the request
	    // lacks it, the data set is posted without copying any request value.
	    hf.add(new HtmlTextField("CHANGED_FIELDS", "hidden"));
	    hf.add(new HtmlTextField("action", "hidden", "8"));
	    // The hidden cat value is copied from the category at build time, so the category must be
	    // set before setDataSet; a later setCategorie does not change this field.
	    hf.add(new HtmlTextField("cat", "hidden", getCategorie()));
	    hf.add(hdp);
	    hp.addBodyPart(hf);

	    HtmlButton b = new HtmlButton(buttonNames[0], buttonCaptions[0]);
	    hf.add(HtmlElement.NEWLINE);
	    hf.add(b);

	    hf.add(HtmlElement.NEWLINE);
	    if (ds.getDetails() != null) {
		HtmlDetailButtonBar hdbb = new HtmlDetailButtonBar(ds,getCategorie(),lfm);
		hf.add(hdbb);
	    }
	    hf.add(HtmlElement.NEWLINE);
	    hnp = new HtmlNavigationPanel("8");
	    hnp.setCategorie(getCategorie());
	    hf.add(hnp);
	    StorageDataSet sd = ds.getStorageDataSet();
	    try {

		sd = (StorageDataSet) ds;
	    } catch (Exception exp) {
		exp.printStackTrace();
	    }
	    dataSet = ds;
	    hnp.setView(dataSet);
	    hnp.setRowCount(1);
	    
	}
	
	catch (Exception exp) {
	    exp.printStackTrace();
	}

    }

    public static HtmlAddAfficheur getAfficheur(LocalFindModule lfm) {
	return new GenericUpdateAfficheur(lfm);
    }

    public static HtmlAddAfficheur getAfficheur(int type, LocalFindModule lfm) {
	return new GenericUpdateAfficheur(type, lfm);
    }

    public IxPageProducer getPageProducer() {
	return ipx;
    }

    IxPageProducer ipx = new IxPageProducer();

    private int codeCategorie;
    String categorie;

    /**
     * Posts the current row's edits, then starts a new row with insertRow(false); any exception is
     * discarded.
     */
    public void postAndAdd_submitPerformed(SubmitEvent e) {
	try {
	    dataSet.post();
	    dataSet.insertRow(false);

	} catch (Exception e1) {
	}
	;
    }

    public void postOnly_submitPerformed(SubmitEvent e) {
	try {
	    dataSet.post();
	    dataSet.insertRow(false);
	} catch (Exception e1) {
	}
	;
    }

    public void cancelAndReturn_submitPerformed(SubmitEvent e) {
	try {
	    dataSet.post();
	    dataSet.insertRow(false);
	} catch (Exception e1) {
	}
	;
    }

    public void postAndReturn_submitPerformed(SubmitEvent e) {
	try {
	    dataSet.post();
	    dataSet.insertRow(false);
	} catch (Exception e1) {
	}
	;
    }

    public void setButtonNames(String[] newButtonNames) {
	buttonNames = newButtonNames;
    }

    public String[] getButtonNames() {
	return buttonNames;
    }

    public void setButtonCaptions(String[] newButtonCaptions) {
	buttonCaptions = newButtonCaptions;
    }

    public String[] getButtonCaptions() {
	return buttonCaptions;
    }

    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {

	response.setContentType("text/html");
	PrintWriter out = sot.getPrintWriter(request, response);

	Map context = new HashMap();
	context.put("mdal.servlet.response", response);
	hp.getCode(out, context);// on ecrit le html

    }

    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	try {
	    String changed = "";
	    String action = "2";
	    int catIndex = 0;
	    // Defaults to true and stays true when the application parameter
	    // "mdal.postupdateifchanged" cannot be read.
	    boolean postIfChanged = true;
	    try {
		postIfChanged = getFindModule().getBooleanAppliParameter("mdal.postupdateifchanged", true);
	    } catch (Exception e) {
	    }
	    try {
		changed = request.getParameter("CHANGED_FIELDS");
		System.out.println(" colonnes modifi es " + changed);
	    } catch (Exception e) {
		e.printStackTrace();
		response.setContentType("text/html");
		printErreur(e, servlet, request, response, categorie, action);
		return;
	    }
	    if (changed == null) {

		dataSet.post();
	    } else {

		// Each token is a column index whose new value comes from the request parameter "c" plus
		// that index: for "2,5", c2 goes to column 2 and c5 to column 5. A missing parameter
		// counts as an empty string.
		StringTokenizer st = new StringTokenizer(changed, ",");
		Categorie c = Categorie.get(getCategorie());

		while (st.hasMoreTokens()) {
		    try {
			// A bad token or failed lookup is printed and only that column is skipped; the loop
			// goes on with the next token.
			int fieldNum = Integer.parseInt(st.nextToken());
			Column col = dataSet.getColumn(fieldNum);
			String colName = col.getColumnName();
			Field f = c.getTable().getField(colName);

			String value = request.getParameter("c" + (fieldNum));
			if (value == null)
			    value = "";

			// on ne poste pas les valeurs identiques à la valeur courante du dataset
			if (postIfChanged) {
			    Variant v = new Variant();
			    // Boolean columns arrive as "1" or "0" and become "True" or "False" before
			    // parsing; this happens only in this branch, so with the parameter off f.set
			    // receives the raw value.
			    if (col.getDataType() == Variant.BOOLEAN) {
				if (value.equals("1"))
				    value = "True";
				else if (value.equals("0"))
				    value = "False";
			    }
			    col.getFormatter().parse(value, v);
			    Variant currentValue = new Variant();
			    dataSet.getVariant(col.getColumnName(), currentValue);
			    // A submitted value that parses equal to the current one is not written, so
			    // submitting "10" into a column already holding 10 leaves it untouched.
			    if (currentValue.equals(v)) {
				continue;
			    }
			}
			// The value is written through the Field of the category's table found by column name,
			// not set on the column directly.
			f.set(dataSet, value);
		    } catch (Exception exp) {
			exp.printStackTrace();
		    }
		}// end while
	    }
	    if (dataSet instanceof FindModuleAware2) 
		((FindModuleAware2)dataSet).setFindModule(lfm);
	    postDataSet(dataSet);

	    dbu.print("je repond");
	    response.setContentType("text/html");
	    PrintWriter out = sot.getPrintWriter(request, response);
	    dbu.print("je repond");
	    hp.getCode(out);
	    dbu.print("je repond");

	} catch (Exception exp) {
	    printErreur(exp, servlet, request, response, getCategorie(), "2");
	}
	// je revois le propre formulaire et non le formulaire ajout
    }

    /**
     * For example, category code 12 gives "ajout12.html".
     */
    public String getName() {
	return "ajout" + getCodeCategorie() + ".html";
    }

    // Servlet Container supported HTTP methods.
    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	throw new java.lang.UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
    }

    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	throw new java.lang.UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
    }

    /**
     * Goes through setCategorie so the code, its string form and the navigation panel all change
     * together.
     */
    public void setCodeCategorie(int newCodeCategorie) {
	setCategorie(Integer.toString(newCodeCategorie));
    }

    /**
     * Prints the current stack on every call. A value containing "_" keeps the previous numeric
     * code; any other value, even an empty one, must parse as an int or NumberFormatException is
     * thrown, and null throws NullPointerException.
     */
    public void setCategorie(String newCodeCategorie) {
	Thread.dumpStack();
	categorie = newCodeCategorie;
	if (categorie.indexOf("_") == -1)
	    codeCategorie = Integer.parseInt(categorie);

	if (hnp != null)
	    hnp.setCategorie(newCodeCategorie);
    }

    public int getCodeCategorie() {
	return codeCategorie;
    }

    public String getCategorie() {
	return categorie;
    }

    public DataSet getDataSet() {
	return dataSet;
    }

}
