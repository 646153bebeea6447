/*
 * Renders an error page. Callers set the message, details, action, category and throwable, then
 * doGet builds an HtmlPage and writes it as text/html. The page holds the throwable's escaped
 * trace inside an HTML comment, then the message, then the details. setCodeCategorie and
 * setCategorie keep the numeric and string category in step. doPost does nothing, while doPut and
 * doDelete throw UnsupportedOperationException.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.talvalix.util.MdalUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;

public class GenericErrForm extends ServletAdapter implements WebCategorisable, DataSetAware {

    DataSet dataSet;
    String  htmlCode;
    private int codeCategorie;
    private String message;
    private String details;
    private Throwable exception;
    private String action;
    public static final String CONTENT_TYPE = "text/html";
    private String categorie;

    public GenericErrForm() {

    }

    public GenericErrForm(LocalFindModule lfm) {
	super(lfm);
    }

 public GenericErrForm(int type) {

    }

    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	HtmlPage hp = new HtmlPage();
	initPage(hp);
	hp.setTitle("erreur");
	
	// When a throwable is set, its escaped message replaces any text given to setMessage and the
	// details are emptied; the trace is also printed to standard error.
	if (getException() != null) {
	    message = escapeHtml(exception.getMessage());
	    details = "";
	    exception.printStackTrace();
	}
	hp.addBodyPart(HtmlElement.NEWPARAGRAPH);
	String errTrace = MdalUtils.getThrowableTrace(exception);
	if (errTrace != null) {
	    // The trace sits inside an HTML comment, so after escaping every "--" becomes "- -" to
	    // keep it from ending the comment early; for example "a-->b" turns into "a--&gt;b" and
	    // then "a- -&gt;b".
	    errTrace = escapeHtml(errTrace).replace("--", "- -");
	}
	hp.addBodyPart(Text.getText(Text.COMMENT, errTrace));
	hp.addBodyPart(Text.NEWLINE);
	hp.addBodyPart(message);
	hp.addBodyPart(HtmlElement.NEWPARAGRAPH);
	RequestParameters.getParameterString(new String[]{"action", "cat", "show"}, new String[]{action, getCategorie(), "0"});
	
	hp.addBodyPart(HtmlElement.NEWPARAGRAPH);
	hp.addBodyPart(details);
	response.setContentType(CONTENT_TYPE);
	PrintWriter out = sot.getPrintWriter(request, response);

	// getCode receives the servlet response through this context map under the key
	// "mdal.servlet.response".
	Map context = new HashMap();
	context.put("mdal.servlet.response", response);
	hp.getCode(out, context);// on ecrit le html
    }

    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {}

    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	throw new java.lang.UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
    }

    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
	    IOException {
	throw new java.lang.UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
    }

    public void setCodeCategorie(int newCodeCategorie) {
	codeCategorie = newCodeCategorie;
	// The string form is the decimal code, so 12 gives "12".
	categorie = "" + codeCategorie;
    }

    public int getCodeCategorie() {
	return codeCategorie;
    }

    public String getCategorie() {
	return categorie;
    }

    /**
     * A category containing "_", or an empty one (the servlet's own errors), keeps the numeric code
     * unchanged; any other value must parse as an int or NumberFormatException is thrown, and null
     * throws NullPointerException.
     */
    public void setCategorie(String code) {
	categorie = code;
	if (categorie.indexOf("_") == -1 && categorie.length() > 0) {
	    codeCategorie = Integer.parseInt(categorie);
	}

    }

    public void setDataSet(DataSet ds) {
	dataSet = ds;
    }

    public DataSet getDataSet() {
	return dataSet;
    }

    public void setMessage(String newMessage) {
	message = newMessage;
    }

    public String getMessage() {
	return message;
    }

    public void setDetails(String newDetails) {
	details = newDetails;
    }

    public String getDetails() {
	return details;
    }

    /**
     * setException and setThrowable both fill the same field that doGet reads.
     */
    public void setException(Exception newException) {
	exception = newException;
    }

    public void setThrowable(Throwable newException) {
	exception = newException;
    }

    public Throwable getException() {
	return exception;
    }

    public void setAction(String newAction) {
	action = newAction;
    }

    public String getAction() {
	return action;
    }

    public void setFindModule(LocalFindModule newLfm) {
	lfm = newLfm;
    }

    /**
     * Replaces "&" first so the entities added by the later replacements are not escaped twice;
     * for example "<a & b>" becomes "&lt;a &amp; b&gt;". A null input returns null.
     */
    private static String escapeHtml(String s) {
	if (s == null) {
	    return null;
	}
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
