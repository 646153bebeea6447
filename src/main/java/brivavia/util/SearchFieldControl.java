/*
 * Lets a user type a value for one column of a bound data set and pick the matching row of a
 * linked category's table, either in a desktop selection frame or as autocomplete text sent back
 * through a servlet response. Typed text enters through fieldControl_actionPerformed, which
 * resolves the category and its data set (setLinkedCategory, initCustumDataSet), then chooses
 * between a search on the linked code column and a search on one of the category's find-zoom
 * columns, and hands the result to activateSearch. activateSearch runs parameterised queries on
 * customDataSet and widens a text pattern when nothing matches. It then either opens a frame,
 * whose OK or cancel calls okPerformed or cancelPerformed, or writes the first rows as
 * comma-separated columns and semicolon-separated rows. customDataSet, the query descriptors, the
 * filter and the row cache are shared across these calls and built on first use.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;
import com.talvalix.autocompletion.SearchFieldControlAutoComplete;
import com.talvalix.util.MdalUtils;
import javax.swing.JTextPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JButton;

import brivavia.database.ui.DataFrame;
import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.FullTextSearchTerm;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.ui.FindForm;
import brivavia.web.DefaultServletOutputStreamProvider;
import brivavia.web.ServletOutputStreamProvider;

public class SearchFieldControl extends Panel implements Validable,
        ColumnAware, ItemEditor, BlackBox {

    /**
     * Chooses how okPerformed writes the chosen row back: LIST_TYPE stores the comma list built by
     * select() in the bound column, while the default CODE_TYPE copies sourceColumns into
     * destinationColumns when a mapping is set.
     */
    public static final int LIST_TYPE = 1;
    public static final int CODE_TYPE = 2;

    private int type = CODE_TYPE;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    static Dictionnary res = Dictionnary.getDictionnary();
    BorderLayout borderLayout1;
    MaskableTextItemEditor fieldControl;
    /**
     * Holds the text given to setFieldControlText when no editor widget exists, as in web mode
     * where the constructors skip creating fieldControl; getFieldControlText reads it back in that
     * case.
     */
    private String fieldControlText;
    JButton buttonOk;
    JButton buttonSearch;
    QueryDataSet customDataSet;

    public Component getFieldControl() {
        return this.fieldControl;
    }

    public void setFieldControlText(String s) {
        if (fieldControl != null) {
            fieldControl.setText(s);
        } else {
            fieldControlText = s;
        }
    }
    /**
     * Set once activateSearch sees a code_statut_vie column in the results; from then on
     * autocomplete output leaves out rows whose status string compares greater than
     * SimpleDataSet.STATUT_ACTIF.
     */
    private boolean useStatusLifeInAc = false;
    DataSet ds;
    String columnName;
    /**
     * Column of the linked category's table that a code search binds its value to, and whose value
     * okPerformed reads from the chosen row.
     */
    String customColumName = "code";
    /**
     * Category whose table is searched; most entry points resolve it again through
     * setLinkedCategory, so it can change with the bound row.
     */
    Categorie boundc;
    /**
     * Parameter rows for the column query and the filter query; lastActivateSearch creates them on
     * its first call and keeps them, while list(Dao, ...) builds only a local row when pr is still
     * null.
     */
    ParameterRow pr;
    ParameterRow prf;
    LocalFindModule lfm;
    GridLayout gl;
    JButton btCache;
    JButton btAide;
    Panel panelSearch;
    /**
     * qd is the like query built by lastActivateSearch; qdf is the filter-only query, built by
     * activateSearch or lastActivateSearch when a filter exists.
     */
    QueryDescriptor qd;
    QueryDescriptor qdf;
    DataSetCache dsc;
    /**
     * Optional filter from the find module for the bound data set's category and column; when set,
     * each built query adds an equality test on the filter's column, and setFiltreValue binds its
     * value.
     */
    ItemEditorFilter filtre;
    Column colreqf;
    String currentPanelId;
    Variant v;
    /**
     * True from the moment a selection frame is shown until OK, cancel or a cache pick ends the
     * edit; okPerformed and cancelPerformed do nothing while it is false.
     */
    boolean current = false;
    /**
     * Cleared for good when loading the row cache fails or the category has no find-zoom columns;
     * that turns off both the cache window and the recording of picks in okPerformed.
     */
    boolean cache = true;

    public void setFindModule(LocalFindModule fm) {
        this.lfm = fm;
    }
    public static boolean mustPreventUser = true;
    Variant editValue;
    private int codeCategorie;

    FenetreCache fc;
    private String customTable;
    private String[] sourceColumns;
    private String[] destinationColumns;
    Helper helper;
    /**
     * Search-mode settings refreshed by fieldControl_actionPerformed: fcfirst decides whether
     * plain text goes to the code search, and stringType records whether the bound column holds
     * text.
     */
    boolean fctest = false;
    boolean fcfirst = true;
    boolean stringType = false;
    static Dao dao;
    SearchFieldControlAutoComplete autoCompleteur;
    ServletOutputStreamProvider sot;
    FullTextSearchTerm ftst;

    public SearchFieldControlAutoComplete getAutoCompleteur() {
        return this.autoCompleteur;
    }

    /**
     * Resolves the category again from the current row before returning it; a failure is only
     * printed, so the caller then gets whatever category was bound before.
     */
    public Categorie getCategorie() throws Exception {
        try {
            setLinkedCategory();

        } catch (Exception exx) {
            exx.printStackTrace();
        }
        return boundc;
    }

    /**
     * Swing widgets are made only outside web mode. In web mode fieldControl stays null, so jbInit
     * returns at once and text is kept in fieldControlText instead. Errors while creating the
     * widgets are ignored.
     */
    public SearchFieldControl() {
        if (!FindModuleProvider.isWebMode()) {
            try {

                fieldControl = new MaskableTextItemEditor();
                autoCompleteur = new SearchFieldControlAutoComplete(null, this);
                borderLayout1 = new BorderLayout();
                buttonOk = new JButton();
                buttonSearch = new JButton();
                gl = new GridLayout(2, 1);
                btCache = new JButton("...");
                btAide = new JButton("?");
                panelSearch = new Panel(gl);
                helper = Helper.getHelper();
            } catch (Exception e) {
            }
        }
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

//pour specifier par le filtre le code de la categorie et la colonne a renvoyer
    public SearchFieldControl(String codeCat, String columName, LocalFindModule fm) {
        // The parameter mdal.custumaccols.<code> fixes the autocomplete columns as a comma list,
        // each entry trimmed; for example "nom, ville" gives {"nom", "ville"}. An empty parameter
        // leaves the columns to be worked out later.
        String cac = fm.getAppliParameters().getParameter("mdal.custumaccols." + codeCat);
        if (!fm.estVide(cac)) {
            customAutoCompleteColumns = cac.split(",");
            for (int i = 0; i < customAutoCompleteColumns.length; i++) {
                customAutoCompleteColumns[i] = customAutoCompleteColumns[i].trim();
            }
        }
        if (!FindModuleProvider.isWebMode()) {
            try {
                borderLayout1 = new BorderLayout();
                fieldControl = new MaskableTextItemEditor();
                buttonOk = new JButton();
                buttonSearch = new JButton();
                gl = new GridLayout(2, 1);
                btCache = new JButton("...");
                btAide = new JButton("?");
                panelSearch = new Panel(gl);
                helper = Helper.getHelper();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // lfm is set before the code is parsed, so a non-numeric codeCat keeps the find module but
        // skips the category lookup, the column name and jbInit; the exception is only printed.
        try {
            lfm = fm;
            codeCategorie = Integer.parseInt(codeCat);
            boundc = Categorie.get(codeCategorie + "", fm);
            customColumName = columName;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCustomColumnName(String name) {
        this.customColumName = name;
    }

    public String getLinkedColumnName() {
        return this.customColumName;
    }

    /**
     * Builds the value written to the bound column in LIST_TYPE mode. It starts from the bound
     * column's current value and appends customColumName from each row of customDataSet whose
     * marque column is true, or from every row when that column is missing. Example: current value
     * "A1" and marked rows "B2" and "C3" give "A1,B2,C3". An empty current value gives ",B2,C3",
     * trimmed to "B2,C3". Returns "" when either data set is closed or empty.
     */
    public String select() throws Exception {
        DataSet ds = this.getDataSet();
        if (!ds.isOpen() || ds.getRowCount() == 0) {
            return "";
        }
        DataSet temp = this.customDataSet;
        StringBuilder toSb = new StringBuilder();
        if (!temp.isOpen() || temp.getRowCount() == 0) {
            return "";
        }
        String val = "";
        String marquecol = "marque";
        boolean useMarque = true;
        int rowpos = temp.getRow();
        // Probing the column shows whether marking is in use: a data set without a marque column
        // throws here, and every row then counts as chosen.
        try {
            temp.getBoolean(marquecol);
        } catch (Exception ig) {
            useMarque = false;
        }
        String cc = ds.getString(this.columnName);
        if (!lfm.estVide(cc)) {
            val = cc;
        } else {
            val = "";
        }

        // When marking is in use but the current row is unmarked, only that row's value is
        // returned, and the bound column's existing value is dropped.
        if (!useMarque || temp.getBoolean(marquecol)) {
            Logger.global.info("destinationtemp " + temp);
            temp.first();
            // Data set events are off while the cursor walks from the first row, so listeners on
            // customDataSet are not told of each move; they are switched back on after the scan.
            temp.enableDataSetEvents(false);
            toSb.append(val);

            do {
                // In a do-while loop, continue jumps to the while test, so temp.next() still moves
                // past an unmarked row.
                if (useMarque && !temp.getBoolean(marquecol)) {
                    continue;
                }
                toSb.append(",").append(temp.getString(customColumName));
            } while (temp.next());
            temp.enableDataSetEvents(true);
            val = toSb.toString();
            if (val.startsWith(",")) {
                val = val.substring(1);
            }

        } else {
            val = temp.getString(customColumName);
        }
        // If the joined value is blank, the cursor goes back to the row that was current on entry,
        // and that row's value is returned; otherwise the cursor stays on the last row.
        if (val == null || val.trim().length() == 0) {
            temp.goToRow(rowpos);
            val = temp.getString(customColumName);
        }
        return val;
    }

    /**
     * Wires the editor: key and action events of the text field and the OK, find, cache and help
     * buttons each go to a closure that holds this control. The field fills the centre, and the
     * cache and help buttons sit on a two-row panel on the left.
     */
    void jbInit() throws Exception {
        if (fieldControl == null) {
            return;
        }
        fieldControl.setText("");
        autoCompleteur = new SearchFieldControlAutoComplete(null, this);
        fieldControl.addKeyListener(new SearchFieldControlClosure(this));

        fieldControl.addActionListener(new SearchFieldControlClosure2(this));
        buttonOk.setText(res.getString("Ok1"));
        buttonOk.addActionListener(new SearchFieldControlClosure3(this));
        buttonSearch.setText(SearchFieldControl.res.getString("Find"));
        buttonSearch.setMnemonic(buttonSearch.getText().charAt(0));
        buttonSearch.addActionListener(new SearchFieldControlClosure4(this));


        this.setLayout(borderLayout1);
        btCache.setMnemonic(buttonSearch.getText().charAt(0));
        btCache.addActionListener(new SearchFieldControlClosure5(this));
        btAide.setMnemonic(btAide.getText().charAt(0));
        btAide.setToolTipText(res.getString("cliquer_ici_pour_aide"));
        btAide.addActionListener(new SearchFieldControlClosure6(this));
        this.add(fieldControl, BorderLayout.CENTER);
        this.add(panelSearch, java.awt.BorderLayout.WEST);

        panelSearch.add(btCache);

        panelSearch.add(btAide);
        // Falls back to the shared find module when no constructor supplied one; the find button
        // is added only when the parameter mdal.zoom_use_find_button is non-empty.
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        if (lfm != null && !lfm.estVide(lfm.getAppliParameters().getParameter("mdal.zoom_use_find_button"))) {
            this.panelSearch.add(buttonSearch);
        }
    }

    public void setColumnName(String name) {
        this.columnName = name;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public void setDataSet(DataSet dataSet) {
        this.ds = dataSet;
    }

    public DataSet getDataSet() {
        return this.ds;
    }

    public void buttonSearch_actionPerformed(ActionEvent e) {
        try {
            activateSearch(e, null, null);
        } catch (Exception ex) {
            Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Creates the working Variant once, typed like the bound column at that first call; later
     * calls keep it even if columnName changes. ds and columnName must already be set.
     */
    private void initV() throws Exception {
        if (v != null) {
            return;
        }
        Column col = this.ds.getColumn(this.columnName);
        v = new Variant(col.getDataType());
    }

    public void activateSearch(ActionEvent e, QueryDescriptor qdn, String param) throws Exception {
        activateSearch(e, qdn, param, null, null, null);
    }

    /**
     * Fetches the output stream provider on first use; a failure is printed and sot stays null.
     */
    public void initSot() {
        try {

            if (sot != null) {
                return;
            }
            sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    void executeQuery(QueryDataSet qds) throws Exception {
        executeQuery(qds, false);
    }

    /**
     * Runs or refreshes the given data set, then records its query text, the database's current
     * date, the table name, the user code and the row count through lfm.saveQuery.
     */
    void executeQuery(QueryDataSet qds, boolean refresh) throws Exception {
        if (refresh) {
            qds.refresh();
        } else {
            qds.executeQuery();
        }
        lfm.getLogger().info("requetezoomquery " + qds.getQueryString(qds) + " parametres " + qds.getQuery().getParameterRow() + " resultat " + qds);
        if (lfm != null) {
            lfm.saveQuery(qds.getQueryString(qds), AwtUtils.dbToday(), qds.getTableName(),
                    -1, lfm.getUser().getUserCode(), qds.getRowCount());
        }
    }

    /**
     * Refreshes customDataSet whatever set is passed; callers pass customDataSet, and the argument
     * feeds only the log line and the saved query record.
     */
    private void refresh(QueryDataSet qds) throws Exception {
        lfm.getLogger().info("requetezoomrefresh " + qds.getQueryString(qds) + " parametres " + qds.getQuery().getParameterRow());
        customDataSet.refresh();
        if (lfm != null) {
            lfm.saveQuery(qds.getQueryString(qds), AwtUtils.dbToday(), qds.getTableName(),
                    -1, lfm.getUser().getUserCode(), qds.getRowCount());
        }
    }

    public void activateSearch(ActionEvent e, QueryDescriptor qdn, String param, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws Exception {
        activateSearch(e, qdn, param, servlet, request, response, true);
    }
    /**
     * Column search descriptors built by initQuery, one for each value of customColumName, so the
     * SQL text and parameter row are made once and only rebound on later searches.
     */
    Map<String, QueryDescriptor> acqueries = new HashMap<String, QueryDescriptor>();
    private String[] customAutoCompleteColumns = null;
    /**
     * Last autocomplete text built without a servlet request; activateSearch clears it when a
     * search yields nothing to list.
     */
    private String lastAutoValue;

    public void setCustomAutoCompleteColumns(String[] customAutoCompleteColumns) {
        this.customAutoCompleteColumns = customAutoCompleteColumns;
    }

    /**
     * Runs the search and presents its result. With qdn, that descriptor is bound to customDataSet
     * and run if the set is closed. Without it, the value to find comes from param, then the
     * request parameter cval, then the bound column's current value. Results go to a selection
     * frame when there is no servlet and writeOutput is false; otherwise the first rows are turned
     * into autocomplete text.
     */
    public void activateSearch(ActionEvent e, QueryDescriptor qdn, String param, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, boolean writeOutput) throws Exception {
        initCustumDataSet();

        if (servlet != null) {
            Logger.global.info("parametre zoom0  " + customDataSet);
        }
        Column col = ds.getColumn(columnName);
        if (servlet != null) {
            Logger.global.info("parametre zoom1 ");
        }

        if (qdn != null) {
            if (servlet != null) {
                Logger.global.info("parametre zoom 3 " + qdn + " " + customDataSet);
            }
            // The data set is closed before its query is swapped, and the query runs only while
            // the set is closed, so a descriptor that is already bound and open is reused without
            // running again.
            if (customDataSet.getQuery() != qdn) {
                customDataSet.close();
                Logger.global.info("parametre zoom 3FF " + qdn + " " + customDataSet);
                setCustomDataSetQuery(qdn);
            }
            try {
                Logger.global.info("parametre zoom 30 " + customDataSet.getQueryString(customDataSet) + " " + param + " " + customDataSet + " " + customDataSet.isOpen());
                if (!customDataSet.isOpen()) {
                    Logger.global.info("parametre zoom 30 " + customDataSet.getQueryString(customDataSet) + " " + param + " " + customDataSet);
                    executeQuery(customDataSet);
                }
            } finally {
                if (customDataSet.getRowCount() == 0) {
                    Logger.global.info("parametre zoom 31 " + customDataSet.getQueryString(customDataSet) + " " + param + " " + customDataSet);

                }
            }
            if (servlet != null) {
                Logger.global.info("parametre zoom6 " + customDataSet);
            }

        } else {
            if (servlet != null) {
                Logger.global.info("parametre zoom41 ");
            }
            // The operator follows the type of the custom column: like for text, so callers can
            // pass patterns with %, and = for every other type.
            QueryDescriptor qdrr = acqueries.get(customColumName);
            if (qdrr == null) {

                initCustumDataSet();

                if (customDataSet.getColumn(customColumName).getDataType() == Variant.STRING) {
                    qdrr = this.initQuery(customDataSet, customTable, customColumName, " like ");
                } else {
                    qdrr = this.initQuery(customDataSet, customTable, customColumName, " = ");

                }
                acqueries.put(customColumName, qdrr);
            }
            if (servlet != null) {
                Logger.global.info("parametre zoom5 " + param);
            }
            String table = customTable;
            if (servlet != null) {
                Logger.global.info("parametre zoom actsearch " + param);
            }
            Variant v = null;

            // The bound column's value is read into an INT variant for integer columns and into a
            // STRING variant for all others; here it serves only to test for null.
            if (col.getDataType() == Variant.INT) {
                v = new Variant(Variant.INT);
            } else {
                v = new Variant(Variant.STRING);
            }
            ds.getVariant(columnName, v);

            if (servlet != null) {
                Logger.global.info("parametre zoomddd " + param);
            }
            if (lfm.estVide(param) && request != null) {
                param = request.getParameter("cval");
            }

            if (servlet != null) {
                Logger.global.info("parametre zoomcval " + param);
            }
            // With nothing to search for, only the filter query runs, listing every row that
            // matches the filter; without a filter nothing is queried here and customDataSet is
            // shown as it stands.
            if (lfm.estVide(param) && (v == null || v.isNull() || v.isAssignedNull())) {
                if (qdf == null) {
                    if (this.filtre != null) {
                        qdf = this.initQuery(customDataSet, customTable, null, " = ");
                    }
                }
                if (this.filtre != null) {
                    if (filtre instanceof DataSetAware) {
                        DataSetAware da = (DataSetAware) filtre;
                        da.setDataSet(ds);
                    }

                    // The filter first gets the bound data set, so it can read its value from the
                    // current row, then its value is bound before the query is swapped and run.
                    setFiltreValue(qdf.getParameterRow(), filtre);
                    if (customDataSet.getQuery() != qdf) {
                        customDataSet.close();
                        setCustomDataSetQuery(qdf);
                    }
                    if (customDataSet.isOpen()) {
                        refresh(customDataSet);
                    } else {
                        executeQuery(customDataSet);
                    }
                    if (servlet == null && quickEndZoom()) {
                        if (servlet != null) {
                            Logger.global.info("parametre zoom245 " + param);
                        }
                        return;
                    }
                }

            } else {
                // list binds param into the cached descriptor, reading the bound column's value
                // when param is null, and runs it.
                list(qdrr, customDataSet, customColumName, columnName, param);
                if (servlet == null && quickEndZoom()) {
                    Logger.global.info("parametre zoomez " + param);
                    return;
                }
                if (servlet != null) {
                    Logger.global.info("parametre zoomzzz " + param);
                }
                // Text searches that find nothing widen step by step: first param% as a prefix,
                // then %param% anywhere, except on big tables, where a full-text search takes the
                // place of the contains pattern. For param "dup" the patterns are "dup%" and then
                // "%dup%".
                if (customDataSet.getRowCount() == 0 && col.getDataType() == Variant.STRING && param != null) {
                    list(qdrr, customDataSet, customColumName, columnName, param + "%");
                    this.refresh(customDataSet);
                    if (customDataSet.getRowCount() == 0) {
                        if (!lfm.isBigTable(customDataSet.getTableName())) {
                            list(qdrr, customDataSet, customColumName, this.columnName, "%" + param + "%");
                        } else {

                            doFullSearch(customDataSet, param, lfm, boundc);
                        }
                    }
                    if (servlet == null && quickEndZoom()) {
                        if (servlet != null) {
                            Logger.global.info("parametre zoomqez " + param);
                        }
                        return;
                    }
                }
            }
        }
        // Puts the cursor on the first row so that both the frame and the autocomplete loop start
        // from the top.
        if (customDataSet.isOpen() && customDataSet.getRowCount() != 0) {
            customDataSet.first();
        }

        // Desktop path: shows the category's display frame over customDataSet, registers this
        // control to hear when the frame is disposed, and marks the edit as current so OK or
        // cancel take effect.
        if (servlet == null && !writeOutput) {
            try {
                Logger.global.info("parametre zoomsurp " + param);
                Afficheur aff = Afficheur.getAfficheur(boundc.getCode(), customDataSet);
                DataFrame da = (DataFrame) aff.getFrame();
                da.setDisposeListener(this);
                current = true;
                // With stacked frames, the current find panel is remembered so that OK or cancel
                // can return to it.
                if (lfm.isUseStackFrame()) {
                    currentPanelId = FindForm.getFindForm().getCurrentPanelId();
                }
                aff.setVisible(true);
                startSelection(customDataSet);
            } catch (Exception exp) {
                exp.printStackTrace();
                String message = exp.getMessage();
                Messager.messageDlg(message, res.getString("Alerte_1"), 1);
            }
        } else {
            // Autocomplete path: when the set is closed or empty, or the category has no find-zoom
            // columns, an empty line is written if possible, lastAutoValue is cleared and nothing
            // is listed.
            Logger.global.info("SERVLET NON NUL");
            String[] toCache = boundc.getFindZoomColumns();
            PrintWriter out = null;
            if (response != null && writeOutput) {
                this.initSot();
                out = sot.getPrintWriter(request, response);
            }
            // Without a writer and without writeOutput there is nowhere to put the text, so this
            // returns before any row is formatted.
            if (out == null && !writeOutput) {
                return;
            }
            if (!customDataSet.isOpen() || customDataSet.getRowCount() == 0 || toCache == null) {
                if (writeOutput && out != null) {
                    out.println("");
                }
                lastAutoValue = null;
                Logger.global.info("aucune ligne ne correpond au zoomwo ");
                return;
            }
            if (customDataSet.isOpen() && customDataSet.getRowCount() != 0) {
                customDataSet.first();
            }
            if (customDataSet.isOpen() && customDataSet.getRowCount() != 0 && toCache != null) {
                // By default the columns are the category's find-zoom columns followed by
                // customColumName, and they are cached in customAutoCompleteColumns; if the result
                // has a code_statut_vie column, it is placed in the cached list just before the
                // last entry. Find-zoom columns {nom, ville} with custom column code give {nom,
                // ville, code}, and then {nom, ville, code_statut_vie, code}.
                String[] cols = customAutoCompleteColumns;

                if (cols == null) {
                    cols = new String[toCache.length + 1];
                    System.arraycopy(toCache,
                            0,
                            cols,
                            0,
                            toCache.length);
                    cols[toCache.length] = customColumName;
                    customAutoCompleteColumns = cols;
                    Column colsv = null;
                    try {
                        colsv = customDataSet.getColumn("code_statut_vie");
                    } catch (Exception e1) {
                    }
                    if (colsv != null) {
                        useStatusLifeInAc = true;
                        String[] cols1 = new String[customAutoCompleteColumns.length + 1];
                        System.arraycopy(customAutoCompleteColumns,
                                0,
                                cols1,
                                0,
                                customAutoCompleteColumns.length);
                        cols1[customAutoCompleteColumns.length] = cols1[customAutoCompleteColumns.length - 1];
                        cols1[customAutoCompleteColumns.length - 1] = "code_statut_vie";
                        customAutoCompleteColumns = cols1;
                    }
                }

                String nbrows = "20";
                if (request != null) {
                    nbrows = request.getParameter("nbrows");
                }
                if (nbrows == null) {
                    nbrows = "10";
                }
                // The row limit is the configured list size (see initZomnbl); 10 is kept only if
                // reading it fails.
                int nrow = 10;
                try {
                    this.initZomnbl();
                    nrow = zomnbl;
                } catch (Exception e1) {
                }
                StringBuffer bf = new StringBuffer();
                Variant var = new Variant();
                // Each row becomes its columns, formatted by their own formatters, joined by
                // commas and closed by a semicolon, for example "Dupont,Paris,42;Durand,Lyon,57;".
                // A skipped row still uses up one of the nrow turns, and the loop stops early when
                // the set runs out of rows.
                for (int i = 0; i < nrow; i++) {
                    if (useStatusLifeInAc) {
                        String sv = customDataSet.getString("code_statut_vie");
                        if (sv != null && sv.compareTo(SimpleDataSet.STATUT_ACTIF) > 0) {
                            // rows with a life status above 321 are skipped
                            if (customDataSet.next()) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                    for (int j = 0; j < cols.length; j++) {
                        String s = cols[j];
                        customDataSet.getVariant(s, var);
                        bf.append(customDataSet.getColumn(s).getFormatter().format(var));
                        if (j != cols.length - 1) {
                            bf.append(",");
                        }
                    }
                    bf.append(";");
                    if (!customDataSet.next()) {
                        break;
                    }
                }
                // The text goes to the writer when asked and is also kept: in the session under
                // zcval2 when there is a request, otherwise in lastAutoValue for getLastAutoValue.
                if (writeOutput && out != null) {
                    out.println(bf.toString());
                }
                if (request != null) {
                    request.getSession().setAttribute("zcval2", bf.toString());
                } else {
                    this.lastAutoValue = bf.toString();
                }
                return;
            }
        }
    }

    /**
     * Returns null whenever customDataSet is closed or empty, even if an earlier search stored a
     * value.
     */
    public String getLastAutoValue() {
        if (!customDataSet.isOpen() || customDataSet.getRowCount() == 0) {
            return null;
        }
        return lastAutoValue;
    }

    /**
     * Variant of activateSearch that rebuilds its like query and filter query on every call
     * instead of caching them per column, and always binds the value into pr. It shows the frame
     * whenever servlet is null, whatever writeOutput is, and otherwise writes autocomplete text
     * from the find-zoom columns plus customColumName with no status filtering.
     */
    public void lastActivateSearch(ActionEvent e, QueryDescriptor qdn, String param, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, boolean writeOutput) throws Exception {
        initCustumDataSet();

        if (servlet != null) {
            Logger.global.info("parametre zoom0 ");
        }
        Column col = ds.getColumn(columnName);
        if (servlet != null) {
            Logger.global.info("parametre zoom1 ");
        }

        if (qdn != null) {
            if (servlet != null) {
                Logger.global.info("parametre zoom 3");
            }
            if (customDataSet.getQuery() != qdn) {
                customDataSet.close();
                setCustomDataSetQuery(qdn);
            }
            if (!customDataSet.isOpen()) {
                executeQuery(customDataSet);
            }
            if (servlet != null) {
                Logger.global.info("parametre zoom " + customDataSet);
            }

        } else {
            if (servlet != null) {
                Logger.global.info("parametre zoom4 ");
            }
            // pr and prf are built only on the first call; the filter is looked up from the bound
            // data set's category when that set is Categorisable.
            if (pr == null) {
                if (this.ds instanceof Categorisable) {
                    Categorisable ctt = (Categorisable) ds;
                    String mcat = ctt.getCategorie();
                    this.filtre = this.lfm.getItemEditorFilter(mcat, columnName);
                }
                colreqf = null;
                pr = new ParameterRow();
                Column colreq = new Column();
                colreq.setColumnName(customColumName);
                colreq.setDataType(col.getDataType());
                pr.setColumns(new Column[]{colreq});
                if (this.filtre != null) {
                    prf = new ParameterRow();
                    colreqf = new Column();
                    colreqf.setColumnName(this.filtre.getCustomColumnName());
                    colreqf.setDataType(customDataSet.getColumn(this.filtre.getCustomColumnName()).getDataType());
                    prf.setColumns(new Column[]{colreqf});
                }
            }
            if (servlet != null) {
                Logger.global.info("parametre zoom5 " + param);
            }
            String table = customTable;
            // The LIKE right side is the ":" parameter, so pr's value is bound into this text.
            String query = "select * from " + table + " where " + customColumName + " like :" + customColumName;
            // The like query is rebuilt on every call, so the descriptor comparison below always
            // finds a new one and swaps the query.
            qd = new QueryDescriptor(lfm.getDatabase(), query, pr);
            if (this.filtre != null) {
                query = "select * from " + table + " where " + this.filtre.getCustomColumnName() + " =:" + this.filtre.getCustomColumnName();
                qdf = new QueryDescriptor(lfm.getDatabase(), query, prf);
            }
            if (servlet != null) {
                Logger.global.info("parametre zoom " + param);
            }
            Variant v = null;

            if (col.getDataType() == Variant.INT) {
                v = new Variant(Variant.INT);
            } else {
                v = new Variant(Variant.STRING);
            }
            ds.getVariant(columnName, v);

            if (servlet != null) {
                Logger.global.info("parametre zoom " + param);
            }
            if (lfm.estVide(param) && request != null) {
                param = request.getParameter("cval");
            }

            if (servlet != null) {
                Logger.global.info("parametre zoomcval " + param);
            }
            // The filter's value is bound according to the filter column's type; a BIGDECIMAL
            // filter column receives the filter's integer value.
            if (lfm.estVide(param) && (v == null || v.isNull() || v.isAssignedNull())) {
                if (colreqf != null) {


                    if (filtre instanceof DataSetAware) {
                        DataSetAware da = (DataSetAware) filtre;
                        da.setDataSet(ds);
                    }
                    if (colreqf.getDataType() == Variant.INT) {
                        prf.setInt(filtre.getCustomColumnName(), filtre.getIntValue());
                    }
                    if (colreqf.getDataType() == Variant.BIGDECIMAL) {
                        prf.setBigDecimal(filtre.getCustomColumnName(), new BigDecimal(filtre.getIntValue()));
                    }
                    if (colreqf.getDataType() == Variant.STRING) {
                        prf.setString(filtre.getCustomColumnName(), filtre.getStringValue());
                    }
                    if (customDataSet.getQuery() != qdf) {
                        customDataSet.close();
                        setCustomDataSetQuery(qdf);
                    }
                    if (customDataSet.isOpen()) {
                        refresh(customDataSet);
                    } else {
                        executeQuery(customDataSet);
                    }
                    if (servlet == null && quickEndZoom()) {
                        if (servlet != null) {
                            Logger.global.info("parametre zoom245 " + param);
                        }
                        return;
                    }
                }

            } else {
                if (servlet != null) {
                    Logger.global.info("parametre zoomcus " + param);
                }
                if (customDataSet.getQuery() != qd) {
                    Thread.dumpStack();
                    customDataSet.close();
                    setCustomDataSetQuery(qd);
                }
                if (servlet != null) {
                    Logger.global.info("parametre zoomzz " + param);
                }
                // param is parsed according to the column's type, and when param is null the bound
                // row's value is copied instead. BIGDECIMAL text goes through Integer.parseInt, so
                // only whole numbers are accepted.
                if (col.getDataType() == Variant.INT) {

                    if (param == null) {
                        pr.setInt(customColumName, ds.getInt(columnName));
                    } else {
                        pr.setInt(customColumName, Integer.parseInt(param));
                    }
                } else if (col.getDataType() == Variant.BIGDECIMAL) {
                    if (param == null) {
                        pr.setBigDecimal(customColumName, ds.getBigDecimal(columnName));
                    } else {
                        pr.setBigDecimal(customColumName, new BigDecimal(Integer.parseInt(param)));
                    }
                } else {
                    if (param == null) {
                        pr.setString(customColumName, ds.getString(columnName));
                    } else {
                        pr.setString(customColumName, param);
                    }
                }
                if (servlet != null) {
                    Logger.global.info("parametre zoomza " + param);
                }
                if (customDataSet.isOpen()) {
                    refresh(customDataSet);
                } else {
                    Logger.global.info("requete a executer pour le zoom " + customDataSet.getQueryString(customDataSet));
                    executeQuery(customDataSet);
                }
                if (servlet == null && quickEndZoom()) {
                    Logger.global.info("parametre zoomez " + param);
                    return;
                }
                if (servlet != null) {
                    Logger.global.info("parametre zoomzzz " + param);
                }
                // Same widening as in activateSearch, but done by rebinding pr and refreshing
                // instead of building a new descriptor.
                if (customDataSet.getRowCount() == 0 && col.getDataType() == Variant.STRING && param != null) {
                    pr.setString(customColumName, param + "%");
                    this.refresh(customDataSet);
                    if (customDataSet.getRowCount() == 0) {
                        if (!lfm.isBigTable(customDataSet.getTableName())) {
                            pr.setString(customColumName, "%" + param + "%");
                            refresh(customDataSet);
                        } else {

                            doFullSearch(customDataSet, param, lfm, boundc);
                        }
                    }
                    if (servlet == null && quickEndZoom()) {
                        if (servlet != null) {
                            Logger.global.info("parametre zoomqez " + param);
                        }
                        return;
                    }
                }
            }
        }
        if (servlet == null) {
            try {
                Logger.global.info("parametre zoomsurp " + param);
                Afficheur aff = Afficheur.getAfficheur(boundc.getCode(), customDataSet);
                DataFrame da = (DataFrame) aff.getFrame();
                da.setDisposeListener(this);
                current = true;
                if (lfm.isUseStackFrame()) {
                    currentPanelId = FindForm.getFindForm().getCurrentPanelId();
                }
                aff.setVisible(true);
                startSelection(customDataSet);


            } catch (Exception exp) {
                exp.printStackTrace();
                String message = exp.getMessage();
                Messager.messageDlg(message, res.getString("Alerte_1"), 1);
            }
        } else {
            Logger.global.info("aucune ligne ne correpond au zoom else");
            String[] toCache = boundc.getFindZoomColumns();
            PrintWriter out = null;
            if (response != null && writeOutput) {
                this.initSot();
                out = sot.getPrintWriter(request, response);
            }
            // Here a missing writer always ends the call, so with writeOutput false nothing is
            // stored in the session.
            if (out == null) {
                return;
            }
            if (customDataSet.getRowCount() == 0 || toCache == null) {
                if (writeOutput) {
                    out.println("");
                }
                Logger.global.info("aucune ligne ne correpond au zoom__ ");
                return;
            }
            if (customDataSet.getRowCount() != 0) {
                customDataSet.first();
            }
            if (customDataSet.getRowCount() != 0 && toCache != null) {
                if (toCache != null) {
                    String[] cols = new String[toCache.length + 1];
                    System.arraycopy(toCache,
                            0,
                            cols,
                            0,
                            toCache.length);
                    {
                        cols[toCache.length] = customColumName;
                    }
                    String nbrows = request.getParameter("nbrows");
                    if (nbrows == null) {
                        nbrows = "10";
                    }
                    int nrow = 10;
                    try {
                        this.initZomnbl();
                        nrow = zomnbl;
                    } catch (Exception e1) {
                    }
                    StringBuffer bf = new StringBuffer();
                    Variant var = new Variant();
                    for (int i = 0; i < nrow; i++) {
                        for (int j = 0; j < cols.length; j++) {
                            String s = cols[j];
                            customDataSet.getVariant(s, var);
                            bf.append(customDataSet.getColumn(s).getFormatter().format(var));
                            if (j != cols.length - 1) {
                                bf.append(",");
                            }
                        }
                        bf.append(";");
                        if (!customDataSet.next()) {
                            break;
                        }
                    }
                    if (writeOutput) {
                        out.println(bf.toString());
                    }
                    request.getSession().setAttribute("zcval2", bf.toString());
                    Logger.global.info("zoom_envoye " + bf.toString());
                    return;
                }
            }
        }

    }

    /**
     * Decides which category and table the search uses for the current row, loads that category's
     * data set, and fixes the autocomplete columns and whether calculated columns appear in them.
     */
    private void setLinkedCategory() throws Exception {
        String tableName = this.getDataSet().getTableName();
        String field = this.getColumnName();
        int ccat = lfm.getDynamicZoomedCategory(tableName, field, this.getDataSet());
        Logger.global.info("zoomed category " + tableName + field + " " + ccat);
        System.out.println("zoomed category " + tableName + field + " " + ccat);
        SfcDescriptor sfd = null;
        // -1 from getDynamicZoomedCategory means the row does not choose a category and the fixed
        // codeCategorie is used; 0 stops with a message asking the user to choose the element
        // type; any other value is the category to search, and its SfcDescriptor is cached in
        // queryDescriptors under its code as text.
        if (ccat == -1) {
            boundc = lfm.getCategorie(this.codeCategorie);
        } else if (ccat == 0) {
            throw new Exception(lfm.getDefaultResourceValue("Choisir le type d'elements concernes"));
        } else {
            boundc = lfm.getCategorie(ccat);
            if (queryDescriptors == null) {
                queryDescriptors = new HashMap<String, SfcDescriptor>();
            }
            sfd = queryDescriptors.get(ccat + "");
            if (sfd == null) {
                sfd = new SfcDescriptor();
                queryDescriptors.put(ccat + "", sfd);
            }
        }
        if (boundc == null || boundc.getTable() == null) {
            throw new Exception(lfm.getDefaultResourceValue("Categorie ou table associee non trouvee") + " " + ccat + " " + this.codeCategorie);
        }

        setCustomTable(boundc.getTable().getLibelle());
        // Both checks below apply only to a category chosen by the row, because only that case
        // creates a descriptor.
        customDataSet = lfm.getDataSet(boundc.getCode());
        if (sfd != null) {
            sfd.setCustomDataSet(customDataSet);
        }
        if (sfd != null) {
            this.customAutoCompleteColumns = sfd.getCustomAutoCompleteColumns();
        }
        // Columns are read from mdal.custumaccols.<code> when none are known and either the first
        // scan is still pending or the row chose a category other than codeCategorie;
        // codeCategorie then follows that category. showCalcFieldInAc becomes true if any listed
        // column has calc type 1.
        if (customAutoCompleteColumns == null && (calcFieldsACC || ccat != codeCategorie && ccat != -1)) {
            showCalcFieldInAc = false;
            if (ccat == -1) {
                ccat = codeCategorie;
            } else {
                codeCategorie = ccat;
            }
            String cac = lfm.getAppliParameters().getParameter("mdal.custumaccols." + ccat);
            if (!lfm.estVide(cac)) {
                customAutoCompleteColumns = cac.split(",");
                for (int i = 0; i < customAutoCompleteColumns.length; i++) {
                    customAutoCompleteColumns[i] = customAutoCompleteColumns[i].trim();
                    Column col = customDataSet.getColumn(customAutoCompleteColumns[i]);
                    if (col.getCalcType() == 1) {
                        showCalcFieldInAc = true;
                    }
                }

            }
            calcFieldsACC = false;
        }
        // When columns were already known, the calc-type scan still runs once; calcFieldsACC is
        // cleared after either scan, so later calls skip both.
        if (customAutoCompleteColumns != null && calcFieldsACC) {
            showCalcFieldInAc = false;
            for (String s : customAutoCompleteColumns) {
                Column col = customDataSet.getColumn(s);
                if (col.getCalcType() == 1) {
                    showCalcFieldInAc = true;
                    break;
                }

            }
            calcFieldsACC = false;
        }
        // The columns are stored in the category's descriptor only if it had none, so the first
        // set found for a category stays.
        if (customAutoCompleteColumns != null && sfd != null && sfd.getCustomAutoCompleteColumns() == null) {
            sfd.setCustomAutoCompleteColumns(customAutoCompleteColumns);
        }

    }
    /**
     * showCalcFieldInAc decides whether fieldControl_actionPerformed leaves calculated captions on
     * during autocomplete; calcFieldsACC stays true until the first calc-type scan.
     */
    private boolean showCalcFieldInAc = false;
    private boolean calcFieldsACC = true;

    /**
     * Errors from setLinkedCategory are printed and ignored, and customDataSet is then fetched
     * again for boundc, replacing the set that setLinkedCategory stored. The table name comes from
     * the data set, or else from the category's table label; if both are null a dialog is shown
     * and customTable keeps its old value.
     */
    void initCustumDataSet() throws Exception {
        try {
            this.setLinkedCategory();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.customDataSet = lfm.getDataSet(boundc);
        String table = customDataSet.getTableName();
        if (table == null) {
            table = boundc.getTable().getLibelle();
        }
        if (table == null) {
            Messager.messageDlg(res.getString("recherche_impossible"), res.getString("Alerte_1"), 1);
            return;
        }
        customTable = table;
    }

    /**
     * Ends a frame selection without a change: the bound column's current value is read into v,
     * the editor restarts with it, and current is cleared. Errors while preparing v are ignored.
     */
    public void cancelPerformed(ActionEvent e) {
        if (!this.current) {
            return;
        }
        if (lfm.isUseStackFrame()) {
            FindForm.getFindForm().setCurrentPanelId(this.currentPanelId);
        }
        try {
            initCustumDataSet();
            initV();
        } catch (Exception ex) {
        }
        ds.getVariant(this.columnName, v);

        fieldControl.endEdit(false);
        fieldControl.startEdit(v, this.getBounds(), null);
        this.validate();
        setVisible(true);
        requestFocus();
        current = false;
    }

    /**
     * Takes the row under the cursor of customDataSet as the choice. It loads the row cache once
     * if caching is on, records the row in it, and reads customColumName into v. It then writes
     * back either the select() list (LIST_TYPE) or the mapped source columns. A failure up to that
     * point shows a dialog and leaves current set; after it, the editor restarts with v and the
     * data set is told that the selection ended.
     */
    public void okPerformed(ActionEvent e) {
        if (!this.current) {
            return;
        }
        String valeur = null;

        try {
            initCustumDataSet();
            initV();

            if (cache && dsc == null) {
                try {
                    String[] toCache = boundc.getFindZoomColumns();
                    if (toCache != null) {
                        // Cache columns put customColumName first and then the find-zoom columns:
                        // {nom, ville} with code gives {code, nom, ville}.
                        String[] cols = new String[toCache.length + 1];
                        System.arraycopy(toCache,
                                0,
                                cols,
                                1,
                                toCache.length);
                        cols[0] = customColumName;
                        dsc = DataSetCache.loadCache(codeCategorie, columnName, cols, customDataSet);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    cache = false;
                }
            }
            try {
                if (cache && dsc != null) {
                    dsc.add();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // The chosen value is read as text for text columns and as an int for every other
            // type; it is only logged, while v carries the value into the editor.
            valeur = (customDataSet.getColumn(customColumName).getDataType() == Variant.STRING ? customDataSet.getString(customColumName) : "" + customDataSet.getInt(customColumName));
            customDataSet.getVariant(customColumName, v);
            Logger.global.info("valeur recup " + valeur);
            if (getType() == LIST_TYPE) {
                getDataSet().setString(this.columnName, this.select());
            } else if (sourceColumns != null) {
                QueryDataSet.copyTo(sourceColumns, this.customDataSet, destinationColumns, this.getDataSet());
            }

        } catch (Exception exp) {
            exp.printStackTrace();
            String message = exp.getMessage();
            Messager.messageDlg(message, res.getString("Alerte_1"), 1);
            return;
        }
        if (lfm.isUseStackFrame()) {
            FindForm.getFindForm().setCurrentPanelId(this.currentPanelId);
        }
        try {
            fieldControl.endEdit(false);
            fieldControl.startEdit(v, this.getBounds(), null);
            this.validate();
            requestFocus();
            current = false;
            if (focusCandidate != null) {
            }
            endSelection(customDataSet);
        } catch (Exception exp) {
            exp.printStackTrace();
            String message = exp.getMessage();
            Messager.messageDlg(message, res.getString("Alerte_1"), 1);
            return;
        }
    }
    private Component focusCandidate;

    /**
     * Removes the panel with the cache and help buttons for good, and adds a focus listener built
     * around the given component.
     */
    public void setFocusCandidate(Component focusCand) {
        this.focusCandidate = focusCand;
        this.addFocusListener(new MyFocusListener(focusCand));
        this.remove(panelSearch);
        this.panelSearch.setVisible(false);
    }

    /**
     * Returns false here, so the early returns it guards are never taken unless a subclass
     * overrides it.
     */
    boolean quickEndZoom() {
        return false;
    }

    /**
     * Used when a row is picked from the cache window: the value comes from the current row of
     * dsc, mapped columns are copied too, and copy errors are ignored. The editor then restarts
     * with that value.
     */
    public void buttonCacheOk_actionPerformed(ActionEvent e) {
        try {
            initV();
            dsc.getVariant(customColumName, v);
            try {
                if (sourceColumns != null) {
                    DataSetCache.copyTo(sourceColumns, dsc, destinationColumns, this.getDataSet());
                }
            } catch (Exception e1) {
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            String message = exp.getMessage();
            Messager.messageDlg(message, res.getString("Alerte_1"), 1);
            return;
        }
        fieldControl.endEdit(false);
        fieldControl.startEdit(v, this.getBounds(), null);
        this.validate();
        setVisible(true);
        requestFocus();
        current = false;
    }

    /**
     * Turns typed text into a value of the bound column's type, writes it to the bound data set
     * and restarts the editor with it.
     */
    public void endEdit(String value) throws Exception {
        initV();
        Column col = this.getDataSet().getColumn(this.getColumnName());
        if (col.getDataType() == Variant.STRING) {
            v = new Variant(Variant.STRING);
            v.setString(value);

        }
        // For non-text columns the type comes from v as initV first created it; INT, SHORT and
        // LONG text is parsed, and non-numeric text throws NumberFormatException to the caller.
        // Other types keep v's previous value.
        if (v.getType() == Variant.INT) {
            v = new Variant(Variant.INT);
            v.setInt(Integer.parseInt(value));
        }
        if (v.getType() == Variant.SHORT) {
            v = new Variant(Variant.SHORT);
            v.setShort(Short.parseShort(value));
        }
        if (v.getType() == Variant.LONG) {
            v = new Variant(Variant.LONG);
            v.setLong(Long.parseLong(value));
        }
        fieldControl.endEdit(false);
        this.getDataSet().setVariant(this.getColumnName(), v);
        fieldControl.startEdit(v, this.getBounds(), null);
        this.validate();
        setVisible(true);
        requestFocus();
        current = false;
    }

    public Object getValue() {
        return fieldControl.getValue();
    }

    public Component getComponent() {
        return this;
    }

    /**
     * The data must be a Variant, since it is kept in editValue by cast. Colours and font come
     * from the site when one is given; the panel then takes the given bounds and focus goes to the
     * inner field.
     */
    public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {


        editValue = (Variant) data;
        fieldControl.startEdit(data, bounds, site);
        if (site != null) {
            this.setBackground(site.getBackground());
            this.setForeground(site.getForeground());
            this.setFont(site.getFont());
        }
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        this.validate();
        setVisible(true);
        fieldControl.requestFocus();

    }

    public void changeBounds(Rectangle bounds) {
        fieldControl.changeBounds(bounds);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        this.validate();
    }

    public boolean canPost() {
        return fieldControl.canPost();
    }

    /**
     * Passes the posted flag on to the inner editor; the bound data set is not written here.
     */
    public void endEdit(boolean posted) {
        fieldControl.endEdit(posted);
        Logger.global.info("posted " + posted);
    }

    /**
     * The category is looked up by code at once; a failed lookup is printed and boundc keeps its
     * previous value.
     */
    public void setCodeCategorie(int newCodeCategorie) {
        codeCategorie = newCodeCategorie;
        try {
            boundc = Categorie.get(codeCategorie);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Reports the category resolved from the current row, falling back to the stored code when
     * resolving fails.
     */
    public int getCodeCategorie() {
        try {
            return getCategorie().getCode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return codeCategorie;
    }

    /**
     * Shows the help text stored under the key mdal.zoomhelp.
     */
    void btAide_actionPerformed(ActionEvent e) {
        helper.showHelpMessage(lfm, "mdal.zoomhelp");
        new JTextPane();
    }

    /**
     * Loads the row cache on first use, with customColumName first and then the find-zoom columns;
     * a category with no find-zoom columns, or a load error, turns caching off. The cache window
     * is built once and shown again on later clicks.
     */
    void btCache_actionPerformed(ActionEvent e) {
        if (cache && dsc == null) {
            try {

                initCustumDataSet();
                String[] toCache = boundc.getFindZoomColumns();
                if (toCache == null) {
                    cache = false;
                    return;
                }

                String[] cols = new String[toCache.length + 1];
                System.arraycopy(toCache,
                        0,
                        cols,
                        1,
                        toCache.length);
                {
                    cols[0] = customColumName;
                }

                dsc = DataSetCache.loadCache(codeCategorie, columnName, cols, customDataSet);

            } catch (Exception ignore) {
                ignore.printStackTrace();
                cache = false;
            }

        }
        if (!cache) {
            return;
        }
        if (fc == null) {
            fc = new FenetreCache(dsc, this);

        }


        fc.setVisible(true);
    }

    public void fieldControl_actionPerformed(ActionEvent e) {
        try {
            fieldControl_actionPerformed(e, null, null, null);
        } catch (Exception exp) {
            exp.printStackTrace();
            String message = exp.getMessage();
            Messager.messageDlg(message, res.getString("Alerte_1"), 1);
            return;
        }
    }

    public synchronized void fieldControl_actionPerformed(ActionEvent e,
            HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws Exception {
        this.fieldControl_actionPerformed(e, servlet, request, response, true);
    }
    /**
     * -1 until initZomnbl reads the list size; any other value then stays for the life of this
     * control.
     */
    private int zomnbl = -1;
    /**
     * Caption calc option in force before an autocomplete search, put back in the finally block of
     * fieldControl_actionPerformed.
     */
    private int lastAcCalcFieldOption;
    Map<String, SfcDescriptor> queryDescriptors;
    TableDataSet dataSetAutocomplete;

    /**
     * The parameter mdal.zoomlistsize.<table in lower case> wins when it exists, otherwise
     * mdal.zoomlistsize is used; both default to 20. customDataSet must be set.
     */
    void initZomnbl() {
        if (zomnbl == -1) {
            String spm = lfm.getAppliParameters().getParameter("mdal.zoomlistsize." + this.customDataSet.getTableName().toLowerCase());

            if (spm == null) {
                zomnbl = lfm.getIntAppliParameter("mdal.zoomlistsize", 20);
            } else {
                zomnbl = lfm.getIntAppliParameter("mdal.zoomlistsize." + this.customDataSet.getTableName().toLowerCase(), 20);
            }
        }
    }

    /**
     * Builds a parameterised query on the custom table, also looking up the filter for the bound
     * data set's category. With table client, column code, operator " like " and filter column
     * agence, the text is "select * from client where code like :code and agence =:agence"; with a
     * null column only the filter test remains. Parameter types come from customDataSet's columns.
     */
    QueryDescriptor initQuery(QueryDataSet customDataSet, String customTable, String column, String operator) throws Exception {
        lfm.getLogger().info("Parametre de la requete avec filtreA " + this.qdf);
        ParameterRow pr = new ParameterRow();
        if (this.ds instanceof Categorisable) {
            Categorisable ctt = (Categorisable) ds;
            String mcat = ctt.getCategorie();
            this.filtre = this.lfm.getItemEditorFilter(mcat, columnName);
        }
        Column colreqf = null;
        pr = new ParameterRow();

        Column colreq = null;
        if (column != null) {
            colreq = new Column();
            colreq.setColumnName(column);
            colreq.setDataType(customDataSet.getColumn(column).getDataType());
        }
        if (this.filtre != null) {
            colreqf = new Column();
            colreqf.setColumnName(this.filtre.getCustomColumnName());
            colreqf.setDataType(customDataSet.getColumn(this.filtre.getCustomColumnName()).getDataType());
            if (colreq != null) {
                pr.setColumns(new Column[]{colreq, colreqf});
            } else {
                pr.setColumns(new Column[]{colreqf});
            }
        } else if (colreq != null) {
            pr.setColumns(new Column[]{colreq});
        }
        String query =null;
        if (column != null) {
            query = "select * from " + customTable + " where " + column + operator + (":" + column);
            if (this.filtre != null) {
                query += (" and " + this.filtre.getCustomColumnName() + " =:" + this.filtre.getCustomColumnName());
            }
        }else if (this.filtre != null) {
            query = "select * from " + customTable + " where " + (this.filtre.getCustomColumnName() + " =:" + this.filtre.getCustomColumnName());
        }
        return new QueryDescriptor(lfm.getDatabase(), query, pr);
    }

    /**
     * Binds value into the descriptor's parameter row according to the type of the custom column:
     * INT and BIGDECIMAL text is parsed as an integer, and a null value copies the bound row's
     * column instead. The filter value is bound too, then the query runs on customDataSet.
     */
    void list(QueryDescriptor qdf, QueryDataSet customDataSet, String custumcolumn, String colName, String value) throws Exception {
        lfm.getLogger().info("Parametre de la requete avec filtreA " + qdf);
        ReadWriteRow pr = qdf.getParameterRow();
        Column col = customDataSet.getColumn(custumcolumn);
        if (col.getDataType() == Variant.INT) {
            if (value == null) {
                pr.setInt(custumcolumn, ds.getInt(colName));
            } else {
                pr.setInt(custumcolumn, Integer.parseInt(value));
            }
        } else if (col.getDataType() == Variant.BIGDECIMAL) {
            if (value == null) {
                pr.setBigDecimal(custumcolumn, ds.getBigDecimal(columnName));
            } else {
                pr.setBigDecimal(custumcolumn, new BigDecimal(Integer.parseInt(value)));
            }
        } else {
            if (value == null) {
                pr.setString(custumcolumn, ds.getString(columnName));
            } else {
                pr.setString(custumcolumn, value);
            }
        }
        if (filtre != null) {
            setFiltreValue(pr, filtre);
        }
        // The set is closed whenever it is open or bound to another descriptor, so each call runs
        // the query afresh, even with the same descriptor.
        if (customDataSet.isOpen() || customDataSet.getQuery() != qdf) {
            lfm.getLogger().info("Parametre de la requete avec filtre0 " + qdf);
            customDataSet.close();
            setCustomDataSetQuery(qdf);
        }
        lfm.getLogger().info("Parametre de la requete avec filtre " + qdf);
        executeQuery(customDataSet);
    }

    /**
     * A descriptor cached for the current category takes over completely; otherwise the column
     * query is built in its own descriptor and rebound, leaving the filter query qdf alone.
     */
    void list(Dao dao, QueryDataSet customDataSet, String customTable, String column, String operator, String value, boolean bool) throws Exception {
        QueryDescriptor descripteur = this.qdf;
        SfcDescriptor sfcd = null;
        if (queryDescriptors != null) {
            sfcd = queryDescriptors.get(boundc.getCode() + "");
            if (sfcd != null) {
                sfcd.list(dao, ds, customTable, column, operator, value, bool, columnName, lfm, this);
                return;
            }
        }
        lfm.getLogger().info("Parametre de la requete avec filtreA " + qdf);
        ParameterRow pr = this.pr;

        // Without a stored pr, a new parameter row and query text are built here on every call,
        // since the new row is held only in a local variable.
        if (pr == null) {
            if (this.ds instanceof Categorisable) {
                Categorisable ctt = (Categorisable) ds;
                String mcat = ctt.getCategorie();
                this.filtre = this.lfm.getItemEditorFilter(mcat, columnName);
            }
            colreqf = null;
            pr = new ParameterRow();

            Column colreq = new Column();
            colreq.setColumnName(column);
            colreq.setDataType(customDataSet.getColumn(column).getDataType());
            if (this.filtre != null) {
                colreqf = new Column();
                colreqf.setColumnName(this.filtre.getCustomColumnName());
                colreqf.setDataType(customDataSet.getColumn(this.filtre.getCustomColumnName()).getDataType());
                pr.setColumns(new Column[]{colreq, colreqf});
            } else {
                pr.setColumns(new Column[]{colreq});
            }
            String query = "select * from " + customTable + " where " + column + operator + (":" + column);
            if (this.filtre != null) {
                query += (" and " + this.filtre.getCustomColumnName() + " =:" + this.filtre.getCustomColumnName());
            }
            descripteur = new QueryDescriptor(lfm.getDatabase(), query, pr);
        }
        // The value is always bound as a string, since this path serves the like searches on
        // find-zoom columns.
        pr.setString(column, value);
        if (filtre != null) {
            setFiltreValue(pr, filtre);
        }
        if (customDataSet.isOpen() || customDataSet.getQuery() != descripteur) {
            lfm.getLogger().info("Parametre de la requete avec filtre0 " + descripteur);
            customDataSet.close();
            setCustomDataSetQuery(descripteur);
        }
        lfm.getLogger().info("Parametre de la requete avec filtre " + qdf);
        executeQuery(customDataSet);
    }

    /**
     * Main entry for a typed search. After resolving the category and data set, it may turn away
     * short input, decides between a code search and a search on one of the find-zoom columns,
     * runs that search, and passes the result on to activateSearch.
     */
    public synchronized void fieldControl_actionPerformed(ActionEvent e,
            HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, boolean writeOutput) throws Exception {
        try {
            this.setLinkedCategory();
        } catch (Exception exx) {
            exx.printStackTrace();
        }
        String valRech = getFieldControlText();

        initCustumDataSet();
        Logger.global.info("elements de recherche " + customDataSet.getTableName() + " " + customDataSet + " " + boundc.getCode() + " " + customDataSet.getQueryString(customDataSet));
        Logger.global.info("valeur recherche zoom0 " + valRech);

        // Unless empty queries are allowed for the category, a value shorter than the minimum size
        // (mdal.acmin), or a number shorter than 7 characters, gets an empty reply and no query:
        // with a minimum of 3, "ab" and "12345" stop here while "abc" goes on. An empty value
        // stops only when there is a response.
        if (!lfm.enableEmptyQuery(boundc.getCode())) {
            int acl = this.getMinimumAcRequestSize(this.customDataSet.getTableName());
            if (!lfm.estVide(valRech) && (valRech.trim().length() < acl || isNumber(valRech) && valRech.trim().length() < 7)) {
                if (response != null && writeOutput) {
                    this.initSot();
                    PrintWriter out = sot.getPrintWriter(request, response);
                    out.println("");
                }
                return;
            } else if (lfm.estVide(valRech) && response != null) {
                if (writeOutput) {
                    this.initSot();
                    PrintWriter out = sot.getPrintWriter(request, response);
                    out.println("");
                }
                return;
            }
        }

        // The find-by-code-first choice is read from mdal.findbycodefirst_<table>_<column>, then
        // from mdal.findbycodefirst_<column>, then from lfm.isFindByCodeFirst(); a non-empty
        // parameter means true only when it equals "true", ignoring case. fctest stays false, so
        // this runs on every call.
        if (!this.fctest) {
            String findOption = lfm.getUserAppliParameter("mdal.findbycodefirst_" + boundc.getTable().getLibelle().toLowerCase() + "_" + this.getColumnName().toLowerCase());
            if (lfm.estVide(findOption)) {
                findOption = lfm.getUserAppliParameter("mdal.findbycodefirst_" + this.getColumnName().toLowerCase());
            }
            this.fcfirst = lfm.estVide(findOption) ? lfm.isFindByCodeFirst() : findOption.compareToIgnoreCase("true") == 0;
            this.stringType = (this.getDataSet().getColumn(this.getColumnName()).getDataType() == Variant.STRING);
            this.fctest = false;
        }

        if (lfm.estVide(valRech) && request != null) {
            valRech = request.getParameter("cval");
        }
        if (lfm.estVide(valRech)) {
            valRech = "";
        }

        valRech = valRech.trim();

        // When the code search does not come first, a plain integer such as "123" becomes "-123",
        // so it still reaches the code search below.
        if (!fcfirst) {
            try {
                if (!valRech.startsWith("-")) {
                    Integer.parseInt(valRech);//if number & automat find number mode, add -
                    valRech = "-" + valRech;
                }

            } catch (Exception exx) {
            }
        }
        Logger.global.info("valeur recherche zoom1 " + valRech);
        // The caption calc option is saved before and restored in finally, so turning off
        // calculated captions for autocomplete cannot outlast this call, even when it fails.
        if (writeOutput) {
            lastAcCalcFieldOption = DefaultCalcFieldManager.getInstance(lfm).getCaptionCalcOption();
            if (!showCalcFieldInAc) {
                DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
            }
        }
        try {
            if (lfm.estVide(valRech)) {
                activateSearch(e, null, null, servlet, request, response, writeOutput);
                return;
            }


            // A leading dash flips the default: with fcfirst, "abc" searches the code column and
            // "-abc" a find-zoom column; without fcfirst, "-abc" searches the code column for
            // "abc" and "abc" searches a find-zoom column.
            if (fcfirst && !valRech.startsWith("-")) {
                activateSearch(e, null, valRech, servlet, request, response, writeOutput);
                return;
            } else if (!fcfirst && valRech.startsWith("-")) {
                activateSearch(e, null, valRech.substring(1), servlet, request, response, writeOutput);
                return;
            }

            if (boundc != null) {
                Logger.global.info("Categorie associee " + boundc.getLibelle());
            }

            String[] cols = boundc.getFindZoomColumns();
            Logger.global.info("colonnes de zoom ");
            if (cols != null) {
                for (String s : cols) {
                    Logger.global.info(s);
                }
            }

            if (cols == null) {
                Logger.global.info("pas de colonnes zooms; je retourne");
                return;
            }
            initCustumDataSet();
            int i = 0;
            // The number of leading dashes picks the find-zoom column: none or one gives cols[0],
            // two give cols[1]. A value made only of dashes runs an unfiltered search, and more
            // dashes than columns falls back to a code search on the remaining text. With three
            // columns, "--dup" searches cols[1] for "dup%", and "----dup" runs a code search for
            // "dup".
            while (i < valRech.length() && valRech.charAt(i) == '-') {
                i++;
            }

            if (i == valRech.length()) {
                Logger.global.info("activatecolength0");
                activateSearch(e, null, null, servlet, request, response, writeOutput);
                return;
            }
            i = i - 1;
            if (i >= cols.length) {
                Logger.global.info("activatecolength");
                activateSearch(e, null, valRech.substring(i + 1), servlet, request, response, writeOutput);
                return;
            }
            String colon = cols[(i < cols.length ? (i < 0) ? 0 : i : cols.length - 1)];
            Logger.global.info("Colonne associee pour zoom" + colon);
            if (valRech.indexOf("'") != 0) {
                valRech.replace("'", "''");
            }

            // A trailing % is kept as given. A trailing dash, as in "dup-", is removed and no % is
            // added, so the like has no wildcard; otherwise % is appended, and "dup" becomes
            // "dup%".
            String toFind = (valRech.substring(i + 1));
            if (!toFind.endsWith("%")) {
                if (!toFind.endsWith("-") || toFind.length() == 1) {
                    toFind = toFind + "%";
                } else {
                    toFind = toFind.substring(0, toFind.length() - 1);
                }
            }
            if (dao == null) {
                dao = lfm.createDao();
            }

            initCustumDataSet();
            if (customDataSet.isOpen()) {
                customDataSet.close();
            }
            // The prefix search comes first; when it finds nothing, small tables retry with a
            // leading % so the text may occur anywhere, and big tables use a full-text search
            // instead.
            list(dao, customDataSet, customTable, colon, " like ", toFind, false);
            Logger.global.info("valrech tofind " + toFind + " " + colon + " " + customDataSet);
            if (customDataSet.getRowCount() == 0) {
                Logger.global.info("valrech tofindsnores " + toFind + " " + colon + " " + customDataSet);
                if (!lfm.isBigTable(customDataSet.getTableName())) {
                    list(dao, customDataSet, customTable, colon, " like ", "%" + toFind, false);
                } else {
                    doFullSearch(customDataSet, toFind, lfm, boundc);
                }
            }

            // Without a request, quickEndZoom may end the search here before any frame or output.
            if (request == null && this.quickEndZoom()) {
                Logger.global.info("request nul");
                return;
            }

            // activateSearch receives the descriptor now bound to customDataSet, so it runs the
            // query again only if the set is closed, and then presents the rows.
            activateSearch(e, customDataSet.getQuery(), null, servlet, request, response, writeOutput);
        } finally {
            if (writeOutput) {
                DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(lastAcCalcFieldOption);
            }

        }

    }

    /**
     * Turns a dash-prefixed value into an SQL subquery fragment that selects customColumName from
     * customTable where the chosen find-zoom column matches the text with like, with single quotes
     * doubled. Example: "-Dup%" with cols[0] nom, custom column code and table client gives " in (
     * select code from client where nom like 'Dup%')". Returns null when the category has no
     * find-zoom columns, when the value is only dashes, or when there is exactly one dash more
     * than there are columns.
     */
    public String getQueryList(String valRech) {
        try {
            if (customTable == null) {
                this.initCustumDataSet();
            }
        } catch (Exception ex) {
            return null;
        }
        String[] cols = boundc.getFindZoomColumns();

        if (cols == null) {
            return null;
        }
        int i = 0;
        while (i < valRech.length() && valRech.charAt(i) == '-') {
            i++;
        }

        if (i == valRech.length()) {
            return null;
        }
        i = i - 1;
        if (i == cols.length) {
            return null;
        }
        String colon = cols[(i < cols.length ? i : cols.length - 1)];
        String[] vals = {colon, valRech.substring(i + 1)};

        return " in ( select " + this.customColumName + " from " + this.customTable + " where " + colon + " like '" + valRech.substring(i + 1).replace("'", "''") + "')";

    }

    /**
     * Picks the column as getQueryList does, but the condition comes from the full-text term:
     * leading and trailing % are stripped, so "%dup%" becomes "dup", before ftst writes its
     * condition into the subquery. Returns null if the term cannot be built.
     */
    public String getFullTextQueryList(String valRech) {
        Logger.global.info("param entree ");
        try {
            if (customTable == null) {
                this.initCustumDataSet();
            }
        } catch (Exception ex) {
            return null;
        }
        Logger.global.info("param ftst10 ");
        String[] cols = boundc.getFindZoomColumns();

        if (cols == null) {
            return null;
        }
        int i = 0;
        Logger.global.info("param ftst00 " + i);
        while (i < valRech.length() && valRech.charAt(i) == '-') {
            i++;
        }

        if (i == valRech.length()) {
            return null;
        }
        i = i - 1;
        if (i == cols.length) {
            return null;
        }
        String colon = cols[(i < cols.length ? i : cols.length - 1)];
        String[] vals = {colon, valRech.substring(i + 1)};

        String param = (valRech.substring(i + 1));
        Logger.global.info("param ftst0 " + param);
        try {
            this.initFullSearchTerm(this.customDataSet, param, lfm, boundc);
        } catch (Exception ex) {
            Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
        }
        Logger.global.info("ftst " + ftst);
        if (ftst == null) {
            return null;
        }
        String crit = param.trim();
        if (crit.endsWith("%")) {
            crit = crit.substring(0, crit.length() - 1);
        }
        if (crit.startsWith("%")) {
            crit = crit.substring(1, crit.length());
        }

        ftst.setValue(crit);
        StringBuffer sb = new StringBuffer();
        sb.append(" in ( select ").append(this.customColumName).append(" from ").append(this.customTable).append(" where ");
        ftst.getStaticQueryCondition(sb, dao);
        sb.append(")");
        String query = sb.toString();

        Logger.global.info("param ftst query " + query);
        Logger.global.info("param ftst tostring " + ftst.toString() + " " + ftst.getClass().getName());
        return query;

    }

    public void setCustomTable(String newCustomTable) {
        customTable = newCustomTable;
    }

    public void setSourceColumns(String[] sourceColumns) {
        this.sourceColumns = sourceColumns;
    }

    public void setDestinationColumns(String[] destinationColumns) {
        this.destinationColumns = destinationColumns;
    }

    public String getCustomTable() {
        if (this.customTable == null) {
            try {
                this.initCustumDataSet();
            } catch (Exception ex) {
                Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return customTable;
    }

    public String[] getSourceColumns() {
        return sourceColumns;
    }

    public String[] getDestinationColumns() {
        return destinationColumns;
    }

    /**
     * On big tables, keys are ignored while the text is shorter than the minimum autocomplete
     * size. Key code 115 starts a search with no servlet and writeOutput false, which opens the
     * selection frame.
     */
    void fieldControl_keyReleased(KeyEvent e) {
        try {
            initCustumDataSet();
        } catch (Exception ex) {
            Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (customDataSet != null && lfm.isBigTable(customDataSet.getTableName())) {
            int acll = getMinimumAcRequestSize(this.customDataSet.getTableName());

            if (getFieldControlText() != null && getFieldControlText().trim().length() < acll) {
                return;
            }
        }
        if (e.getKeyCode() == 115) {
            try {
                fieldControl_actionPerformed(null, null, null, null, false);
            } catch (Exception exp) {
                exp.printStackTrace();
                String message = exp.getMessage();
                Messager.messageDlg(message, res.getString("Alerte_1"), 1);
                return;
            }

        }

    }

    /**
     * Data sets that implement SearchFieldControlListener are told here that a frame selection
     * ended, after okPerformed has written the value back.
     */
    private void endSelection(QueryDataSet customDataSet) throws Exception {
        if (customDataSet instanceof SearchFieldControlListener) {
            SearchFieldControlListener val = (SearchFieldControlListener) customDataSet;
            val.selectionEnded(customDataSet);
        }

    }

    /**
     * Called after the frame is made visible, so a listening data set learns that a selection has
     * started.
     */
    private void startSelection(QueryDataSet customDataSet) throws Exception {
        if (customDataSet instanceof SearchFieldControlListener) {
            SearchFieldControlListener val = (SearchFieldControlListener) customDataSet;
            val.selectionStarted(customDataSet);
        }
    }

    private String getFieldControlText() {
        return (fieldControl == null ? this.fieldControlText : fieldControl.getText());
    }

    /**
     * True for text that parses as a long after trimming and dropping one leading dash, so "-42"
     * and " 42 " both count as numbers.
     */
    private boolean isNumber(String valRech) {
        if (valRech == null) {
            return false;
        }
        valRech = valRech.trim();
        if (valRech.startsWith("-")) {
            valRech = valRech.substring(1);
        }
        try {
            Long.parseLong(valRech);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Full-text fallback for big tables: the term's value is param with one leading and one
     * trailing % stripped, and it is wrapped in a logical term on the data set's table. A
     * SimpleDataSet selects with it directly; any other set runs it through the shared Dao,
     * created on first use.
     */
    private void doFullSearch(QueryDataSet customDataSet, String param, LocalFindModule lfm, Categorie boundc) throws Exception {
        LogicalTerm lt = LT.getLogicalTerm("", customDataSet.getTableName());
        initFullSearchTerm(customDataSet, param, lfm, boundc);
        if (ftst == null) {
            return;
        }
        String crit = param.trim();
        if (crit.endsWith("%")) {
            crit = crit.substring(0, crit.length() - 1);
        }
        if (crit.startsWith("%")) {
            crit = crit.substring(1, crit.length());
        }

        ftst.setValue(crit);
        lt.add(ftst);
        if (customDataSet instanceof SimpleDataSet) {
            ((SimpleDataSet) customDataSet).select(lt);
        } else {
            if (dao == null) {
                dao = lfm.createDao();
            }
            dao.executeQuery(customDataSet, lt, null, true);
        }
    }

    /**
     * Built once from the category's first find-zoom column and kept for all later full-text
     * searches of this control.
     */
    private void initFullSearchTerm(QueryDataSet customDataSet, String param, LocalFindModule lfm, Categorie boundc) throws Exception {
        if (ftst != null) {
            return;
        }
        ftst = FullTextSearchTerm.getFullTextSearchTerm(boundc.getFindZoomColumns()[0], boundc, lfm, null);
    }

    /**
     * Runs the search for the typed text, then, if the result set is open, adds a new row when the
     * set is editable and not read-only, and puts the typed text into the first find-zoom column
     * when that column is editable.
     */
    public void zoomAndInsertRow() throws Exception {
        String chine = this.fieldControl.getText();
        fieldControl_actionPerformed(null, null, null, null, false);
        if (customDataSet.isOpen()) {
            if (customDataSet.isEditable() && !customDataSet.isReadOnly()) {
                customDataSet.insertRow(false);
            }
            if (customDataSet.getColumn(boundc.getFindZoomColumns()[0]).isEditable()) {
                customDataSet.setString(boundc.getFindZoomColumns()[0], chine);
            }

        }
    }

    /**
     * Gives the filter the bound data set, then binds its value under the filter column's name
     * with the type that column has in customDataSet; a BIGDECIMAL column gets the filter's
     * integer value.
     */
    private void setFiltreValue(ReadWriteRow prf, ItemEditorFilter filtre) throws Exception {
        initCustumDataSet();
        if (filtre instanceof DataSetAware) {
            DataSetAware da = (DataSetAware) filtre;
            da.setDataSet(ds);
        }
        int dt = customDataSet.getColumn(filtre.getCustomColumnName()).getDataType();
        if (dt == Variant.INT) {
            prf.setInt(filtre.getCustomColumnName(), filtre.getIntValue());
        }
        if (dt == Variant.BIGDECIMAL) {
            prf.setBigDecimal(filtre.getCustomColumnName(), new BigDecimal(filtre.getIntValue()));
        }
        if (dt == Variant.STRING) {
            prf.setString(filtre.getCustomColumnName(), filtre.getStringValue());
        }
    }

    /**
     * mdal.acmin.<table in lower case> wins when it exists, otherwise mdal.acmin is used; both
     * default to 3. The table comes from customDataSet, not from the argument.
     */
    private int getMinimumAcRequestSize(String tableName) {
        String spm = lfm.getAppliParameters().getParameter("mdal.acmin." + this.customDataSet.getTableName().toLowerCase());
        int acll = 3;
        if (spm == null) {
            acll = lfm.getIntAppliParameter("mdal.acmin", 3);
        } else {
            acll = lfm.getIntAppliParameter("mdal.acmin." + this.customDataSet.getTableName().toLowerCase(), 3);
        }
        return acll;
    }

    /**
     * Converts the text to the type of customColumName through a one-row holder data set, then
     * restarts the editor with that value. Errors such as non-numeric text for a numeric column
     * are logged and leave the editor as it was.
     */
    public void replaceText(String text) {
        try {
            try {
                this.initCustumDataSet();
            } catch (Exception ex) {
                Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                this.initV();
            } catch (Exception ex) {
                Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
            }
            initDataSetAutoComplete(v);
            v.getType();
            if (v.getType() == Variant.STRING || dataSetAutocomplete.getColumn(0).getDataType() == Variant.STRING) {
                dataSetAutocomplete.setString(0, text);
            }
            if (v.getType() == Variant.INT || dataSetAutocomplete.getColumn(0).getDataType() == Variant.INT) {
                dataSetAutocomplete.setInt(0, Integer.parseInt(text));
            }
            if (v.getType() == Variant.SHORT || dataSetAutocomplete.getColumn(0).getDataType() == Variant.SHORT) {
                dataSetAutocomplete.setShort(0, Short.parseShort(text));
            }
            if (v.getType() == Variant.LONG || dataSetAutocomplete.getColumn(0).getDataType() == Variant.LONG) {
                dataSetAutocomplete.setLong(0, Long.parseLong(text));
            }
            dataSetAutocomplete.getVariant(customColumName, v);
            fieldControl.endEdit(false);
            fieldControl.startEdit(v, this.getBounds(), null);
            this.validate();
            setVisible(true);
            requestFocus();
            current = false;
        } catch (Exception ex) {
            Logger.getLogger(SearchFieldControl.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Creates the one-row holder once, its first column typed like customColumName in
     * customDataSet; later changes to that column's type are not picked up.
     */
    private void initDataSetAutoComplete(Variant v) {
        if (dataSetAutocomplete != null) {
            return;
        }
        dataSetAutocomplete = new TableDataSet();
        Column col = new Column(customColumName, "nnn", customDataSet.getColumn(customColumName).getDataType());
        Column cola = new Column("iddvfd", "nbv", Variant.STRING);
        dataSetAutocomplete.setColumns(new Column[]{col, cola});
        dataSetAutocomplete.open();
        dataSetAutocomplete.insertRow(false);
        dataSetAutocomplete.setString("iddvfd", "z");
    }

    /**
     * Every query swap on customDataSet goes through here, printing the caller's stack and logging
     * a thread trace first.
     */
    private void setCustomDataSetQuery(QueryDescriptor qdf) {
        Thread.dumpStack();
        Logger.global.info(MdalUtils.getThreadTrace(Thread.currentThread()));
        customDataSet.setQuery(qdf);
    }
}
