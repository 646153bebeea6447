/*
 * Builds an HTML bar of links for paging through a DataExpress DataSet shown in a web grid, plus
 * links for new rows, selection marking, printing, graphing or editing. A constructor creates the
 * Link objects and places them in cells of HtmlNavigationRow rows. Each of these rows calls recalc
 * just before its begin tag renders, so every URL is rebuilt from the data set's current row, the
 * page size, the category, the zoom column and the edit action. The boolean constructor builds a
 * single row with paging, new, selection, print and graph links, and keeps the default edit action
 * "64". The String constructor builds two rows: paging, new and mass copy links in the first, edit
 * links in the second. Callers must supply a view or data set and a category before rendering;
 * without a view, recalc leaves the targets as they were.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.dbu;

/**
 * The data set arrives through the DataSetAware setters and the category through the
 * WebCategorisable setters; recalc reads both for every render.
 */
public class HtmlNavigationPanel extends HtmlGrid implements DataSetAware, WebCategorisable {

    /**
     * Holds the first navigation row, which getRow returns; the second row of the edit layout is
     * held separately in row1.
     */
    HtmlRow row;
    public HtmlRow getRow() {
        return row;
    }
    public HtmlNavigationPanel() {
        this(false);
    };

    public static final String CANCEL = "Annuler";
    public static final String DITTO = "Dupliquer";
    public static final String REFRESH = "Rafraichir";
    public static final String DELETE = "Supprimer";
    public static final String ALL = "ALL";
    /**
     * Passed together with bloc to the page's SendSelectedRows script for the mark and unmark
     * links.
     */
    public static final int NUMBERROWPERBLOC = 100;


    Dictionnary res = Dictionnary.getDictionnary();


    /**
     * Filled once by the static initializer below and used as the onclick value of the delete
     * link.
     */
    static String ajoutConfirm;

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
    
    
    public HtmlNavigationPanel(boolean newOnly) {
        // Stays false when the parameter lookup fails, so the plain text labels below are kept.
        boolean newgridcolumn = false;
		String nouv = "Nouveau";
		String deb = "Debut";
		String preced = "Precedent";
		String fin = "Fin";
		String suiv = "Suivant";
		String select = "Afficher Selection";
		String marqselect = "Marquer Selection";
		String demarqselect = "Demarquer Selection";
		String print = "Imprimer";
		String graph = "Grapheur";


		try {
			// Any exception here, including a failed cast or a failed parameter read, is only
			// printed, and the panel is still built with text labels.
			LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
			newgridcolumn = lfm.getBooleanAppliParameter("mdal.web.columngridv1", false);
			lfm.getLogger().info("HtmlNavigationPanel newOnly; newgridcolumn:" + newgridcolumn + " lfm:" + lfm);
			

			// When the application parameter is true, each label becomes Bootstrap glyphicon
			// markup instead of a word.
			if( newgridcolumn ) {

				nouv = "<i class=\"glyphicon glyphicon-plus\"></i>";
				deb = "<i class=\"glyphicon glyphicon-step-backward\"></i>";
				preced = "<i class=\"glyphicon glyphicon-backward\"></i>";
				fin = "<i class=\"glyphicon glyphicon-step-forward\"></i>";
				suiv = "<i class=\"glyphicon glyphicon-forward\"></i>";
				select = "<i class=\"glyphicon glyphicon-list-alt\"></i>";
				marqselect = "<i class=\"glyphicon glyphicon-ok-sign\"></i>";
				demarqselect = "<i class=\"glyphicon glyphicon-remove-sign\"></i>";
				print = "<i class=\"glyphicon glyphicon-print\"></i>";
				graph = "<i class=\"glyphicon glyphicon-picture\"></i>";

				
			}
		} catch( Exception e ) { e.printStackTrace(); }



		nouveau = Link.getLink();
		// The five paging and new labels go through Dictionnary.getString; the selection, print
		// and graph labels further down are set as they are.
		nouveau.setName( Dictionnary.getString(nouv) );
        
        nouveau.set("ACCESSKEY", "5");
        nouveau.set("TITLE", "Nouveau:ALT+SHIFT+5");
        first = Link.getLink();
        first.setName(Dictionnary.getString(deb));
        first.set("ACCESSKEY", "1");
        first.set("TITLE", "D\u00e9but: ALT+SHIFT+1");
        previous = Link.getLink();
        previous.setName(Dictionnary.getString(preced));
        previous.set("ACCESSKEY", "2");
        previous.set("TITLE", "Pr\u00e9cedent : ALT+SHIFT+2");
        last = Link.getLink();
        last.setName(Dictionnary.getString(fin));
        last.set("ACCESSKEY", "4");
        last.set("TITLE", "Fin : ALT+SHIFT+4");
        next = Link.getLink();
        next.setName(Dictionnary.getString(suiv));
        next.set("ACCESSKEY", "3");
        next.set("TITLE", "Suivant : ALT+SHIFT+3");
        
// 1 debut
// 2 prec
// 3 suiv
// 4 fin
// 5 nouveau
        
        
        // Afficher uniquements les lignes sélectionnées
        afficheligneselect = Link.getLink();
        afficheligneselect.setName( select );
        afficheligneselect.set("TITLE", "Afficher Selection" );
        afficheligneselect.setTarget("javascript:SendSelectedRows('restrict')");
        
        // marquer les lignes sélectionnées
        marquerselect = Link.getLink();
        marquerselect.setName( marqselect );
        marquerselect.set("TITLE", "Marquer Selection" );
        // Here bloc is still 1, because field initializers run before the constructor body; recalc
        // rebuilds this target, so a later setBloc takes effect at render time.
        marquerselect.setTarget("javascript:SendSelectedRows('mark',"+this.bloc+","+HtmlNavigationPanel.NUMBERROWPERBLOC+")");
        
        // démarquer les lignes sélectionnées
        demarquerigneselect = Link.getLink();
        demarquerigneselect.setName( demarqselect );
        demarquerigneselect.set("TITLE", "Demarquer Selection" );
        demarquerigneselect.setTarget("javascript:SendSelectedRows('unmark',"+this.bloc+","+HtmlNavigationPanel.NUMBERROWPERBLOC+")");

        imprimer = Link.getLink();
        imprimer.setName( print );
        imprimer.set("ACCESSKEY", "8");
        imprimer.set("TITLE", "Imprimer : ALT+SHIFT+8");

        grapheur = Link.getLink();
        grapheur.setName( graph );
        grapheur.set("ACCESSKEY", "9");
        grapheur.set("TITLE", "Grapheur : ALT+SHIFT+9");
        
        
        
        
        // Using HtmlNavigationRow makes recalc run whenever the row is rendered.
        row = new HtmlNavigationRow();
        HtmlElement[] tab = {first, previous, next, last, nouveau, this.afficheligneselect, this.marquerselect, this.demarquerigneselect, this.imprimer, this.grapheur };
        // In new-only mode, only the new link is placed in the row; the other links are still
        // created but not shown.
        if (newOnly) {
            tab = new HtmlElement[] {
                                    nouveau};
        }
        for (int i = 0; i < tab.length; i++) {
            HtmlCell cell = HtmlCell.getCell(tab[i]);
            row.add(cell);
        }
        // Two non-breaking-space cells follow the link cells in both modes.
        row.addCell("&nbsp;");
        row.addCell("&nbsp;");
        add(row);
        // This layout sends an empty zc parameter; the String constructor leaves zoomColumnNumber
        // null until setZoomColumnNumber is called.
        zoomColumnNumber = "";
    }

    /**
     * Sent as the action parameter of the paging and edit links; recalc chooses the print and
     * graph branch only when this equals "64".
     */
    String editAction = "64";
    Link rechercher;
    /**
     *
     * @param editAction String
     */
    public HtmlNavigationPanel(String editAction) {
        // A value other than "64" makes recalc fill the edit links of the second row.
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
        annuler = Link.getLink();
        annuler.setName(CANCEL);
        annuler.set("ACCESSKEY", "6");
        annuler.set("TITLE", "ALT+SHIFT+6");
        dupliquer = Link.getLink();
        dupliquer.setName(DITTO);
        dupliquer.set("ACCESSKEY", "7");
        dupliquer.set("TITLE", "ALT+SHIFT+7");
        rafraichir = Link.getLink();
        rafraichir.setName("Rafraichir");
        rafraichir.set("ACCESSKEY", "8");
        rafraichir.set("TITLE", "ALT+SHIFT+8");
        supprimer = Link.getLink();
        supprimer.setName(DELETE);
        // The onclick value comes from ajoutConfirm, which the static initializer has already
        // built when the class loaded.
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
        
        
        // tab fills the first row, and tab1 fills the second row with the edit actions.
        HtmlElement[] tab = {first, previous, next, last, nouveau, this.massecopie };
        HtmlElement[] tab1 = {annuler, dupliquer, rafraichir, supprimer, rechercher, generersurmodel };


        row = new HtmlNavigationRow();
        for (int i = 0; i < tab.length; i++) {
            HtmlCell cell = HtmlCell.getCell(tab[i]);
            row.add(cell);

        }
        add(row);

        // Both rows are HtmlNavigationRow, so rendering this layout runs recalc once for each row.
        row1 = new HtmlNavigationRow();
        for (int i = 0; i < tab1.length; i++) {
            HtmlCell cell = HtmlCell.getCell(tab1[i]);
            row1.add(cell);
        }
        add(row1);
    }

    public static final int DEFAULT_ROW_COUNT = 100;

    /**
     * Updates the rowCount to newRowCount
     * @param newRowCount int
     */
    public void setRowCount(int newRowCount) {
        // Sets the page size used by the next, previous and last indexes; a value of zero makes
        // getLastIndex throw ArithmeticException from the modulo.
        rowCount = newRowCount;
    }

    /**
     * Returns the rowCount
     * @return int
     */
    @Override
    public int getRowCount() {
        return rowCount;
    }


    HtmlNavigationRow row1;
    // Row that refreshes the navigation targets before being rendered
    class HtmlNavigationRow extends HtmlRow {
        @Override
        public String getBeginTag() {
            // The targets are refreshed first, so the links written after this begin tag carry the
            // current positions.
            recalc();
            return super.getBeginTag();
        }
    }

    void recalc() {
        // Without a view, nothing is recomputed: the paging links keep whatever target they had,
        // and the selection links keep their constructor targets.
        if (view == null) {
            return;
        }
        // Both the storage and the view are opened so that getRow, getRowCount and getLastIndex
        // can be read.
        if (!dataSet.isOpen()) {
            dataSet.open();
        }
        if (!view.isOpen()) {
            view.open();
        }

        // This overwrites any value given to setStartRow, so the paging indexes always start from
        // the data set's current row.
        startRow = dataSet.getRow();
        dbu.print(" startRow " + startRow);
        String racine = HtmlTarget.getRacine();
        // For example, with editAction "64", category "12" and rowCount 100, this link carries
        // action=64, cat=12, srow=0, row_count=100 and zc.
        first.setTarget(racine +
                        RequestParameters.getParameterString(new String[] {"action", "cat", "srow", "row_count", "zc"},
                new String[] {editAction, this.getCategorie(), "0", "" + getRowCount(), zoomColumnNumber}));

        previous.setTarget(racine + RequestParameters.getParameterString(new String[] {"action", "cat", "srow", "row_count", "zc"},
                new String[] {editAction, this.getCategorie(), "" + getPreviousIndex(), "" + getRowCount(), zoomColumnNumber}));
        last.setTarget(racine +
                RequestParameters.getParameterString(new String[] {"action", "cat", "srow", "row_count", "zc"},
                new String[] {editAction, this.getCategorie(), "" + getLastIndex(), "" + getRowCount(), zoomColumnNumber}));
        next.setTarget(racine +
                RequestParameters.getParameterString(new String[] {"action", "cat", "srow", "row_count", "zc"},
                new String[] {editAction, this.getCategorie(), "" + getNextIndex(), "" + getRowCount(), zoomColumnNumber}));
        // The new link always uses action 8 and subaction 8, whatever editAction is, and carries
        // the next index as srow.
        nouveau.setTarget(racine +
                RequestParameters.getParameterString(new String[] {"action", "cat", "srow", "row_count", "subaction", "zc"},
                new String[] {"8", this.getCategorie(), "" + getNextIndex(), "" + getRowCount(), "8", zoomColumnNumber}));

        // These null checks are needed because the String constructor never creates the selection
        // links.
        if( this.marquerselect != null ) {
        	this.marquerselect.setTarget("javascript:SendSelectedRows('mark',"+this.bloc+","+HtmlNavigationPanel.NUMBERROWPERBLOC+")");
        }

        if( this.demarquerigneselect != null ) {
        	this.demarquerigneselect.setTarget("javascript:SendSelectedRows('unmark',"+this.bloc+","+HtmlNavigationPanel.NUMBERROWPERBLOC+")");
        }

        Logger.global.info("Dans le HtmlNavigationPanel. bloc:"+this.bloc);

   	 // compareTo is nonzero only when editAction differs from "64"; only the String constructor
   	 // creates the links that this branch targets.
   	 if( this.editAction.compareTo( "64" ) != 0 ) {
        annuler.setTarget(racine +
                RequestParameters.getParameterString(new String[] {"action", "cat", "subaction", "zc"},
                new String[] {editAction, this.getCategorie(), "" + 65, zoomColumnNumber}));
         dupliquer.setTarget(racine +
                 RequestParameters.getParameterString(new String[] {"action", "cat", "subaction", "zc"},
                 new String[] {editAction, this.getCategorie(), "" + 66, zoomColumnNumber}));
         rafraichir.setTarget(racine +
                 RequestParameters.getParameterString(new String[] {"action", "cat", "subaction", "zc"},
                 new String[] {editAction, this.getCategorie(), "" + 67, zoomColumnNumber}));
         // The subactions are 65 for cancel, 66 for duplicate, 67 for refresh and 16 for delete;
         // generersurmodel below reuses 66.
         supprimer.setTarget(racine +
                 RequestParameters.getParameterString(new String[] {"action", "cat", "subaction", "zc"},
                 new String[] {editAction, this.getCategorie(), "" + 16, zoomColumnNumber}));
         // Search always uses action 64 with an empty subaction, whatever editAction is.
         rechercher.setTarget(racine +
                 RequestParameters.getParameterString(new String[] {"action", "cat", "subaction", "zc"},
                 new String[] {"64", this.getCategorie(), "", zoomColumnNumber}));
         generersurmodel.setTarget(racine +
                 RequestParameters.getParameterString(new String[] {"action", "cat", "subaction", "zc"},
                 new String[] {editAction, this.getCategorie(), "" + 66, zoomColumnNumber}));
         
         // Mass copy opens its URL through the page's popup script with action msc and subaction
         // initialise, and sends no zc parameter.
         massecopie.setTarget("javascript:popup('"+racine +
        		 RequestParameters.getParameterString(new String[] {"action", "cat", "subaction"},
                 new String[] {"msc", this.getCategorie(), "initialise"})+"')");
         

   	 }
   	 else {
   		 // The print and graph links exist only in the boolean-constructor layout, and that layout
   		 // always reaches this branch with the default "64".
   		 imprimer.setTarget("javascript:popup('"+racine +
       		 	RequestParameters.getParameterString(new String[] {"action", "cat", "subaction"},
       		 	new String[] {"print", this.getCategorie(), "imprimer"})+"')");

   		 // The graph link goes through popupAut, which receives the URL plus the arguments '1100'
   		 // and '500'.
   		 grapheur.setTarget("javascript:popupAut('"+racine +
       		 	RequestParameters.getParameterString(new String[] {"action", "cat", "subaction"},
       		 	new String[] {"outil", this.getCategorie(), "grapheur"})+"','1100','500')");


   	 }

    }

    /**
     * Updates the startRow to newStartRow
     * @param newStartRow int
     */
    public void setStartRow(int newStartRow) {
        startRow = newStartRow;
    }

    /**
     * Returns the startRow
     * @return int
     */
    public int getStartRow() {
        return startRow;
    }

    /**
     * Updates the bloc to newbloc
     * @param newbloc int
     */
    public void setBloc(int newbloc) {
        // The block number read by recalc and placed in the SendSelectedRows calls of the mark and
        // unmark links.
        bloc= newbloc;
    }

    /**
     * Returns the bloc
     * @return int
     */
    public int getBloc() {
        return bloc;
    }


    /*
     * Set the dataSet.
     *
     * @param newDataSet new DataSet value.
     */
    @Override
    public void setDataSet(DataSet newDataSet) {
        // The same DataSet serves as both storage and view, so row counts and positions come from
        // one object.
        this.dataSet = newDataSet;
        view=dataSet;
    }

    public void setView(DataSet ds) {
        view = ds;
        // The row count and current row are read from the underlying storage data set, while
        // recalc and getLastIndex open the view separately; ds must not be null.
        dataSet = view.getStorageDataSet();
    }

    @Override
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

    String categorie;
    public int getNextIndex() {
        // The next index is capped at the last row: for example, startRow 200, rowCount 100 and
        // 250 rows give 300, which is capped to 249.
        int pos = startRow + rowCount;
        int fin = dataSet.getRowCount() - 1;
        if (pos > fin)
            pos = fin;
        return pos;
    }

    public int getFistIndex() {
        return 0;
    }

    public int getLastIndex() {
        int pos = 0;
        // The view is opened on every call, because this method is also reached from recalc after
        // the open check.
        view.open();
        int nbrows = dataSet.getRowCount();
        // The last index is the start of the final page: 250 rows with rowCount 100 leave a
        // remainder of 50, giving 200; 300 rows leave 0, giving 300 - 100 = 200.
        int reste = nbrows % rowCount;
        if (reste == 0) {
            pos = nbrows - rowCount;
        }
        else {
            pos = nbrows - reste;
        }
        return pos;
    }

    int getPreviousIndex() {
        // The previous index is floored at zero: startRow 50 with rowCount 100 gives -50, which
        // becomes 0.
        int pos = startRow - rowCount;
        if (pos < 0)
            pos = 0;
        return pos;
    }
    private boolean autoRecalc = true;
    private String zoomColumnNumber;

    static {
        // The stored value includes its own enclosing double quotes around return confirm('...'),
        // and the message comes from the default resource confirmer_suppression.
        StringBuffer bf = new StringBuffer();
        bf.append("\"");
        bf.append("return confirm('" + Dictionnary.getDefaultResourceValue("confirmer_suppression") + "')");
        bf.append('"');
        ajoutConfirm = bf.toString();
    }

    /**
     *
     * @return int
     */
    @Override
    public int getCodeCategorie() {
        // Throws NumberFormatException when the category is null or not a decimal integer.
        return Integer.parseInt(this.categorie);
    }


    @Override
    public String getCategorie() {
        return categorie;
    }

    @Override
    public void setCategorie(String cat) {
        this.categorie = cat;

    }
    /**
     *
     * @param code int
     */
    @Override
    public void setCodeCategorie(int code) {
        dbu.print(" cat " + code);
        // The category is stored as a decimal string, so getCodeCategorie parses back the same
        // number.
        this.categorie = Integer.toString(code);

    }

    /**
     * Updates the autoRecalc to newAutoRecalc
     * @param newAutoRecalc boolean
     */
    public void setAutoRecalc(boolean newAutoRecalc) {
        autoRecalc = newAutoRecalc;
    }

    /**
     * Returns the autoRecalc
     * @return boolean
     */
    public boolean isAutoRecalc() {
        return autoRecalc;
    }

    /**
     * Set
     * @param newZoomColumnNumber
     */
    public void setZoomColumnNumber(String newZoomColumnNumber) {
        // Sent as the zc parameter of the paging, new and edit links; the popup links leave it
        // out.
        zoomColumnNumber = newZoomColumnNumber;
    }

    /**
     * Get
     * @return String
     */
    public String getZoomColumnNumber() {
        return zoomColumnNumber;
    }


}
