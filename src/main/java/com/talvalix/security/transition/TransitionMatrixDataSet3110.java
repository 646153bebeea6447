/*
 * Keeps the transitionmatrix table in a query dataset and checks whether a change to a row's
 * watched columns is allowed. The constructor sets up the find module, editors, a key-based edit
 * listener and a resolver. The starting query only matches code '-1', so it stays empty until
 * setMaster replaces it. checkTransitionRigth compares the old and new value of each watched
 * column and looks up transition lines, first in matrices for the current user and then in shared
 * defaults. It throws when none of the lines' predicates hold. Watched columns and default
 * matrices are cached in static maps, and user matrices are cached per instance.
 */
package com.talvalix.security.transition;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Load;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.security.interfaces.ITransitionmatrix;
import com.talvalix.util.MdalUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.Predicate;
import brivavia.security.UpdaterEditListener;
import brivavia.util.Dao;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class TransitionMatrixDataSet3110 extends SimpleDataSet implements ITransitionmatrix {

    public static final int CODE_CATEGORIE = 1039;
    /**
     * Works out to 1039 + 10000 = 11039.
     */
    public static final int CODE_RECHERCHE = CODE_CATEGORIE + 10000;
    /**
     * The quotes are part of the literal, so it drops straight into the SQL of the starting query
     * as a string constant.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "transitionmatrix";

    public TransitionMatrixDataSet3110() {
        this(null, null);
    }

    public TransitionMatrixDataSet3110(LocalFindModule lfm) {
        this(null, lfm);
    }

    public TransitionMatrixDataSet3110(DataSet ds) {
        this(ds, null);
    }

    /**
     * A null lfm falls back to the module from FindModuleProvider. Setup exceptions are printed
     * and swallowed, so the constructor itself never throws.
     */
    public TransitionMatrixDataSet3110(DataSet ds, LocalFindModule lfm) {
        if (lfm != null) {
            this.fm = lfm;
        } else {
            this.fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        try {
            jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = CODE_CATEGORIE + "";
            // Empty process and report lists are registered only when the module has no dataset
            // yet under the key "1039".
            if (!fm.hasDataSet(ccat)) {
                fm.setProcesses(new Traitement[0], CODE_CATEGORIE + "");
                fm.setReports(new Reportable[0], CODE_CATEGORIE + "");
            }

            // The master is set after jbInit, so its query replaces the starting one.
            if (ds != null) {
                this.setMaster(ds);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Order of setup: starting query, editors, edit listener backed by distributed keys, resolver,
     * the category's external links, then required columns.
     */
    private void jbInit() throws Exception {
        this.setCodeCategorie(CODE_CATEGORIE);
        this.setQuery(new QueryDescriptor(fm.getDatabase(),
                "select * from " + TABLENAME + " where code=" + CODE_IND_EMPTY_REQ, null, true, Load.ALL));

        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        DistributedKeyProvider keys = new DistributedKeyProvider(
                CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        this.addEditListener(iel);

        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());

        qr.setUpdateMode(2);
        this.setResolver(qr);

        Categorie c = Categorie.get(CODE_CATEGORIE + "", fm);

        c.createExternalLink(this, fm);


        // A null result means the category has no required fields, and no column is marked.
        String[] requis = c.getRequiredFields();

        if (requis != null) {
            fm.setRequiredColumn(this, requis);
        }
    }

    /**
     * Returns true at once when ds is null or has no table name. readrow holds the old values and
     * may be null; readWriteRow holds the new ones and also supplies column metadata. If readrow
     * is null, it also stands in for the row passed to the lookup.
     */
    public boolean checkTransitionRigth(ReadRow readrow, ReadWriteRow readWriteRow, DataSet ds, int ccat) throws Exception {
        String tableName = null;
        if (ds != null) {
            tableName = ds.getTableName();
        }
        if (tableName == null) {
            return true;
        }
        tableName = tableName.toLowerCase();
        Set<String> transitionColumns = getTransitionColumns(tableName);
        if (transitionColumns == null) {
            return true;
        }
        Variant vi = new Variant(), vn = new Variant();
        // Each predicate receives the rows as [dataset, new row, old row] plus a buffer. Whatever
        // text ends up in the buffer is added to the end of the error message.
        ReadRow[] rows = new ReadRow[]{ds, readWriteRow, readrow};
        Object[] args = new Object[]{rows, null};
        StringBuffer bfMsgErrors = new StringBuffer();
        args[1] = bfMsgErrors;
        for (String s : transitionColumns) {
            vi = new Variant();
            vn = new Variant();

            if (readrow != null) {
                readrow.getVariant(s, vi);
            }
            readWriteRow.getVariant(s, vn);
            if (!vn.equals(vi)) {
                // The search first tries the user's matrices and then the table defaults. If
                // neither has a line for this column, the change is allowed by the continue below.
                List<IVuematricestransition> transitions = getTransitionLineRigth(ccat, tableName, 4, s, readrow != null ? readrow : readWriteRow, vi, vn, fm);
                if (transitions == null) {
                    transitions = getTransitionLineTable(ccat, tableName, 4, s, readrow != null ? readrow : readWriteRow, vi, vn, fm);

                }
                if (transitions == null) {
                    continue;
                }
                boolean autorise = false;
                // Any one predicate being true allows the change, and the loop stops there. An
                // empty list leaves autorise false, so the change is rejected.
                for (IVuematricestransition trans : transitions) {
                    Predicate p = trans.getPredicat(fm);

                    autorise = p.isTrue(args);

                    if (autorise) {
                        break;
                    }
                }

                if (!autorise) {
                    // The message is made of the resource text, the column caption, the formatted
                    // old value, the formatted new value and the predicate messages.
                    String errMsg = fm.getDefaultResourceValue("Transition interdite--->") + " " + readWriteRow.getColumn(s).getCaption()
                            + " " + readWriteRow.getColumn(s).getFormatter().format(vi) + " " + readWriteRow.getColumn(s).getFormatter().
                            format(vn) + " " + bfMsgErrors.toString();
                    throw new Exception(errMsg);
                }
            }

        }

        return true;
    }

    /**
     * Maps a lowercased table name to its lowercased watched columns. The map is shared by all
     * instances.
     */
    private static Map<String, Set<String>> transitionColumns = new HashMap<String, Set<String>>();
    private static boolean transitionColumnsLoaded = false;
    /**
     * This column is added to every table's set and is also the fallback set for unlisted tables.
     */
    private static String[] allTablesTransitionColumns = {"code_statut_vie".toLowerCase()};

    // Each line of the file reads "table;column1,column2,...", lines starting with "//" are skipped
    public static synchronized void loadTransitionColumns(LocalFindModule lfm) throws Exception {
        // The flag is set before parsing, so later calls never read the file again, even if
        // reading throws. With no reader nothing is loaded, and every table uses the fallback set.
        if (transitionColumnsLoaded) {
            return;
        }
        BufferedReader bfr = MdalUtils.getReader("transitioncolumns.properties");
        transitionColumnsLoaded = true;

        if (bfr != null) {
            String line;

            while ((line = bfr.readLine()) != null) {
                if (line.startsWith("//") || line.trim().length() == 0) {
                    continue;
                }
                // Example: "Commande; Etat , Type" gives key "commande" and the set
                // {code_statut_vie, etat, type}.
                String[] kv = line.split(";");
                String tn = kv[0].trim().toLowerCase();

                Set<String> tcc = transitionColumns.get(tn);
                if (tcc == null) {
                    tcc = new HashSet<String>();
                    transitionColumns.put(tn, tcc);
                    // A new table's set is seeded with the always-watched columns before its
                    // listed ones are added.
                    for (String s : allTablesTransitionColumns) {
                        tcc.add(s);
                    }
                }
                String[] vals = kv[1].split(",");
                for (String s : vals) {
                    tcc.add(s.trim().toLowerCase());
                }
            }
        }
    }

    /**
     * Fallback set for tables with no entry. It is built lazily, once per instance.
     */
    Set<String> allTableTransitionColumnSet;

    /**
     * Loading errors are only printed. Any table missing from the static map then gets the
     * fallback set, so the caller receives a set of columns.
     */
    private Set<String> getTransitionColumns(String tableName) throws Exception {

        try {
            loadTransitionColumns(fm);
        } catch (Exception ig) {
            ig.printStackTrace();
        }

        Set<String> transc = transitionColumns.get(tableName.toLowerCase());

        if (transc == null) {
            if (allTableTransitionColumnSet == null) {
                allTableTransitionColumnSet = new HashSet<String>();
                for (String s : allTablesTransitionColumns) {
                    allTableTransitionColumnSet.add(s);
                }
            }
            transc = allTableTransitionColumnSet;
        }

        return transc;
    }
    /**
     * Per-user lines, keyed by category + table label + operation code + column, optionally
     * followed by oldValue + "***" + newValue, all lowercased.
     */
    Map<String, List<IVuematricestransition>> matricesTransition;
    /**
     * Table-level default lines, shared by all instances, with the same key format.
     */
    static Map<String, List<IVuematricestransition>> defaultTransitionMatrices;

    /**
     * Strings are used as they are, ints are written as decimal text, and other types go through
     * the column's formatter. The result is appended to lookup keys.
     */
    String getStringValue(Variant vi, Column cn) {
        String valInit = "";

        if (cn.getDataType() == Variant.STRING) {
            valInit = vi.getString();
        } else if (cn.getDataType() == Variant.INT) {
            valInit = vi.getInt() + "";
        } else {
            valInit = cn.getFormatter().format(vi);
        }
        return valInit;
    }

    /**
     * Makes sure the current user's matrices are loaded, then searches them.
     */
    private List<IVuematricestransition> getTransitionLineRigth(int ccat, String tableName, int operationCode, String columnName, ReadRow readrow,
                                                                Variant vi, Variant vn,
                                                                LocalFindModule lfm) throws Exception {
        loadMatricesTransition(lfm);

        return getTransitionLineRigth(ccat, tableName, operationCode, columnName, readrow,
                vi, vn, lfm, matricesTransition);
    }

    // Looks up the transition for the exact initial/final values first, then the one for the column alone
    private List<IVuematricestransition> getTransitionLineRigth(int ccat, String tableName, int operationCode, String columnName, ReadRow readrow,
                                                                Variant vi, Variant vn,
                                                                LocalFindModule lfm, Map<String, List<IVuematricestransition>> matrices) throws
            Exception {
        // Example: ccat 1039, table "commande", operation 4, column "etat", old "A", new "B". key1
        // becomes "1039commande4etata***b" and key becomes "1039commande4etat".
        loadMatricesTransition(lfm);
        String key = ccat + tableName + operationCode + columnName;
        Column cn = readrow.getColumn(columnName);
        String valInit = getStringValue(vi, cn);
        String valFin = getStringValue(vn, cn);
        String key1 = key;

        // valInit is null only when the string variant holds null. key1 then has no "***" part.
        if (valInit != null) {
            key1 = key + valInit + "***";
        }

        if (valFin != null) {
            key1 += valFin;
        }
        // Both keys are lowercased to match the map keys, which are fully lowercased.
        key = key.toLowerCase();
        key1 = key1.toLowerCase();

        List<IVuematricestransition> lcol = matrices.get(key1);

        if (lcol == null) {
            lcol = matrices.get(key);
        }

        return lcol;
    }

    /**
     * Same lookup run against the static default matrices, which are loaded first.
     */
    private List<IVuematricestransition> getTransitionLineTable(int ccat, String tableName, int operationCode, String columnName, ReadRow readrow,
                                                                Variant vi, Variant vn,
                                                                LocalFindModule lfm) throws Exception {
        loadDefaultTransitionMatrices(lfm);

        return getTransitionLineRigth(ccat, tableName, operationCode, columnName, readrow,
                vi, vn, lfm, defaultTransitionMatrices);
    }

    /**
     * Loads the vuematricestransition rows whose user code is the current user's. It runs only
     * once per instance because the map is non-null afterwards.
     */
    public void loadMatricesTransition(LocalFindModule lfm) throws Exception {
        if (matricesTransition != null) {
            return;
        }
        QueryDataSet qds = new QueryDataSet();
        LogicalTerm lt = LT.getLogicalTerm(Fvuematricestransition.Code_utilisateur,
                "=", this.fm.getUser().getUserCode() + "", "vuematricestransition");

        if (dao == null) {
            dao = this.fm.createDao();
        }
        dao.executeQuery(qds, lt, Table.getTable("vuematricestransition"), null, true);

        // The map is assigned before the empty check, so a user with no rows gets an empty map and
        // no further queries.
        matricesTransition = new HashMap<String, List<IVuematricestransition>>();

        if (qds.getRowCount() == 0) {
            return;
        }
        qds.first();
        do {
            try {
                Vuematricestransition vm = new Vuematricestransition(qds);
                Table t = Table.getTable(vm.getCategorieOperation());
                // The key is built in the same order as the lookup key: category, lowercased table
                // label, operation code, then audited field.
                String key = vm.getCategorieOperation() + t.getLibelle().toLowerCase() + vm.getCodeOperation() + vm.getChampAudite();

                if (vm.getValeurInitiale() != null) {
                    key += vm.getValeurInitiale() + "***";
                }
                if (vm.getValeurModifiee() != null) {
                    key += vm.getValeurModifiee();
                }
                key = key.toLowerCase();
                List<IVuematricestransition> lcol = matricesTransition.get(key);

                if (lcol == null) {
                    lcol = new ArrayList<IVuematricestransition>();
                    matricesTransition.put(key, lcol);
                }
                lcol.add(vm);

            } catch (Exception exp) {
                // A row that fails to convert is printed and skipped. The rest still load.
                exp.printStackTrace();
            }
        } while (qds.next());
    }

    /**
     * Loads every row of vuematricestransitiontable into the static default map. It is
     * synchronized so concurrent callers build it only once.
     */
    public static synchronized void loadDefaultTransitionMatrices(LocalFindModule lfm) throws Exception {
        if (defaultTransitionMatrices != null) {
            return;
        }

        QueryDataSet qds = new QueryDataSet();
        Dao dao = lfm.createDao();
        dao.list(qds, "vuematricestransitiontable", true);

        try {
            defaultTransitionMatrices = new HashMap<String, List<IVuematricestransition>>();

            if (qds.getRowCount() == 0) {
                return;
            }

            qds.first();
            do {
                try {
                    Vuematricestransition vm = new Vuematricestransition(qds, false);
                    String tn = vm.getParametresDroit();

                    // A nonzero category takes its table label. Otherwise the text of the rights
                    // parameters names the table.
                    if (vm.getCategorieOperation() != 0) {
                        tn = Table.getTable(vm.getCategorieOperation()).getLibelle().toLowerCase();
                    } else {
                        if (lfm.estVide(tn)) {
                            // Rows with neither a category nor parameters are skipped. In a
                            // do-while, continue still reaches qds.next().
                            continue;
                        }

                        tn = tn.trim().toLowerCase();
                    }

                    String key = vm.getCategorieOperation() + tn + vm.getCodeOperation() + vm.getChampAudite();

                    if (vm.getValeurInitiale() != null) {
                        key += vm.getValeurInitiale() + "***";
                    }
                    if (vm.getValeurModifiee() != null) {
                        key += vm.getValeurModifiee();
                    }
                    key = key.toLowerCase();
                    List<IVuematricestransition> lcol = defaultTransitionMatrices.get(key);

                    if (lcol == null) {
                        lcol = new ArrayList<IVuematricestransition>();
                        defaultTransitionMatrices.put(key, lcol);
                    }
                    lcol.add(vm);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (qds.next());
        } catch (Exception exp) {
            // The map is reset so that a later call tries the load again instead of keeping a
            // partial cache.
            defaultTransitionMatrices = null;
            throw exp;
        }
    }
    /**
     * Created from the find module on the first user-matrix load, then reused.
     */
    Dao dao;
    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    class MyCalcListener implements CalcFieldsListener {

        public void calcFields(ReadRow readRow, DataRow dataRow,
                               boolean isEvent) throws DataSetException {
        }
    }
    /**
     * Alias of this, read by the accessors that take no row.
     */
    DataSet myds = this;

    class HeureFinChangeListener extends ColumnChangeAdapter {

        @Override
        public void changed(DataSet dataSet, Column column, Variant value) throws
                DataSetException {
        }
    }
    Table table;

    /**
     * Closes the dataset, links it to the master with empty column lists, and swaps in a query
     * that takes its condition from getQueryCondition and its parameters from the master.
     */
    public void setMaster(DataSet master) throws Exception {
        String[] masterCols = {};
        String[] detailCols = {};
        this.close();

        setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));
        this.setQuery(new QueryDescriptor(this.fm.getDatabase(),
                "select * from " + TABLENAME + " where " + LocalFindModule.getQueryCondition(masterCols, detailCols),
                master));
    }

    /**
     * Always returns 1039, whatever was passed to setCodeCategorie.
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    public String getCategorie() {

        return CODE_CATEGORIE + "";

    }

    public void setCategorie(String code) {

    }

    public void setCodeCategorie(int code) {

    }

    /**
     * Returns 0 on any exception, such as no current row or a missing column.
     */
    public int getCode() {
        try {
            return myds.getInt("code");
        } catch (Exception ig) {
            return 0;
        }

    }

    public void setCode(int value) throws Exception {
        myds.setInt("code", value);

    }

    /**
     * The parameter hides the field, so this reads from the given row, not from this dataset.
     */
    public int getCode(ReadRow myds) {
        try {
            return myds.getInt("code");
        } catch (Exception ig) {
            return 0;
        }

    }

    public void setCode(int value, ReadWriteRow myds) throws Exception {
        myds.setInt("code", value);

    }

    /**
     * Returns null on any read failure.
     */
    public String getLibelle() {
        try {
            return myds.getString("libelle");
        } catch (Exception ig) {
            return null;
        }

    }

    public void setLibelle(String value) throws Exception {
        myds.setString("libelle", value);

    }

    public String getLibelle(ReadRow myds) {
        try {
            return myds.getString("libelle");
        } catch (Exception ig) {
            return null;
        }

    }

    public void setLibelle(String value, ReadWriteRow myds) throws Exception {
        myds.setString("libelle", value);

    }

    /**
     * Follows the same pattern as code and libelle, for the transition_key column.
     */
    public String getTransitionKey() {
        try {
            return myds.getString("transition_key");
        } catch (Exception ig) {
            return null;
        }

    }

    public void setTransitionKey(String value) throws Exception {
        myds.setString("transition_key", value);

    }

    public String getTransitionKey(ReadRow myds) {
        try {
            return myds.getString("transition_key");
        } catch (Exception ig) {
            return null;
        }

    }

    public void setTransitionKey(String value, ReadWriteRow myds) throws Exception {
        myds.setString("transition_key", value);

    }


}
