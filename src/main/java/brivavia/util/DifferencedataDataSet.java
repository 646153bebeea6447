/*
 * Backs a master-detail view of differencedata rows with a DataSet bound to the fixed category
 * CODE_CATEGORIE. The constructors pick a find module, then jbInit takes the query, editors, edit
 * listener, resolver and required columns from it. setMaster later replaces the empty starting
 * query with one filtered by the master row. Each IDifferenceData accessor has two forms: the
 * plain one works on the current row of this dataset through myds, and the overload works on a
 * given ReadRow or ReadWriteRow.
 */
package brivavia.util;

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
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;

public class DifferencedataDataSet extends SimpleDataSet implements IDifferenceData, IDifferenceDataSet {

    /**
     * Supplies the database, editors and category setup. It is assigned in the constructor before
     * jbInit runs, and jbInit depends on it.
     */
    LocalFindModule fm;
    public static final int CODE_CATEGORIE = 3215003;
    public static final int CODE_RECHERCHE = 3225003;
    /**
     * The quotes are part of the value so it can be pasted straight into SQL, and jbInit builds
     * select * from differencedata where code='-1'.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "differencedata";
    public static final java.awt.Color COULEUR_CHAMP_OBLIGATOIRE = brivavia.search.LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    /**
     * Self reference used by the no-argument accessors, so they read and write the current row of
     * this dataset.
     */
    SimpleDataSet myds = this;
    Table table;

    public DifferencedataDataSet() {
        this(null, null);
    }

    public DifferencedataDataSet(LocalFindModule lfm) {
        this(null, lfm);
    }

    public DifferencedataDataSet(DataSet ds) {
        this(ds, null);
    }

    /**
     * Exceptions from the setup inside the try are printed and swallowed, so the dataset can come
     * back only partly set up, for example without a master link.
     */
    public DifferencedataDataSet(DataSet ds, LocalFindModule lfm) {

        if (lfm != null) {
            fm = lfm;
        } else {
            // The cast fails unless the provider's module is a LocalFindModule. This line is
            // outside the try, so that exception reaches the caller.
            fm = (brivavia.search.LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
        }
        try {
            this.jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = String.valueOf(CODE_CATEGORIE);
            // Registers empty process and report lists only when the find module holds no dataset
            // under the category's code string, so an existing registration is left as it is.
            if (!fm.hasDataSet(ccat)) {
                fm.setProcesses(new Traitement[0], ccat);
                fm.setReports(new Reportable[0], ccat);
            }
            if (ds != null) {
                // Runs after jbInit because setMaster replaces the query that jbInit installed.
                setMaster(ds);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Must run after fm is assigned, because the query, editors, resolver and category link all
     * come from it.
     */
    private void jbInit() throws Exception {

        this.setCodeCategorie(CODE_CATEGORIE);
        // Cette dataset doit être faite à partir d'une dataset master.
        // Au départ, la requête utilise une condition "where" qui ne
        // renvoie aucune ligne.

        this.setQuery(new QueryDescriptor(fm.getDatabase(),
                "select * from " + TABLENAME + " where code=" + CODE_IND_EMPTY_REQ, null, true, 0));
        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        DistributedKeyProvider keys =
                new DistributedKeyProvider(CODE_CATEGORIE);
        // The listener gets a key provider for the same category and is attached to this dataset,
        // so it is notified of edits.
        iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        this.addEditListener(iel);
        // Saved changes are resolved against the same database the query reads from.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        this.setResolver(qr);
        // On doit créer les mots clés externes *s'il y en a*
        Categorie c = Categorie.get(String.valueOf(CODE_CATEGORIE), fm);
        c.createExternalLink(this, fm);
        // When the category gives no required fields (null), no column is marked.
        String[] requis = c.getRequiredFields();
        if (requis != null) {
            fm.setRequiredColumn(this, requis);
        }

    }

    class MyCalcListener implements CalcFieldsListener {

        public MyCalcListener() {
        }

        public void calcFields(ReadRow readRow, DataRow dataRow, boolean boolean1) throws DataSetException {
        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {
        public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
        }
    }

    /**
     * Closes the dataset before relinking. The same two column arrays feed both the master link
     * and the where condition, so the filter and the link pair the same columns, and the master
     * row supplies the query parameters.
     */
    public void setMaster(DataSet master) throws Exception {

        final String[] masterCols = new String[]{};
        final String[] detailCols = new String[]{};

        this.close();
        this.setMasterLink(new MasterLinkDescriptor(master, masterCols,
                detailCols, true, true, true));

        Database database = this.fm.getDatabase();
        this.setQuery(new QueryDescriptor(database,
                "select * from " + TABLENAME + " where " +
                LocalFindModule.getQueryCondition(masterCols, detailCols),
                master));
    }

    /**
     * The category is fixed. Both getters return CODE_CATEGORIE and the two setters below ignore
     * their argument, so the setCodeCategorie call in jbInit changes nothing.
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    public String getCategorie() {
        return String.valueOf(CODE_CATEGORIE);
    }

    public void setCategorie(String code) {
    }

    public void setCodeCategorie(int code) {
    }

    /**
     * Any exception yields null, so a null result cannot be told apart from a stored null. The
     * other String getters follow the same pattern.
     */
    public String getCode() {
        try {
            return myds.getString("code");
        } catch (Exception e) {
            return null;
        }
    }

    public void setCode(String value) throws Exception {
        myds.setString("code", value);
    }

    /**
     * The row parameter shadows the myds field, so this reads the given row rather than this
     * dataset's current row.
     */
    public String getCode(ReadRow myds) {
        try {
            return myds.getString("code");
        } catch (Exception e) {
            return null;
        }
    }

    public void setCode(String value, ReadWriteRow myds) throws Exception {
        myds.setString("code", value);
    }

    public String getTestedTableName() {
        try {
            return myds.getString("tested_table_name");
        } catch (Exception e) {
            return null;
        }
    }

    public void setTestedTableName(String value) throws Exception {
        myds.setString("tested_table_name", value);
    }

    public String getTestedTableName(ReadRow myds) {
        try {
            return myds.getString("tested_table_name");
        } catch (Exception e) {
            return null;
        }
    }

    public void setTestedTableName(String value, ReadWriteRow myds) throws Exception {
        myds.setString("tested_table_name", value);
    }

    public String getColumnName() {
        try {
            return myds.getString("column_name");
        } catch (Exception e) {
            return null;
        }
    }

    public void setColumnName(String value) throws Exception {
        myds.setString("column_name", value);
    }

    public String getColumnName(ReadRow myds) {
        try {
            return myds.getString("column_name");
        } catch (Exception e) {
            return null;
        }
    }

    public void setColumnName(String value, ReadWriteRow myds) throws Exception {
        myds.setString("column_name", value);
    }

    /**
     * A failed read returns 0, which looks the same as a stored row number of 0.
     */
    public int getRowNumber() {
        try {
            return myds.getInt("row_number");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the setInt overload with a leading true flag, while the row-taking overload below uses
     * the plain two-argument setInt.
     */
    public void setRowNumber(int value) throws Exception {
        myds.setInt(true, "row_number", value);
    }

    public int getRowNumber(ReadRow myds) {
        try {
            return SimpleDataSet.getAsInt(myds, "row_number");
        } catch (Exception e) {
            return 0;
        }
    }

    public void setRowNumber(int value, ReadWriteRow myds) throws Exception {
        myds.setInt("row_number", value);
    }

    public String getRowId() {
        try {
            return myds.getString("row_id");
        } catch (Exception e) {
            return null;
        }
    }

    public void setRowId(String value) throws Exception {
        myds.setString("row_id", value);
    }

    public String getRowId(ReadRow myds) {
        try {
            return myds.getString("row_id");
        } catch (Exception e) {
            return null;
        }
    }

    public void setRowId(String value, ReadWriteRow myds) throws Exception {
        myds.setString("row_id", value);
    }

    public String getTestId() {
        try {
            return myds.getString("test_id");
        } catch (Exception e) {
            return null;
        }
    }

    public void setTestId(String value) throws Exception {
        myds.setString("test_id", value);
    }

    public String getTestId(ReadRow myds) {
        try {
            return myds.getString("test_id");
        } catch (Exception e) {
            return null;
        }
    }

    public void setTestId(String value, ReadWriteRow myds) throws Exception {
        myds.setString("test_id", value);
    }

    /**
     * The key keeps the capital V used by DifferenceData, so both classes address the same column.
     */
    public String getExpectedValue() {
        try {
            return myds.getString("expected_Value");
        } catch (Exception e) {
            return null;
        }
    }

    public void setExpectedValue(String value) throws Exception {
        myds.setString("expected_Value", value);
    }

    public String getExpectedValue(ReadRow myds) {
        try {
            return myds.getString("expected_Value");
        } catch (Exception e) {
            return null;
        }
    }

    public void setExpectedValue(String value, ReadWriteRow myds) throws Exception {
        myds.setString("expected_Value", value);
    }

    public String getActualValue() {
        try {
            return myds.getString("actual_value");
        } catch (Exception e) {
            return null;
        }
    }

    public void setActualValue(String value) throws Exception {
        myds.setString("actual_value", value);
    }

    public String getActualValue(ReadRow myds) {
        try {
            return myds.getString("actual_value");
        } catch (Exception e) {
            return null;
        }
    }

    public void setActualValue(String value, ReadWriteRow myds) throws Exception {
        myds.setString("actual_value", value);
    }

}
