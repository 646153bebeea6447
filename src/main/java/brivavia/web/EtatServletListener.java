/*
 * Serves report-model pages for the web. A GET builds an HTML page from a head fragment, a body
 * header and at most one form fragment chosen by the codeAction parameter. Each of these is named
 * by an application parameter of the module lfm, with a default file name. A POST with modehtml or
 * modepdf writes a grid model file from the submitted form fields and answers with its path. Both
 * requests read lfm, which init takes from FindModuleProvider only when it is still null.
 */
package brivavia.web;

import com.borland.dx.dataset.TableDataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.File;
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
import brivavia.search.Reporter;
import brivavia.util.ui.HtmlReportModelGeneratorFrame;
import brivavia.util.ui.PdfReportModelGeneratorFrame;
import brivavia.util.ui.ReportModelGeneratorFrame;

public class EtatServletListener extends ServletAdapter {
	private static final String CONTENT_TYPE = "text/html";
	IxPageProducer ixPageProducer1 = new IxPageProducer();
	IxControl ixControl1 = new IxControl();

	/**
	 * A module that is already set is kept; only a null lfm is replaced by the provider's module.
	 */
	public void init(ServletConfig config) throws ServletException {

		// Creation du LocalFindModule parent si non cree
		if (lfm == null)
			lfm = (LocalFindModule) FindModuleProvider
					.getFindModule();
	}

	public void doGet(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		response.setContentType(CONTENT_TYPE);
		// The content type is set before the writer is taken, as the servlet API needs for its
		// charset to apply.
		ServletOutputStreamProvider sot = ServletZipOutputStream
				.getServletOutputStreamProvider();
		PrintWriter out = sot.getPrintWriter(request, response);

		// Analyse du code action pour afficher la page demandee
		// ----------------------------------------------------
		String codeAction = request.getParameter("codeAction");
		
		HtmlPage hp = HtmlPage.getHtmlPage();

		// Each fragment name is an application parameter with a fallback file, so a missing key
		// still yields a page. The head fragment goes first, then the body header, then the form
		// fragment.
		String page = lfm.getAppliParameters().getParameter(
				"mdal.headenteteservlet");
		if (page == null)
			page = "headpages.html";
		hp.addHeadPart(EnteteServlet.getText(page));

		page = lfm.getAppliParameters().getParameter("mdal.bodyenteteservlet");
		if (page == null)
			page = "bodyentetes.html";
		hp.addBodyPart(EnteteServlet.getText(page));

		// A request without a codeAction parameter matches no mode below.
		if ("modehtml".equals(codeAction)) {
			// codeAction is compared through equals on the literal, so a null value throws
			// nothing, and the three codes are distinct, so at most one form is added.
			String modeHtmlPage = lfm.getAppliParameters().getParameter(
					"mdal.formgenmodehtmlservlet");
			if (modeHtmlPage == null)
				modeHtmlPage = "formGenModeHtml.html";
			hp.addBodyPart(EnteteServlet.getText(modeHtmlPage));
		}

		if ("modepdf".equals(codeAction)) {
			String modePdfPage = lfm.getAppliParameters().getParameter(
					"mdal.formgenmodepdfservlet");
			if (modePdfPage == null)
				modePdfPage = "formGenModePDF.html";
			hp.addBodyPart(EnteteServlet.getText(modePdfPage));
		}

		if ("etatetendu".equals(codeAction)) {
			String tabEtenduPage = lfm.getAppliParameters().getParameter(
					"mdal.formgentabetenduservlet");
			if (tabEtenduPage == null)
				tabEtenduPage = "formGenTabEtendu.html";
			hp.addBodyPart(EnteteServlet.getText(tabEtenduPage));
		}

		// Parametres a passer pour l'affichage de la page
		Map context = new HashMap();
		// The response reaches the rendering under the key mdal.servlet.response; getCode then
		// writes the whole page to out.
		context.put("mdal.servlet.response", response);
		hp.getCode(out, context);
	}

	public void doPost(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Form fields map as follows: textfield is the category number, textfield2 the columns,
		// textfield4 the column count and textfield3 the file path under the reports folder.
		String codeAction = request.getParameter("codeAction");
		String numero = request.getParameter("textfield");
		String champ = request.getParameter("textfield2");
		String nombreColonne = request.getParameter("textfield4");
		String chemin = request.getParameter("textfield3");
		
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = sot.getPrintWriter(request, response);

		// modehtml and modepdf write the model of one grid (category numero, columns champ, of
		// nombreColonne columns) as the desktop generators do, into the file chemin of the reports
		// folder, and answer the file written; other codes return an empty response with the
		// content type set.
		if ("modehtml".equals(codeAction) || "modepdf".equals(codeAction)) {
			out.println("<html>");
			out.println("<head><title>Modele d'etat</title></head>");
			out.println("<body>");
			try {
				// A one-row choice table is built from the category's dataset; a null numero fails
				// on trim and ends in the error paragraph.
				TableDataSet choix = ReportModelGeneratorFrame.newChoix();
				ReportModelGeneratorFrame.addChoix(choix, lfm.getDataSet(numero.trim()), numero, champ, nombreColonne);
				File modele = new File(Reporter.reportsDir, chemin);
				// The separator appended to the folder's canonical path makes the test reject the
				// folder itself and siblings sharing its prefix. With folder /etats, chemin
				// ../x.html resolves to /x.html and ../etats2/m.html to /etats2/m.html, and both
				// raise IOException.
				if (!modele.getCanonicalPath().startsWith(new File(Reporter.reportsDir).getCanonicalPath() + File.separator))
					throw new IOException("chemin hors du dossier des etats : " + chemin);
				// writeModel receives the checked path and returns the name of the file it wrote,
				// which is answered as an absolute path.
				String fichier = codeAction.equals("modehtml") ? HtmlReportModelGeneratorFrame.writeModel(lfm, choix, modele.getPath())
						: PdfReportModelGeneratorFrame.writeModel(lfm, choix, modele.getPath());
				out.println("<p>" + escapeHtml(new File(fichier).getAbsolutePath()) + "</p>");
			} catch (Exception ex) {
				ex.printStackTrace();
				// String.valueOf turns a null message into the text null, so escapeHtml gets a
				// string here.
				out.println("<p>erreur : " + escapeHtml(String.valueOf(ex.getMessage())) + "</p>");
			}
			// It is written outside the try, so the page is closed after an error too.
			out.println("</body></html>");

		}
	}

	// Echappe les caracteres speciaux HTML des valeurs saisies
	private static String escapeHtml(String s) {
		// Null returns null. Otherwise each of < > & " ' becomes its entity and every other
		// character is copied; for example a<b&'c becomes a&lt;b&amp;&#39;c.
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void doPut(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	}

	public void doDelete(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	public void destroy() {
	}

	/**
	 * Exceptions from jbInit are printed, not thrown, so construction completes.
	 */
	public EtatServletListener(LocalFindModule fm) {
		super(fm);

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ixInsert is already built here, because field initializers run before the constructor body
	 * even though its declaration comes last.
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

	IxControl ixInsert = new IxControl();
}
