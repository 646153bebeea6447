/*
 * Builds an HTML toolbar of links for paging through a DataSet in blocks of rowCount rows and,
 * depending on the constructor, for editing, selection marking, printing or graphing. Each
 * constructor creates the Link objects and puts them in cells of inner-class rows. When a row
 * renders, it calls recalc, so every link target is computed at output time from startRow,
 * rowCount, categorie, zoomColumnNumber and editAction. Callers set the data set or view and the
 * category before rendering. A startRow of -1 asks for the last block.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

import java.util.logging.Logger;

import brivavia.util.Dictionnary;
import brivavia.util.dbu;

public class HtmlNavigationPanelGridEditable extends HtmlGrid {

	/**
	 * The first toolbar row, built by every constructor and returned by getRow.
	 */
	HtmlRow row;
	public static final String CANCEL = "Annuler";
	public static final String DITTO = "Dupliquer";
	public static final String REFRESH = "Rafraichir";
	public static final String DELETE = "Supprimer";
	public static final String ALL = "ALL"; // parametre

	/**
	 * Block size passed with bloc to the SendSelectedRows script calls; it is separate from
	 * rowCount.
	 */
	public static final int NUMBERROWPERBLOC = 100;

	public HtmlRow getRow() {
		return row;
	}

	public HtmlNavigationPanelGridEditable() {

		this(false);
	}

	/**
	 * Builds the full toolbar through the boolean constructor, then setDataSet points both dataSet
	 * and view at ds.
	 */
	public HtmlNavigationPanelGridEditable(DataSet ds) {
		this(false);

		setDataSet(ds);

	}

	/**
	 * Field initializers run before constructor bodies, so the labels below can already be looked
	 * up here.
	 */
	Dictionnary res = Dictionnary.getDictionnary();

	/**
	 * With newOnly only the "new" link gets a cell, though all links are still created. editAction
	 * keeps its default "64", so recalc always takes its print/graph branch and never touches the
	 * edit links, which stay null here.
	 */
	public HtmlNavigationPanelGridEditable(boolean newOnly) {
		Thread.dumpStack();

		nouveau = Link.getLink();
		nouveau.setName(res.getString("Nouveau"));
		nouveau.set("ACCESSKEY", "5");
		nouveau.set("TITLE", "ALT+SHIFT+5");

		first = Link.getLink();
		first.setName(res.getString("Debut"));
		first.set("ACCESSKEY", "1");
		first.set("TITLE", "ALT+SHIFT+1");

		previous = Link.getLink();
		previous.setName(res.getString("Precedent"));
		previous.set("ACCESSKEY", "2");
		previous.set("TITLE", "ALT+SHIFT+2");

		last = Link.getLink();
		last.setName(res.getString("Fin"));
		last.set("ACCESSKEY", "4");
		last.set("TITLE", "ALT+SHIFT+4");

		next = Link.getLink();
		next.setName(res.getString("Suivant"));
		next.set("ACCESSKEY", "3");
		next.set("TITLE", "ALT+SHIFT+3");

		afficheligneselect = Link.getLink();
		afficheligneselect.setName("Afficher Selection");
		afficheligneselect.setTarget("javascript:SendSelectedRows('restrict')");

		marquerselect = Link.getLink();
		marquerselect.setName("Marquer Selection");
		// bloc still holds its initial value 1 at this point; recalc rewrites this target with the
		// current bloc.
		marquerselect.setTarget("javascript:SendSelectedRows('mark',"
				+ HtmlNavigationPanelGridEditable.this.bloc + "," + NUMBERROWPERBLOC + ")");

		demarquerigneselect = Link.getLink();
		demarquerigneselect.setName("Demarquer Selection");
		demarquerigneselect.setTarget("javascript:SendSelectedRows('unmark',"
				+ HtmlNavigationPanelGridEditable.this.bloc + "," + NUMBERROWPERBLOC + ")");

		imprimer = Link.getLink();
		imprimer.setName("Imprimer");
		imprimer.set("ACCESSKEY", "8");
		imprimer.set("TITLE", "ALT+SHIFT+8");

		grapheur = Link.getLink();
		grapheur.setName("grapheur");
		grapheur.set("ACCESSKEY", "9");
		grapheur.set("TITLE", "ALT+SHIFT+9");

		// An inner-class row, so rendering it triggers recalc on this panel.
		row = new HtmlNavigationRowGridEditable();
		HtmlElement tab[] = { first, previous, next, last, nouveau, afficheligneselect, marquerselect,
				demarquerigneselect, imprimer, grapheur };
		if (newOnly) {
			tab = new HtmlElement[] { nouveau };

		}
		for (int i = 0; i < tab.length; i++) {
			HtmlCell cell = HtmlCell.getCell(tab[i]);
			row.add(cell);
		}
		add(row);

		// Makes the zc parameter start as an empty string rather than null.
		zoomColumnNumber = "";

	}

	/**
	 * Sent as the action parameter of the paging links; the value "64" also selects the
	 * print/graph branch in recalc.
	 */
	String editAction = "64";
	Link rechercher;
	HtmlNavigationRowGridEditable row1;
	public static final int DEFAULT_ROW_COUNT = 100;

	/**
	 * Puts paging, new and mass-copy links in row and the edit links in row1. Selection, print and
	 * graph links stay null here, so recalc null-checks the selection links.
	 */
	public HtmlNavigationPanelGridEditable(String editAction) {

		this.editAction = editAction;

		nouveau = Link.getLink();
		nouveau.setName("Nouveau");
		nouveau.set("ACCESSKEY", "5");
		nouveau.set("TITLE", "ALT+SHIFT+5");

		massecopie = Link.getLink();
		massecopie.setName("Copie Masse");
		massecopie.set("ACCESSKEY", "M");

		first = Link.getLink();
		first.setName("Debut");
		first.set("ACCESSKEY", "1");
		first.set("TITLE", "ALT+SHIFT+1");

		previous = Link.getLink();
		previous.setName("Precedent");
		previous.set("ACCESSKEY", "2");
		previous.set("TITLE", "ALT+SHIFT+2");

		last = Link.getLink();
		last.setName("Fin");
		last.set("ACCESSKEY", "4");
		last.set("TITLE", "ALT+SHIFT+4");

		next = Link.getLink();
		next.setName("Suivant");
		next.set("ACCESSKEY", "3");
		next.set("TITLE", "ALT+SHIFT+3");

		// creer les liens d'edition.
		annuler = Link.getLink();
		annuler.setName("Annuler");
		annuler.set("ACCESSKEY", "6");
		annuler.set("TITLE", "ALT+SHIFT+6");

		dupliquer = Link.getLink();
		dupliquer.setName("Dupliquer");
		dupliquer.set("ACCESSKEY", "7");
		dupliquer.set("TITLE", "ALT+SHIFT+7");

		rafraichir = Link.getLink();
		rafraichir.setName("Rafraichir");
		rafraichir.set("ACCESSKEY", "8");
		rafraichir.set("TITLE", "ALT+SHIFT+8");

		supprimer = Link.getLink();
		supprimer.setName("Supprimer");
		// ajoutConfirm was built by the static initializer before any instance exists, so the
		// delete link asks for confirmation on click.
		supprimer.set("onclick", ajoutConfirm);

		supprimer.set("ACCESSKEY", "9");
		supprimer.set("TITLE", "ALT+SHIFT+9");

		rechercher = Link.getLink();
		rechercher.setName("Rechercher");
		rechercher.set("ACCESSKEY", "0");
		rechercher.set("TITLE", "ALT+SHIFT+0");

		generersurmodel = Link.getLink();
		generersurmodel.setName("Generer sur Model");
		generersurmodel.set("ACCESSKEY", "G");

		HtmlElement tab[] = new HtmlElement[] { first, previous, next, last, nouveau, massecopie };

		HtmlElement tab1[] = new HtmlElement[] { annuler, dupliquer, rafraichir, supprimer, rechercher,
				generersurmodel };

		row = new HtmlNavigationRowGridEditable();

		for (int i = 0; i < tab.length; i++) {
			HtmlCell cell = HtmlCell.getCell(tab[i]);
			row.add(cell);
		}

		add(row);

		row1 = new HtmlNavigationRowGridEditable();
		for (int i = 0; i < tab1.length; i++) {
			HtmlCell cell = HtmlCell.getCell(tab1[i]);
			row1.add(cell);
		}
		add(row1);
	}

	/**
	 * Page size used by every index computation and sent as row_count.
	 */
	public void setRowCount(int newRowCount) {
		rowCount = newRowCount;

	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Rebuilds every link target from the current state; it runs each time a toolbar row starts
	 * rendering, so the two-row toolbar recomputes twice.
	 */
	void recalc() {

		// on verifie l'etat du PROVIDER ou de la VIEW
		if (view == null) {
			// Without a view nothing is computed and the links keep whatever targets they had.
			return;
		}

		// Both sets are opened before the index methods read row counts.
		if (!dataSet.isOpen()) {
			dataSet.open();
		}

		if (!view.isOpen()) {
			view.open();
		}

		String racine = HtmlTarget.getRacine();
		Logger.global.info("Dans le recalc avant, srow:" + startRow);

		int nextindex = getNextIndex();
		int lastindex = getLastIndex();
		int previousindex = getPreviousIndex();

		// One row past the start of the next page.
		int nouveauindex = nextindex + 1;
		// For the last block: with 250 rows and rowCount 100, next and last are both 200 and
		// previous is 100.
		if (this.startRow == -1) {
			lastindex = nextindex;
			previousindex = getPreviousIndex_2(nextindex);
		}

		// les parametres de la requete a recuperer.
		first.setTarget(racine + RequestParameters.getParameterString(
				new String[] { "action", "cat", "srow", "row_count", "zc" }, new String[] { editAction,
						getCategorie(), "0" + "", "" + getRowCount(), zoomColumnNumber }));

		previous.setTarget(racine + RequestParameters.getParameterString(
				new String[] { "action", "cat", "srow", "row_count", "zc" }, new String[] { editAction,
						getCategorie(), "" + previousindex, "" + getRowCount(), zoomColumnNumber }));

		last.setTarget(racine + RequestParameters.getParameterString(
				new String[] { "action", "cat", "srow", "row_count", "zc" }, new String[] { editAction,
						getCategorie(), "" + lastindex, "" + getRowCount(), zoomColumnNumber }));

		next.setTarget(racine + RequestParameters.getParameterString(
				new String[] { "action", "cat", "srow", "row_count", "zc" }, new String[] { editAction,
						getCategorie(), "" + nextindex, "" + getRowCount(), zoomColumnNumber }));

		// Uses fixed action and subaction "8" instead of editAction.
		nouveau.setTarget(racine + RequestParameters.getParameterString(
				new String[] { "action", "cat", "srow", "row_count", "subaction", "zc" }, new String[] { "8",
						getCategorie(), "" + nouveauindex, "" + getRowCount(), "8", zoomColumnNumber }));

		// ici gere la restriction de selection

		if (this.marquerselect != null) {
			marquerselect.setTarget("javascript:SendSelectedRows('mark'," + HtmlNavigationPanelGridEditable.this.bloc
					+ "," + NUMBERROWPERBLOC + ")");
		}

		if (this.demarquerigneselect != null) {
			demarquerigneselect.setTarget("javascript:SendSelectedRows('unmark',"
					+ HtmlNavigationPanelGridEditable.this.bloc + "," + NUMBERROWPERBLOC + ")");
		}

		Logger.global.info("Dans le HtmlNavigationPanel. bloc:" + bloc);

		// A nonzero compareTo means editAction is not "64": edit links get targets; otherwise
		// print and graph popups do.
		if (editAction.compareTo("64") != 0) {

			annuler.setTarget(racine + RequestParameters.getParameterString(
					new String[] { "action", "cat", "subaction", "zc" }, new String[] { editAction,
							getCategorie(), "65", zoomColumnNumber }));

			dupliquer.setTarget(racine + RequestParameters.getParameterString(
					new String[] { "action", "cat", "subaction", "zc" }, new String[] { editAction,
							getCategorie(), "66", zoomColumnNumber }));

			rafraichir.setTarget(racine + RequestParameters.getParameterString(
					new String[] { "action", "cat", "subaction", "zc" }, new String[] { editAction,
							getCategorie(), "67", zoomColumnNumber }));

			supprimer.setTarget(racine + RequestParameters.getParameterString(
					new String[] { "action", "cat", "subaction", "zc" }, new String[] { editAction,
							getCategorie(), "16", zoomColumnNumber }));

			// Always targets action "64" with an empty subaction.
			rechercher.setTarget(racine + RequestParameters.getParameterString(
					new String[] { "action", "cat", "subaction", "zc" }, new String[] { "64", getCategorie(), "",
							zoomColumnNumber }));

			generersurmodel.setTarget(racine + RequestParameters.getParameterString(
					new String[] { "action", "cat", "subaction", "zc" }, new String[] { editAction,
							getCategorie(), "66", zoomColumnNumber }));
			massecopie.setTarget("javascript:popup('"
					+ racine
					+ RequestParameters.getParameterString(new String[] { "action", "cat", "subaction" },
							new String[] { "msc", getCategorie(), "initialise" }) + "')");

		} else {

			imprimer.setTarget("javascript:popup('"
					+ racine
					+ RequestParameters.getParameterString(new String[] { "action", "cat", "subaction" },
							new String[] { "print", getCategorie(), "imprimer" }) + "')");

			
			grapheur.setTarget("javascript:popupAut('"
					+ racine
					+ RequestParameters.getParameterString(new String[] { "action", "cat", "subaction" },
							new String[] { "outil", getCategorie(), "grapheur" }) + "','1100','500')");


		}

	}

	public void setStartRow(int newStartRow) {
		startRow = newStartRow;

	}

	public int getStartRow() {
		return startRow;
	}

	public void setBloc(int newbloc) {
		bloc = newbloc;

	}

	public int getBloc() {
		return bloc;
	}

	public void setDataSet(DataSet newDataSet) {
		dataSet = newDataSet;
		view = newDataSet;
	}

	/**
	 * ds must be non-null; row counts are then read from its storage data set.
	 */
	public void setView(DataSet ds) {
		view = ds;
		dataSet = view.getStorageDataSet();

	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public DataSet getView() {
		return view;
	}

	private int rowCount = 100;
	private int startRow = 0;
	private int bloc = 1;
	private DataSet dataSet;
	private DataSet view;

	Link first;
	Link next;
	Link previous;
	Link last;
	Link nouveau;
	Link annuler;
	Link dupliquer;
	Link rafraichir;
	Link supprimer;
	Link generersurmodel;

	Link afficheligneselect;
	Link marquerselect;
	Link demarquerigneselect;
	Link massecopie;

	Link imprimer;
	Link grapheur;

	/**
	 * @return index a afficher a la page next
	 */
	public int getNextIndex() {
		// startRow a -1 : on va au dernier bloc
		if (this.startRow == -1) {
			// The -1 sentinel resolves to the start of the last full-or-partial block.
			return getLastIndex_1();
		}
		int pos = startRow + rowCount;

		// La derniere Row deja chargee
		int fin = 0;
		{
			// Index of the last row currently held; -1 when the set is empty.
			fin = dataSet.getRowCount() - 1;
		}

        Logger.global.info("entree dans getnextindex2, pos:" + pos + " fin:" + fin + " startrow:" + startRow);

		// si cela depasse le maxRow
		if (pos > fin) {
			// position en cour du dataset
			int currentRow = dataSet.getRow();
			// position a la derniere row
			dataSet.goToRow(fin);
			// Saved so the cursor can be put back after probing.
			int savedRow = currentRow;
			// on boucle
            Logger.global.info("avant le while, pos:" + pos + " fin:" + fin + " startrow:" + startRow);
			// fin is incremented on each test, including the failing one. With 80 rows, startRow 0
			// and rowCount 100, the first test sees 100 > 79, fin becomes 80, and next() from the
			// last row stops the loop.
			while (pos > (fin++) && dataSet.next()) {

			}

            Logger.global.info("apres le while 1, pos:" + pos + " fin:" + fin + " startrow:" + startRow);

			// Restores the caller's cursor position.
			dataSet.goToRow(savedRow);

			// Informer que la table n'a pas plus de rows
			
			if (pos >= fin) {
				// No row reached index pos, so the page stays at startRow; in the trace above this
				// returns 0.
				pos = startRow;
			} else {
				pos = fin -1;
			}

            Logger.global.info("apres le while 3, pos:" + pos + " fin:" + fin + " startrow:" + startRow);

		}

        Logger.global.info("sortie2 dans getnextindex, pos:" + pos + " fin:" + fin);

		return pos;
	}

	public int getFistIndex() {
		return 0;
	}

	/**
	 * comprend le reste de division et le multiple de row_count -1 c'est a dire
	 * le dernier 'tranche' sans etre tronquer
	 */
	public int getLastIndex_1() {

		int pos = 0;

		// Note the negation of open() here, not of isOpen().
		if (!view.open()) {
			view.open();
		}

		// on sauve la position demandee
		int currentpos = dataSet.getRow();

		// position a la derniere row ==> en fin rowcount
		view.last();
		// The view is moved to its last row before the count is read, then dataSet returns to its
		// saved row.
		dataSet.goToRow(currentpos);

		int nbrows = dataSet.getRowCount();
		// pas d'enrg la position deja a 0
		if (nbrows == 0) {
			return 0;
		}

		// A rowCount of zero throws ArithmeticException here. With 250 rows, reste is 50 and pos
		// is 200. With 200 rows, reste is 0 and pos is 100, so the last page is full.
		int reste = nbrows % rowCount;
		if (reste == 0) {
			pos = nbrows - rowCount;

		} else {
			pos = nbrows - reste;
		}

		Logger.global.info("sortie dans getLastIndex, nbrows:" + nbrows + " reste:" + reste + " pos:" + pos);

		return pos;
	}

	/**
	 * emet un code demandant le dernier bloc sans condition
	 */
	public int getLastIndex() {
		// -1 is the sentinel that getNextIndex and recalc turn into the last block.
		return -1;
	}

	/**
	 * @like getPreviousIndex_2
	 */
	int getPreviousIndex() {
		// Clamped at 0: startRow 50 with rowCount 100 gives 0.
		int pos = startRow - rowCount;
		if (pos < 0) {
			pos = 0;
		}
		return pos;
	}

	/**
	 * @like getPreviousIndex
	 */
	int getPreviousIndex_2(int next) {

		// next 250 with rowCount 100 gives 150; next 100 gives 0.
		int rest = next - rowCount;
		if (rest > 0) {
			return rest;
		}
		return 0;
	}

	private boolean autoRecalc = true;
	String categorie;

	public int getCodeCategorie() {
		// Throws NumberFormatException when categorie is null or not numeric.
		return Integer.parseInt(categorie);
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String cat) {
		categorie = cat;
	}

	public void setCodeCategorie(int code) {
		dbu.print(" cat " + code);
		categorie = Integer.toString(code);
	}

	static String ajoutConfirm;
	static {

		// Wraps the text in double quotes, giving "return confirm('<text>')", with the resource
		// text inserted unescaped.
		StringBuffer bf = new StringBuffer();
		bf.append("\"return confirm('").append(
				Dictionnary.getDefaultResourceValue("confirmer_suppression")).append("')").append('"');
		ajoutConfirm = bf.toString();
	}

	public void setAutoRecalc(boolean newAutoRecalc) {
		autoRecalc = newAutoRecalc;
	}

	public boolean isAutoRecalc() {
		return autoRecalc;
	}

	/**
	 * Sent as the zc parameter in the paging and edit links.
	 */
	private String zoomColumnNumber;

	public void setZoomColumnNumber(String newZoomColumnNumber) {
		zoomColumnNumber = newZoomColumnNumber;
	}

	public String getZoomColumnNumber() {
		return zoomColumnNumber;
	}

	class HtmlNavigationRowGridEditable extends HtmlRow {

		@Override
		public String getBeginTag() {
			// Recomputes all link targets just before the row's tag is emitted.
			HtmlNavigationPanelGridEditable.this.recalc();
			return super.getBeginTag();
		}

	}

}
