/*
 * Renders a dataset as an HTML grid of potential duplicates. The grid has a header with sort links
 * per shown column, one row per record with a choisir link, a navigation panel, and continue and
 * cancel links; afficheGrille writes all of it as a full page. The constructor stores the request,
 * response, dataset and module, then jbInit builds the navigation panel, the header and, through
 * completeGrille, the rows of one page. Paging state lives in startrow and rowCount: the frow and
 * nbligne request parameters set them, and the index helpers read and update them while building
 * navigation targets.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.Validable;

public class FenetreGrilleDeDataSetWeb extends HtmlGrid {

	private DataSet ds;
	Validable sfc;
	HtmlGrid gm, hnp;
	HttpServletRequest request;
	HttpServletResponse response;
	LocalFindModule lfm;

	/**
	 * Used as the menu code in the sort links and the hidden codeMenu field, and as the column
	 * read for each row's key in getLinkAction.
	 */
	String keycode = "code";
	/**
	 * Caps the shown columns when the category defines no grid columns and is not groupable.
	 */
	int NBCOLUMNVIEUW = GenericViewForm.DEFAULT_VIEW_NB_COLUMNS;
	String[] columNames;

	/** Parametre de navigation primaire **/
	public static final String START_ROW = "frow";
	/**
	 * Request parameter holding the page size; only positive values replace rowCount.
	 */
	public static final String ROW_COUNT = "nbligne";
	private ServletOutputStreamProvider sot = ServletZipOutputStream
			.getServletOutputStreamProvider();
	private int startRow;

	/**
	 * Constructeur par defaut
	 * 
	 * @param req
	 * @param resp
	 */
	public FenetreGrilleDeDataSetWeb(HttpServletRequest req,
			HttpServletResponse resp) {
		request = req;
		response = resp;
		try {
			jbInit();
		} catch (Exception ex) {
			Logger.getLogger(FenetreGrilleDeDataSetWeb.class.getName()).log(
					Level.SEVERE, null, ex);
			ex.printStackTrace();
			Logger.global.info("Exception: " + ex.getMessage());
		}
	}

	/**
	 * Constructeur avec paramettres
	 * 
	 */
	public FenetreGrilleDeDataSetWeb(HttpServletRequest req,
			HttpServletResponse resp, DataSet dsc, LocalFindModule fm) {
		ds = dsc;
		request = req;
		response = resp;
		lfm = fm;
		try {
			jbInit();
		} catch (Exception ex) {
			Logger.getLogger(FenetreGrilleDeDataSetWeb.class.getName()).log(
					Level.SEVERE, null, ex);
			ex.printStackTrace();
			Logger.global.info("Exception: " + ex.getMessage());
		}
	}

	private void jbInit() throws Exception {
		Logger.global.info("Arrivee dans la fenetre grille de dataset");
		// The navigation panel is built first, so its indices come from the request and the full
		// row count before any row is written.
		hnp = getHtmlNavigationPanel();
		gm = HtmlGrid.getGrid();
		gm.add("<caption><span class=\"label label-warning .btn-large\">Liste des doublons potentiels</span></caption>");
		String ccat;
		try {
			// A dataset that is not Categorisable raises ClassCastException here; the method then
			// returns, and nothing is added to this grid.
			Categorisable cat = (Categorisable) ds;
			ccat = cat.getCategorie();
		} catch (Exception exp) {
			exp.printStackTrace();
			return;
		}
		Categorie cc = Categorie.get(ccat, lfm);
		String[] colonnesTable = cc.getViewGridColumns(lfm);
		// Without configured grid columns, a groupable category shows every column and any other
		// shows the first ones up to NBCOLUMNVIEUW; with 12 columns and a limit of 8, the first 8
		// are shown.
		if (colonnesTable == null) {
			if (cc.isGroupable())
				colonnesTable = ds.getColumnNames(ds.getColumnCount());
			else {
				colonnesTable = ds.getColumnNames(((ds.getColumnCount() > NBCOLUMNVIEUW) ? NBCOLUMNVIEUW
						: ds.getColumnCount()));
			}
		}
		setDataSet(ds);
		columNames = colonnesTable;
		DataSet sds = ds;
		// On ajoute le numero d'ordre de la ligne
		try {
			// The column names were taken before this point, so the added N° column is never among
			// the shown data columns. A non-SimpleDataSet or a failed add is printed and skipped.
			SimpleDataSet spds = (SimpleDataSet) ds;
			Column c = lfm.createIntColumn("N°");
			spds.addColumn(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sds.open(); // pour etre absolument sur que c'est ouvert
		// Traitement de l'entete de la grille
		HtmlRow entete = HtmlRow.getRow(); // creation d'une ligne
		// Creation d'une cellule de l'entete
		HtmlCell cell = HtmlCell.getCell(Text.getText(new TagPair("<b>",
				"<b/>"), "N&deg;"));
		entete.add(cell);
		// Cellules de l'entete pour les colonnes
		entete.add(HtmlCell.getCell(Text.getText(new TagPair("<b>", "<b/>"),
				"choisir")));
		for (int i = 0; i < columNames.length; i++) {
			String codecol = ds.getColumn(columNames[i]).getColumnName();
			// Both links carry the category and the column and differ only in senstri: triasc for
			// ascending, tridsc for descending.
			String cibleup = HtmlTarget.getRacine() + "action=menu" + "&code="
					+ keycode + "&cat=" + ccat + "&codecol=" + codecol;
			cibleup += "&senstri=triasc";
			String cibledwn = HtmlTarget.getRacine() + "action=menu" + "&code="
					+ keycode + "&cat=" + ccat + "&codecol=" + codecol;
			cibledwn += "&senstri=tridsc";
			entete.add(HtmlCell.getCell(Text.getText(new TagPair("<b>", "<b/>"),
					ds.getColumn(columNames[i]).getCaption()
							+ " "
							+ Link.getLink(cibleup,
									HtmlImage.getHtmlImage("/asc.gif")
											.toString())
							+ " "
							+ Link.getLink(cibledwn,
									HtmlImage.getHtmlImage("/desc.gif")
											.toString()))));
		}
		// The hidden fields are added to this grid ahead of the data grid, so they are emitted
		// before it.
		add("<input type='hidden' name='codeCategorie' id='codeCategorie' value='"
				+ ccat + "'/>");
		add("<input type='hidden' name='codeMenu' id='codeMenu' value='"
				+ keycode + "'/>");
		gm.add(entete);
		// Fin de la creation de l'entete
		completeGrille();
		// The page order is hidden fields, spacing, the data grid gm, the navigation panel hnp,
		// then the continue and cancel links.
		add("<br/><br/><br/>");
		add(gm);
		add(hnp);
		Logger.global.info("commence les liens");
		add("<br/><br/><br/>");
		add("<span align=\"center\">" + getLinkContinuerDoublon(ccat)
				+ " | " + getLinkAnnulerDoublon(ccat) + "</span>");

		Logger.global.info("fini les liens");
	}

	/**
	 * Complete la grille du dataset
	 */
	private void completeGrille() {
		int tailledataset;
		int i;
		DataSet dsl;
		dsl = ds;
		Logger.global.info("la taille de ce cote est: " + dsl.getRowCount());
		tailledataset = dsl.getRowCount();
		// An empty dataset keeps only the header row.
		if (tailledataset == 0) {
			return;
		}
		// Start row
		String str = request.getParameter(START_ROW);
		Logger.global.info("arrive: str a: " + str);

		// frow sets startrow, and a negative value or one beyond the row count returns with no
		// rows. A non-numeric value throws NumberFormatException up through jbInit to the
		// constructor, which logs it.
		if (!lfm.estVide(str)) {
			startrow = Integer.parseInt(str);
			if (startrow > tailledataset || startrow < 0)
				return;
		}
		Logger.global.info("arrive: startrow " + startrow);
		// parametre ROW_COUNT
		str = request.getParameter(ROW_COUNT);
		Logger.global.info("arrive: str b: " + str);

		if (!lfm.estVide(str)) {
			applyRowCount(str);
		}
		Logger.global.info("arrive: rowCount " + rowCount);

		i = 0;
		// When goToRow reports failure, no row is added.
		boolean b = dsl.goToRow(startrow);
		if (!b)
			return;
		String elt = "";
		// The do-while always writes the start row, then stops at the dataset end or after
		// rowCount rows. With startrow 50, rowCount 50 and 120 rows, it writes rows 50 to 99,
		// numbered 51 to 100.
		do {
			Logger.global.info("arrive: i " + i);
			HtmlRow row = HtmlRow.getRow();
			HtmlCell cell = HtmlCell.getCell();
			cell.add(Text.getText(HtmlElement.BOLD, startrow + (i + 1) + ""));
			row.add(cell);
			// The action link is built while the dataset is on this row, so it carries this row's
			// index and key.
			Link l = getLinkAction(dsl, keycode);
			cell = HtmlCell.getCell(l);
			row.add(cell);
			for (int j = 0; j < columNames.length; j++) {
				cell = HtmlCell.getCell();
				Variant v = new Variant();
				ds.getVariant(columNames[j], v);
				elt = v.toString();
				cell.add(Text.getText(elt));
				row.add(cell);
			}
			gm.add(row);
			i++;
		} while (dsl.next() && i < rowCount);
		Logger.global.info("sors de completegrille");
	}

	/**
	 * 
	 * @return the navigationPanel
	 */
	public HtmlGrid getHtmlNavigationPanel() {
		HtmlGrid hg = HtmlGrid.getGrid();
		final String racine = HtmlTarget.getRacine();
		// Chaque lien doit pointer sur la meme page munis des parametres
		// necessaires
		// Debut
		Dictionnary dic = Dictionnary.getDictionnary();
		Link first = Link.getLink();
		first.setName(dic.getString("Debut"));
		first.set("ACCESSKEY", "1");
		first.set("TITLE", "ALT+SHIFT+1");
		// Previous
		Link previous = Link.getLink();
		previous.setName(dic.getString("Precedent"));
		previous.set("ACCESSKEY", "2");
		previous.set("TITLE", "ALT+SHIFT+2");
		// End
		Link last = Link.getLink();
		last.setName(dic.getString("Fin"));
		last.set("ACCESSKEY", "4");
		last.set("TITLE", "ALT+SHIFT+4");
		// Next
		Link next = Link.getLink();
		next.setName(dic.getString("Suivant"));
		next.set("ACCESSKEY", "3");
		next.set("TITLE", "ALT+SHIFT+3");

		// Every target reuses the root with action processlistener and subaction navigate and
		// differs only in frow; first points to row 0.
		first.setTarget(racine
				+ RequestParameters.getParameterString(new String[] { "action",
						"subaction",
						START_ROW, ROW_COUNT }, new String[] {
						"processlistener",
						"navigate",
						0 + "", rowCount + "" }));
		// Targets
		previous.setTarget(racine
				+ RequestParameters.getParameterString(new String[] { "action",
						"subaction",
						START_ROW, ROW_COUNT }, new String[] {
						"processlistener",
						"navigate",
						getPreviousIndex() + "", rowCount + "" }));
		last.setTarget(racine
				+ RequestParameters.getParameterString(new String[] { "action",
						"subaction",
						START_ROW, ROW_COUNT }, new String[] {
						"processlistener",
						"navigate",
						getLastIndex() + "", rowCount + "" }));
		next.setTarget(racine
				+ RequestParameters.getParameterString(new String[] { "action",
						"subaction",
						START_ROW, ROW_COUNT }, new String[] {
						"processlistener",
						"navigate",
						getNextIndex() + "", rowCount + "" }));

		HtmlRow row = HtmlRow.getRow();
		// Cells appear in the order first, next, previous, last, while the access keys number them
		// 1, 3, 2, 4.
		HtmlElement[] tab = new HtmlElement[] { first, next, previous, last };
		for (int i = 0; i < tab.length; i++) {
			HtmlCell cell = HtmlCell.getCell(tab[i]);
			row.add(cell);
		}
		hg.add(row);
		return hg;
	}

	private void applyRowCount(String value) {
		// Trims and parses the value, and zero or less keeps the current rowCount: " 20 " sets 20
		// and "0" keeps 50. Non-digits throw NumberFormatException.
		int n = Integer.parseInt(value.trim());
		if (n > 0)
			rowCount = n;
	}

	/**
	 * Applies nbligne, stores frow in startrow, then goes back one page; frow 120 with page size
	 * 50 gives 70. Without frow it returns 0.
	 */
	private int getPreviousIndex() {
		// Previous
		String str = request.getParameter(START_ROW);
		String str1 = request.getParameter(ROW_COUNT);
		if (str1 != null && str1.trim().length() != 0)
			applyRowCount(str1);
		if (str != null && str.trim().length() != 0) {
			startrow = Integer.parseInt(str);
			// From a start row below one page, previous goes to row 0.
			if (startrow < rowCount)
				return 0;
			return startrow - rowCount;

		}
		return 0;
	}

	/**
	 * Start of the final page, which may be partial. 120 rows with page size 50 leave a remainder
	 * of 20, giving start 100; 100 rows leave 0, giving start 50 for a full last page.
	 */
	private int getLastIndex() {
		String str1 = request.getParameter(ROW_COUNT);
		if (str1 != null && str1.trim().length() != 0)
			applyRowCount(str1);
		int x = ds.getRowCount() % rowCount;
		if (x == 0) {
			return ds.getRowCount() - rowCount;
		}
		return ds.getRowCount() - x;
	}

	/**
	 * Moves one page forward from frow unless that passes the last full-page start, in which case
	 * it uses getLastIndex. With 120 rows and page size 50, frow 50 gives 100, and frow 80 also
	 * gives 100 because 70 < 80. Without frow it adds rowCount to the current startrow.
	 */
	private int getNextIndex() {
		// next
		String str = request.getParameter(START_ROW);
		String str1 = request.getParameter(ROW_COUNT);
		if (str1 != null && str1.trim().length() != 0)
			applyRowCount(str1);
		if (str != null && str.trim().length() != 0) {
			startrow = Integer.parseInt(str);
			if (ds.getRowCount() - rowCount < startrow) {
				return getLastIndex();
			}

			return startrow + rowCount;

		}
		return rowCount + startrow;
	}

	private Link getLinkAction(DataSet lds, String key) {
		// Builds an executeprocess target with the row index and the key. The key is read as a
		// string, or as an int if that throws, for datasets keyed by an integer column.
		StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
		bf.append("action=processlistener").append("&subaction=executeprocess");
		bf.append("&row=").append(lds.getRow());
		String cle = "";
		try {
			cle = lds.getString(key);
		} // key=code...
		catch (Exception e) {
			cle = lds.getInt(key) + ""; // key=id167...
			e.printStackTrace();
		}
		bf.append("&key=").append(cle);
		String cible = bf.toString();
		return Link.getLink(cible, "choisir");
	}

	private Link getLinkContinuerDoublon(String ccat) {
		// The continue and cancel targets differ only in choix, ContinuerDoublon or
		// AnnulerDoublon; href is set again along with the button class.
		StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
		bf.append("action=processlistener")
				.append("&subaction=alertegrille")
				.append("&ccat=" + (ccat))
				.append("&choix=").append("ContinuerDoublon");
		String cible = bf.toString();
		Link continuer = Link.getLink(cible, "Continuer");
		continuer.set("class", "btn btn-primary");
		continuer.set("href", cible);
		return continuer;
	}

	private Link getLinkAnnulerDoublon(String ccat) {
		StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
		bf.append("action=processlistener")
				.append("&subaction=alertegrille")
				.append("&ccat=" + (ccat))
				.append("&choix=").append("AnnulerDoublon");
		String cible = bf.toString();
		Link continuer = Link.getLink(cible, "Annuler");
		continuer.set("class", "btn btn-primary");
		continuer.set("href", cible);
		return continuer;
	}

	/**
	 * Wraps this grid in a centered paragraph on a page that links the bootstrap stylesheet. It
	 * writes the page through the provider's writer with the response in the context, then closes
	 * the writer; any exception is logged, not thrown.
	 */
	void afficheGrille() {
		HtmlPage hp = new HtmlPage();
		Logger.global.info("entree affichegrille");
		hp.addHeadPart(Text
				.getText("<link href=\"/biblio/bootstrap/css/bootstrap.css\" rel=\"stylesheet\">"));

		HtmlParagraph p = HtmlParagraph.getParagraph();
		p.set("ALIGN", "center");
		p.add(HtmlPage.NEWLINE);
		p.add(HtmlPage.NEWLINE);
		p.add(this);
		p.add(HtmlPage.NEWLINE);
		hp.addBodyPart(p);
		PrintWriter pr = null;
		try {
			response.setContentType("text/html");
			pr = sot.getPrintWriter(request, response);
			Map context = new HashMap();
			context.put("mdal.servlet.response", response);

			hp.getCode(pr, context);

			pr.close();
		} catch (Exception ex) {
			Logger.getLogger(FenetreGrilleDeDataSetWeb.class.getName()).log(
					Level.SEVERE, null, ex);
			Logger.global.info("exception dans affiche grille: "
					+ ex.getMessage());
		}
	}

	/**
	 * Delegates to sfc, printing rather than throwing any failure.
	 */
	public void okPerformed(ActionEvent e) {
		try {
			sfc.okPerformed(e);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Page size: 50 rows unless a positive nbligne replaces it.
	 */
	int rowCount = 50;
	/**
	 * First dataset row of the page, taken from frow; the index helpers overwrite it whenever frow
	 * is given.
	 */
	int startrow = 0;

	/**
	 * Returns startRow, a field separate from the startrow that paging uses.
	 */
	public int getStartRow() {
		return startRow;
	}

	public void setDataSet(DataSet newDataSet) {
		// A dataset that is not itself a StorageDataSet makes the cast fail, which is printed; the
		// dataset is stored either way.
		StorageDataSet sd = newDataSet.getStorageDataSet();
		try {
			sd = (StorageDataSet) newDataSet;
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		this.ds = newDataSet;

	}

	public DataSet getDataSet() {
		return ds;

	}
}
