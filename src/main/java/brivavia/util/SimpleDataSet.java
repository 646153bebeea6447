/*
 * Wraps a QueryDataSet bound to one table and one category. initTable (through the table
 * constructors) or init installs a query, a resolver and an UpdaterEditListener; the select, list
 * and locate methods then replace that query and reload the rows. The auto-save, batch, validation
 * and prompt flags are kept here and forwarded to the listener, which decides on each post whether
 * to save at once or to queue the dataset for saveChanges. Life-status columns and dated field
 * changes are written into the current row; a dated change is also recorded as a row of
 * historiqueobjet. Static helpers read and write values whatever the Variant type of the column.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.DataHistorySet;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.HistoriqueobjetDataSet;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.RowValueObject;
import com.talvalix.ai.ValeurTypeDonnee;
import com.talvalix.ai.ValueObjectProvider;
import com.talvalix.security.MdalSignable;
import com.talvalix.util.ITableDao;
import com.talvalix.util.ValueObject;
import com.talvalix.util.cache.CacheKeyProvider;
import com.talvalix.util.cache.DefaultCacheKeyProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.FiltreLigne;
import brivavia.security.UpdaterEditListener;
import brivavia.security.ValeurValide;

/**
 * Dataset of one table of the model: its rows are read by the selections below (SQL built from
 * the table name, values passed as parameters) and written back through a QueryResolver on the
 * database of the find module. Rows inserted get their key from the UpdaterEditListener of the
 * category; the rows can be handed out as value objects (DataRowValue).
 */
public class SimpleDataSet extends CategorisableDataSet implements RowValueMetaData, CacheKeyProvider,
        ValueObjectProvider, RowValueObject, ITableDao, com.talvalix.util.AutoSave, IBDDataSet, MdalSignable,
        Batchable, Confirmable, QueryPreparable, com.talvalix.ai.TransactionalData {

    /**
     * Supplies the database, editors, categories and translations; initTable and init(query, cat,
     * lfm) fall back to FindModuleProvider's module when given null.
     */
    protected LocalFindModule fm;
    /**
     * Set by initTable, or by init when setEditListener is true. The flag setters below forward to
     * it only when it exists, so a dataset built with the no-argument constructor keeps its flags
     * here only.
     */
    protected UpdaterEditListener iel;
    protected Dao dao;

    /**
     * Used by the placeholder query, locateById, getId and fixRowId; the five-argument constructor
     * must change it before initTable builds the query.
     */
    String keyField = "code";
    /**
     * SQL literal placed after keyField= in the placeholder query, so the dataset opens with the
     * table's columns; with the defaults the condition reads code='-1'.
     */
    String emptyKeyValue = "'-1'";
    boolean autocalc;
    boolean autoSave = true;
    boolean autoValid = true;
    /**
     * When true, the listener's auto-save is off whatever autoSave says, so posted rows wait for
     * saveChanges.
     */
    boolean batchMode;
    boolean promptConfirm = true;
    boolean checkCloture = true;
    boolean checkMonotoneField = true;
    boolean externalRelationCreated;
    boolean marking;
    boolean enableDataSetEvents = true;
    int captionCalcOption = 2;
    /**
     * Returned by getCodeObjet only when no row is loaded or the table has neither codeobjet nor
     * code_objet.
     */
    int codeObjet;
    /**
     * Depth of the dataSetInitStarted/dataSetInitEnded bracket; dataSetInitEnded never takes it
     * below zero.
     */
    int initLevel;
    String champsMaximises;
    String champsMinimises;
    String libelle;
    RowValueMetaData rowValueMetaData;
    /**
     * Keyed by lower-cased field name, so lookups through get/setFieldHistorySet ignore case.
     */
    Map<String, DataHistorySet> fieldHistories = new HashMap<String, DataHistorySet>();
    /**
     * Used only while iel is null; otherwise getDataSetToSave returns the listener's queue.
     */
    Set<DataSet> dataSetToSave = new LinkedHashSet<DataSet>();

    /**
     * Codes stored in code_statut_vie; isDraftData also treats a null or empty status as draft.
     */
    public static final String STATUT_BROUILLON = "320";
    public static final String STATUT_ACTIF = "321";
    public static final String STATUT_CLOS = "331";
    public static final String STATUT_ANNULE = "332";

    public SimpleDataSet() {
    }

    /**
     * Category 0, so there is no key provider and the listener checks no rights; editors and
     * required columns are not set.
     */
    public SimpleDataSet(LocalFindModule lfm, String table) throws Exception {
        this(lfm, table, false);
    }

    public SimpleDataSet(LocalFindModule lfm, String table, boolean autocalc) {
        this(lfm, table, autocalc, false);
    }

    /**
     * Its callers only catch DataSetException: a failure comes out as one.
     */
    public SimpleDataSet(LocalFindModule lfm, String table, boolean autocalc, boolean seteditors) {
        try {
            initTable(lfm, table, 0, null, autocalc, seteditors);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null"; initCause keeps the
            // original exception and its stack.
            DataSetException d = new DataSetException(String.valueOf(e.getMessage()));
            d.initCause(e);
            throw d;
        }
    }

    /**
     * The generic dataset of a category: keys from the category's DistributedKeyProvider.
     */
    public SimpleDataSet(LocalFindModule lfm, String table, int codeCategorie) throws Exception {
        // With seteditors true and a non-zero category, initTable opens the dataset and gives it
        // the category's editors and required columns.
        initTable(lfm, table, codeCategorie, null, false, true);
    }

    public SimpleDataSet(LocalFindModule lfm, String table, int codeCategorie, String emptyKeyValue) throws Exception {
        initTable(lfm, table, codeCategorie, emptyKeyValue, false, true);
    }

    /**
     * keyField is assigned before initTable, because the placeholder query is built from it; a
     * null keeps "code".
     */
    public SimpleDataSet(LocalFindModule lfm, String table, int codeCat, String emptyReq, String keyField) throws Exception {
        if (keyField != null)
            this.keyField = keyField;
        initTable(lfm, table, codeCat, emptyReq, false, true);
    }

    /**
     * Shared set-up of the table constructors. The steps run in this order: module, category,
     * table name, placeholder query, resolver, then the UpdaterEditListener built with the
     * category's key provider.
     */
    void initTable(LocalFindModule lfm, String table, int cat, String emptyValue, boolean autocalc,
            boolean seteditors) throws Exception {
        fm = lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule();
        this.autocalc = autocalc;
        if (emptyValue != null)
            emptyKeyValue = emptyValue;
        setCodeCategorie(cat);
        setTableName(table);
        // Example: table client with the defaults gives select * from client where code='-1'. The
        // true flag of the QueryDescriptor runs this query when the dataset is opened.
        setQuery(new QueryDescriptor(fm.getDatabase(), "select * from " + table + " where " + keyField + "="
                + emptyKeyValue, null, true, 0));
        QueryResolver resolver = new QueryResolver();
        resolver.setDatabase(fm.getDatabase());
        resolver.setUpdateMode(2);
        setResolver(resolver);
        // With category 0, keyProvider gives null. The listener then leaves inserted rows without
        // a key and skips every right check, because checkRight returns when ccat is 0.
        iel = new UpdaterEditListener(keyProvider(cat), fm, cat);
        addEditListener(iel);
        // The placeholder query gives the columns; the editors and the required columns of the
        // category are then set on them.
        if (seteditors && cat != 0) {
            try {
                open();
                fm.setEditors(this, false, cat, true);
                Categorie categorie = Categorie.get("" + cat, fm);
                String requis[] = categorie == null ? null : categorie.getRequiredFields();
                if (requis != null)
                    fm.setRequiredColumn(this, requis);
            } catch (Exception exp) {
                // A failure here is printed and ignored, so the dataset stays usable, only without
                // editors or required columns.
                exp.printStackTrace();
            }
        }
    }

    /**
     * The key provider of the category (tablesc), or none when the category has no row there.
     */
    static InterGest.util.KeyProvider keyProvider(int cat) {
        // Category 0 stands for no category, so there is no key provider.
        if (cat == 0)
            return null;
        try {
            return new DistributedKeyProvider(cat);
        } catch (Exception exp) {
            // The failure is only logged at info level; the dataset then works without automatic
            // keys.
            Logger.global.info("pas de cle distribuee pour la categorie " + cat + " : " + exp.getMessage());
            return null;
        }
    }

    /**
     * Sets the dataset up from its query: the booleans say whether to set the editors, the
     * resolver, the external relations of the category, the edit listener, the required columns
     * and the (empty) processes and reports; notifyEnd closes the init bracket.
     */
    public void init(String query, boolean setEditors, boolean setResolver, boolean setRelations,
            boolean setEditListener, boolean setRequired, boolean setProcesses, boolean notifyEnd) throws Exception {
        // fm is still null when the no-argument constructor was used and no init(query, cat, lfm)
        // ran.
        if (fm == null)
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        // Replaces any earlier query; nothing runs until the dataset is opened or executed.
        setQuery(new QueryDescriptor(fm.getDatabase(), query, null, true, 0));
        // The category must be set before this call: init(query, cat, lfm) sets it, and the other
        // callers rely on setCodeCategorie.
        int cat = getCodeCategorie();
        if (setEditors)
            fm.setEditors(this, false, cat, true);
        if (setResolver) {
            QueryResolver resolver = new QueryResolver();
            resolver.setDatabase(fm.getDatabase());
            resolver.setUpdateMode(2);
            setResolver(resolver);
        }
        if (setEditListener) {
            iel = new UpdaterEditListener(keyProvider(cat), fm, cat);
            addEditListener(iel);
        }
        // The category is looked up only when relations or required columns are asked for, and
        // only once for both.
        Categorie categorie = null;
        if (setRelations || setRequired)
            categorie = Categorie.get("" + cat, fm);
        if (setRelations && categorie != null)
            categorie.createExternalLink(this, fm);
        if (setRequired && categorie != null) {
            String requis[] = categorie.getRequiredFields();
            if (requis != null)
                fm.setRequiredColumn(this, requis);
        }
        // Empty process and report lists are registered only when the module does not already hold
        // a dataset for this category.
        if (setProcesses && !fm.hasDataSet("" + cat)) {
            fm.setProcesses(new Traitement[0], "" + cat);
            fm.setReports(new Reportable[0], "" + cat);
        }
        // dataSetInitEnded lowers initLevel by one, and leaves it at zero when no bracket was
        // open.
        if (notifyEnd)
            dataSetInitEnded(null);
    }

    /**
     * Runs every step of init except the final dataSetInitEnded.
     */
    public void init(String query, int cat, LocalFindModule lfm) throws Exception {
        fm = lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule();
        setCodeCategorie(cat);
        init(query, true, true, true, true, true, true, false);
    }

    /**
     * Opens the init bracket that dataSetInitEnded closes.
     */
    public void dataSetInitStarted(Object o) {
        initLevel++;
    }

    public void dataSetInitEnded(Object o) {
        if (initLevel > 0)
            initLevel--;
    }

    // ---------------------------------------------------------------- selection

    /**
     * Runs "select * from table where condition" into target with the values of pr bound to the
     * positional parameters, and leaves target on its first row.
     */
    void runQuery(QueryDataSet target, String table, String condition, ParameterRow pr) throws Exception {
        // A null condition reads the whole table. Values are never spliced into the SQL text; they
        // arrive through pr.
        String sql = "select * from " + table + (condition == null ? "" : " where " + condition);
        // An open target is closed before its query descriptor is replaced; executeQuery then
        // reloads it.
        if (target.isOpen())
            target.close();
        target.setQuery(new QueryDescriptor(getQueryDatabase(), sql, pr, true, 0));
        target.executeQuery();
        target.first();
    }

    /**
     * Uses the database of the dataset's current query when it has one, else the module's
     * database.
     */
    com.borland.dx.sql.dataset.Database getQueryDatabase() {
        if (getDatabase() != null)
            return getDatabase();
        return fm.getDatabase();
    }

    /**
     * Makes one STRING parameter per value, named p0, p1 and so on in list order, so they match
     * the ? markers that inCondition and select write. Example: ["5","7"] gives p0="5" and p1="7".
     * An empty list gives null, meaning no parameters.
     */
    static ParameterRow params(List<String> values) {
        if (values.isEmpty())
            return null;
        ParameterRow pr = new ParameterRow();
        for (int i = 0; i < values.size(); i++)
            pr.addColumn("p" + i, Variant.STRING);
        for (int i = 0; i < values.size(); i++)
            pr.setString("p" + i, values.get(i));
        return pr;
    }

    /**
     * Example: field code with values 5, 7 and 9 gives code in (?,?,?); a single value gives
     * code=?. No values gives 1=0, which selects no row rather than the whole table.
     */
    static String inCondition(String field, List<String> values) {
        if (values.isEmpty())
            return "1=0";
        if (values.size() == 1)
            return field + "=?";
        StringBuilder sb = new StringBuilder(field).append(" in (");
        for (int i = 0; i < values.size(); i++)
            sb.append(i == 0 ? "?" : ",?");
        return sb.append(")").toString();
    }

    /**
     * A null collection gives an empty list; null elements stay null and keep their position.
     */
    static List<String> toStrings(Collection<?> c) {
        List<String> l = new ArrayList<String>();
        if (c != null)
            for (Object o : c)
                l.add(o == null ? null : o.toString());
        return l;
    }

    /**
     * Selects the rows whose field equals one of the values and positions on the first one.
     */
    public void select(String field, String... values) throws Exception {
        // Calling it with no values loads no rows, because inCondition returns 1=0.
        List<String> l = toStrings(java.util.Arrays.asList(values));
        runQuery(this, getTableName(), inCondition(field, l), params(l));
    }

    public void select(String field, Collection values) throws Exception {
        List<String> l = toStrings(values);
        runQuery(this, getTableName(), inCondition(field, l), params(l));
    }

    /**
     * target must be a QueryDataSet, or the cast throws ClassCastException; table may differ from
     * this dataset's own table.
     */
    public void select(DataSet target, String table, String field, Collection values) throws Exception {
        List<String> l = toStrings(values);
        runQuery((QueryDataSet) target, table, inCondition(field, l), params(l));
    }

    /**
     * Builds one condition "field op val" on another table; a null val gives is null or is not
     * null, as in the array form.
     */
    public void select(SimpleDataSet target, String table, String field, String op, String val) throws Exception {
        select(target, new String[] { field }, new String[] { op }, new String[] { val }, false, table);
    }

    /**
     * Rows where fields[i] ops[i] values[i] for every i (a null value means "is null");
     * caseInsensitive compares upper-cased.
     */
    public void select(String[] fields, String[] ops, String[] values, boolean caseInsensitive) throws Exception {
        select(this, fields, ops, values, caseInsensitive, getTableName());
    }

    public void select(QueryDataSet target, String[] fields, String[] ops, String[] values, boolean caseInsensitive)
            throws Exception {
        select(target, fields, ops, values, caseInsensitive, getTableName());
    }

    /**
     * Example: fields {nom, ville}, ops {null, "like"}, values {"a%", null}, caseInsensitive true.
     * This gives upper(nom) = upper(?) and ville is not null, with the single parameter p0="a%".
     * fields, ops (when given) and values must be the same length.
     */
    void select(QueryDataSet target, String[] fields, String[] ops, String[] values, boolean caseInsensitive,
            String table) throws Exception {
        StringBuilder sb = new StringBuilder();
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0)
                sb.append(" and ");
            // A null ops array, or a null entry in it, means =.
            String op = ops == null || ops[i] == null ? "=" : ops[i];
            if (values[i] == null) {
                // A null value adds no parameter: with = it tests is null, with any other operator
                // is not null.
                sb.append(fields[i]).append(op.trim().equals("=") ? " is null" : " is not null");
                continue;
            }
            if (caseInsensitive)
                sb.append("upper(").append(fields[i]).append(") ").append(op).append(" upper(?)");
            else
                sb.append(fields[i]).append(" ").append(op).append(" ?");
            // a date column's value given as the user types it (dd/mm/yyyy) is compared in the stored form
            l.add(Field.isDate(fields[i]) && values[i].indexOf("/") == 2 ? AwtUtils.getDbDate(values[i]) : values[i]);
        }
        // With no fields there is no where clause, so the whole table is read.
        runQuery(target, table, fields.length == 0 ? null : sb.toString(), params(l));
    }

    public void select(LogicalTerm lt) throws Exception {
        select(this, lt, true);
    }

    public void select(LogicalTerm lt, boolean execute) throws Exception {
        select(this, lt, execute);
    }

    /**
     * Runs the query of the logical term (built by the table) into target.
     */
    public void select(QueryDataSet target, LogicalTerm lt, boolean execute) throws Exception {
        if (target.isOpen())
            target.close();
        // The query always comes from the Table of this dataset's table name, even when target is
        // another dataset.
        Table.getTable(getTableName()).setQuery(target, lt);
        // With execute false, only the query is installed and the caller runs it later.
        if (execute) {
            target.executeQuery();
            target.first();
        }
    }

    /**
     * Loads every row of the table.
     */
    public void list() throws Exception {
        runQuery(this, getTableName(), null, null);
    }

    /**
     * Gives the same result as list() whatever all is.
     */
    public void list(boolean all) throws Exception {
        list();
    }

    /**
     * Loads the active rows (life status 321).
     */
    public void listActive() throws Exception {
        select("code_statut_vie", STATUT_ACTIF);
    }

    public void insert() throws Exception {
        // The dataset is opened first so that the placeholder query supplies the columns.
        // insertRow(false) places the new row after the current one.
        if (!isOpen())
            open();
        insertRow(false);
    }

    /**
     * With equalLoc the row is read from the table; otherwise it is looked for among the rows
     * already loaded.
     */
    public boolean locateById(String id, boolean equalLoc) throws Exception {
        String kf = getKeyField();
        if (equalLoc) {
            // Reloads the dataset with only the rows whose key matches, replacing what was loaded
            // before.
            select(kf, id);
            return getRowCount() > 0;
        }
        if (!isOpen())
            open();
        // Each try moves the cursor; on a miss, the cursor is left on the last row.
        for (int i = 0; i < getRowCount(); i++) {
            goToRow(i);
            // A non-string key is compared through getAsInt. Example: id "012" never matches 12
            // read from an INT column, but " 12 " does, because both sides are trimmed.
            String v = getColumn(kf).getDataType() == Variant.STRING ? getString(kf) : "" + getAsInt(this, kf);
            // A null id never matches, because equals(null) is false.
            if (v != null && v.trim().equals(id == null ? null : id.trim()))
                return true;
        }
        return false;
    }

    public boolean locateById(int id, boolean equalLoc) throws Exception {
        return locateById("" + id, equalLoc);
    }

    // ---------------------------------------------------------------- static helpers

    /**
     * Reads the code whether the column is INT or BIGDECIMAL (or a numeric string).
     */
    public static int getAsInt(ReadRow row, String col) {
        // A null BIGDECIMAL and a blank STRING give 0, while a non-numeric string throws
        // NumberFormatException. LONG and DOUBLE are cast, so 3.9 gives 3. Other types are parsed
        // from the Variant's text.
        Column c = row.getColumn(col);
        switch (c.getDataType()) {
        case Variant.INT:
            return row.getInt(col);
        case Variant.BIGDECIMAL:
            BigDecimal b = row.getBigDecimal(col);
            return b == null ? 0 : b.intValue();
        case Variant.STRING:
            String s = row.getString(col);
            return s == null || s.trim().length() == 0 ? 0 : Integer.parseInt(s.trim());
        case Variant.LONG:
            return (int) row.getLong(col);
        case Variant.DOUBLE:
            return (int) row.getDouble(col);
        case Variant.SHORT:
            return row.getShort(col);
        default:
            Variant v = new Variant();
            row.getVariant(col, v);
            return v.isNull() ? 0 : Integer.parseInt(v.toString().trim());
        }
    }

    /**
     * Types not listed here, INT among them, are written with setInt.
     */
    public static void setAsInt(ReadWriteRow row, String col, int value) {
        Column c = row.getColumn(col);
        switch (c.getDataType()) {
        case Variant.BIGDECIMAL:
            row.setBigDecimal(col, new BigDecimal(value));
            break;
        case Variant.STRING:
            row.setString(col, "" + value);
            break;
        case Variant.LONG:
            row.setLong(col, value);
            break;
        case Variant.DOUBLE:
            row.setDouble(col, value);
            break;
        default:
            row.setInt(col, value);
        }
    }

    public static void setAsInt(ReadWriteRow row, int col, int value) {
        setAsInt(row, row.getColumn(col).getColumnName(), value);
    }

    /**
     * new BigDecimal(double) takes the exact binary value of the double. A whole value goes into a
     * STRING column without a fraction: 12.0 gives "12" and 12.5 gives "12.5". INT and LONG
     * columns truncate, so 12.9 gives 12.
     */
    public static void setFromDouble(DataSet ds, String col, double value) {
        Column c = ds.getColumn(col);
        switch (c.getDataType()) {
        case Variant.BIGDECIMAL:
            ds.setBigDecimal(col, new BigDecimal(value));
            break;
        case Variant.STRING:
            ds.setString(col, value == Math.floor(value) ? "" + (long) value : "" + value);
            break;
        case Variant.LONG:
            ds.setLong(col, (long) value);
            break;
        case Variant.INT:
            ds.setInt(col, (int) value);
            break;
        case Variant.FLOAT:
            ds.setFloat(col, (float) value);
            break;
        default:
            ds.setDouble(col, value);
        }
    }

    public static void setFromDouble(DataSet ds, String col, long value) {
        setFromDouble(ds, col, (double) value);
    }

    /**
     * The key column of the dataset, or "code" when none is declared.
     */
    public static String getKeyField(DataSet ds) {
        // A SimpleDataSet answers with its own keyField; any other dataset answers with its first
        // column flagged as row id.
        if (ds instanceof SimpleDataSet)
            return ((SimpleDataSet) ds).keyField;
        Column[] cols = ds.getColumns();
        if (cols != null)
            for (Column c : cols)
                if (c.isRowId())
                    return c.getColumnName();
        return "code";
    }

    public String getKeyField() {
        return keyField;
    }

    /**
     * The column names of a comma-separated list, as the dataset names them; a number is a
     * column's ordinal (as a FieldSelector's column chooser writes it).
     */
    public static String[] getColumns(DataSet ds, String list) {
        // Tokens are split on commas, semicolons and spaces. Example: "2, nom" gives the name of
        // column ordinal 2 and then nom spelled as the dataset spells it. An unknown name is kept
        // as written.
        List<String> l = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(list == null ? "" : list, ",; ");
        while (st.hasMoreTokens()) {
            String name = st.nextToken().trim();
            Column c = name.matches("\\d+") ? ds.getColumn(Integer.parseInt(name)) : findColumn(ds, name);
            l.add(c == null ? name : c.getColumnName());
        }
        return l.toArray(new String[l.size()]);
    }

    public static List addStringList(DataSet ds, String col, List l) {
        return addStringList(ds, col, l, null, -1);
    }

    /**
     * Adds the values of col of the rows (at most max, all when max &lt; 0) to l, each between
     * quote when a quote is given.
     */
    public static List addStringList(DataSet ds, String col, List l, String quote, int max) {
        // Null values are skipped, so l may receive fewer than n entries. Example: quote "'" turns
        // A into 'A'.
        if (l == null)
            l = new ArrayList();
        int n = ds.getRowCount();
        if (max >= 0 && max < n)
            n = max;
        int row = ds.getRow();
        for (int i = 0; i < n; i++) {
            ds.goToRow(i);
            Variant v = new Variant();
            ds.getVariant(col, v);
            if (v.isNull())
                continue;
            String s = v.toString();
            l.add(quote == null ? s : quote + s + quote);
        }
        // The cursor returns to the row it was on, but only when rows were visited.
        if (n > 0)
            ds.goToRow(row);
        return l;
    }

    /**
     * Adds the distinct values of col of the first max rows (all when max &lt; 0) to l.
     */
    public static List addStringSet(DataSet ds, String col, List l, int max) {
        // Neither a value already in l nor a repeat among the rows is added again; values keep the
        // order in which they first appear.
        Set<String> seen = new LinkedHashSet<String>(toStrings(l));
        List all = addStringList(ds, col, new ArrayList(), null, max);
        for (Object o : all)
            if (seen.add((String) o))
                l.add(o);
        return l;
    }

    public static Set addStringSet(DataSet ds, String col, Set s, int max) {
        // Duplicates are removed by the Set's own equality; a null s throws.
        s.addAll(addStringList(ds, col, new ArrayList(), null, max));
        return s;
    }

    /**
     * Appends one row to dest for every row of source, copying sourceCols into destCols.
     */
    public static void insertAll(DataSet source, String[] sourceCols, DataSet dest, String[] destCols) {
        // Each copied row is inserted and posted at once, so dest's edit listeners see one insert
        // and one post per source row. The source cursor is left on its last row.
        for (int i = 0; i < source.getRowCount(); i++) {
            source.goToRow(i);
            dest.insertRow(false);
            DataSet.copyTo(sourceCols, source, destCols, dest);
            dest.post();
        }
    }

    /**
     * Numbers the rows 1..n in the first column whose name starts with prefix.
     */
    public static void setNumeros(DataSet ds, String prefix) {
        // Example: prefix num with columns code, numero and numligne numbers numero. With no such
        // column, nothing changes.
        String col = null;
        for (Column c : ds.getColumns())
            if (c.getColumnName().startsWith(prefix)) {
                col = c.getColumnName();
                break;
            }
        if (col == null)
            return;
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            setAsInt(ds, col, i + 1);
            // Every row is posted as soon as it is numbered.
            ds.post();
        }
    }

    /**
     * A column is editable unless it is read-only, calculated or the marker column.
     */
    public static boolean isEditable(Column col) {
        // The marker column is excluded by name, ignoring case.
        return !col.isReadOnly() && col.getCalcType() == 0 && !"marque".equalsIgnoreCase(col.getColumnName());
    }

    /**
     * An in-memory dataset with one column per label, of the given Variant types.
     */
    public static DataSet createDataSet(String[] labels, int[] types, Object values, boolean editable,
            LocalFindModule lfm) {
        // labels and types must have the same length. Column names stay the labels; only the
        // captions are translated, and only when lfm is given.
        TableDataSet tds = new TableDataSet();
        Column[] cols = new Column[labels.length];
        for (int i = 0; i < labels.length; i++) {
            String caption = lfm == null ? labels[i] : lfm.trans(labels[i]);
            cols[i] = new Column(labels[i], caption, types[i]);
        }
        tds.setColumns(cols);
        tds.open();
        tds.setEditable(editable);
        return tds;
    }

    public static String getDataSetLabel(LocalFindModule lfm, DataSet ds) {
        try {
            // Tried in this order: the dataset's own libelle, then the label of its category, then
            // the table name. A lookup failure is printed and falls through to the table name.
            if (ds instanceof SimpleDataSet && ((SimpleDataSet) ds).libelle != null)
                return ((SimpleDataSet) ds).libelle;
            if (ds instanceof brivavia.search.Categorisable) {
                Categorie c = Categorie.get(((brivavia.search.Categorisable) ds).getCategorie(), lfm);
                if (c != null)
                    return c.getLibelle();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return ds.getTableName();
    }

    /**
     * Links detail to master: detail rows are those whose dCols equal the master's mCols.
     */
    public static void createRelation(DataSet master, DataSet detail, String[] mCols, String[] dCols, String label,
            LocalFindModule lfm) throws Exception {
        // detail must be a QueryDataSet; it is closed before its link and query are replaced.
        QueryDataSet qd = (QueryDataSet) detail;
        if (qd.isOpen())
            qd.close();
        qd.setMasterLink(new MasterLinkDescriptor(master, mCols, dCols, true, true, true));
        // The master is the query's parameter source, so the condition's values come from the
        // master's current row.
        qd.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from " + qd.getTableName() + " where "
                + LocalFindModule.getQueryCondition(mCols, dCols), master, true, 0));
        if (label != null && detail instanceof SimpleDataSet)
            ((SimpleDataSet) detail).setLibelle(label);
    }

    /**
     * Makes this dataset the detail of master on masterCol = detailCol.
     */
    public void createRelation(DataSet master, String masterCol, String detailCol) throws Exception {
        // Relies on fm, so the dataset must have been set up through a constructor or an init.
        createRelation(master, this, new String[] { masterCol }, new String[] { detailCol }, null, fm);
    }

    // ---------------------------------------------------------------- saving

    public void setAutoSave(boolean autosave) {
        // Example: with autoSave true and batchMode true, the listener gets false; turning batch
        // mode off later gives it true again.
        autoSave = autosave;
        if (iel != null)
            iel.setAutoSave(autosave && !batchMode);
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    /**
     * @return the previous auto-save state of each dataset
     */
    public boolean[] setAutoSave(DataSet[] dss, boolean autosave) {
        // Entries for datasets that are not com.talvalix.util.AutoSave stay false; the array is in
        // the same order as dss.
        boolean[] old = new boolean[dss.length];
        for (int i = 0; i < dss.length; i++)
            if (dss[i] instanceof com.talvalix.util.AutoSave) {
                old[i] = ((com.talvalix.util.AutoSave) dss[i]).isAutoSave();
                ((com.talvalix.util.AutoSave) dss[i]).setAutoSave(autosave);
            }
        return old;
    }

    /**
     * Only datasets that implement brivavia.util.AutoSave change; autosave must be at least as
     * long as dss.
     */
    public void setAutoSave(DataSet[] dss, boolean[] autosave) {
        for (int i = 0; i < dss.length; i++)
            if (dss[i] instanceof brivavia.util.AutoSave)
                ((brivavia.util.AutoSave) dss[i]).setAutoSave(autosave[i]);
    }

    public void setAutoValid(boolean autoValid) {
        this.autoValid = autoValid;
        if (iel != null)
            iel.setAutoValid(autoValid);
    }

    public boolean isAutoValid() {
        return autoValid;
    }

    /**
     * In batch mode the rows are not saved one by one: they wait for saveChanges.
     *
     * @return the previous mode
     */
    public boolean setBatchMode(boolean useBatchMode) {
        boolean old = batchMode;
        batchMode = useBatchMode;
        // The listener saves one row at a time only when auto-save is on and batch mode is off.
        if (iel != null)
            iel.setAutoSave(autoSave && !batchMode);
        return old;
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    /**
     * The datasets waiting to be saved (those of the edit listener when there is one).
     */
    public Set<DataSet> getDataSetToSave() {
        // While a listener exists, its queue is the one that save fills and clears.
        return iel != null ? iel.getDataSetToSave() : dataSetToSave;
    }

    /**
     * Each given dataset is followed by its queued datasets; nulls are skipped and repeats are
     * dropped.
     */
    public Set<DataSet> getDataSetToSave(DataSet[] dss) {
        Set<DataSet> s = new LinkedHashSet<DataSet>();
        for (DataSet d : dss) {
            if (d == null)
                continue;
            s.add(d);
            if (d instanceof SimpleDataSet)
                s.addAll(((SimpleDataSet) d).getDataSetToSave());
        }
        return s;
    }

    public void saveChanges(Set<DataSet> dss) throws Exception {
        saveChanges(dss.toArray(new DataSet[dss.size()]));
    }

    /**
     * Saves the datasets in one transaction and empties the lists of datasets to save.
     */
    public void saveChanges(DataSet[] dss) throws Exception {
        // Nulls and repeats are dropped, keeping the given order; an empty list does nothing.
        // Every dataset is saved through this dataset's database in one call.
        List<DataSet> l = new ArrayList<DataSet>();
        for (DataSet d : dss)
            if (d != null && !l.contains(d))
                l.add(d);
        if (l.isEmpty())
            return;
        getQueryDatabase().saveChanges(l.toArray(new DataSet[l.size()]), true);
        // The queues are cleared only after the save returns; if it throws, they are left as they
        // were.
        for (DataSet d : l)
            if (d instanceof SimpleDataSet)
                ((SimpleDataSet) d).getDataSetToSave().clear();
    }

    public void refresh(DataSet[] dss) throws Exception {
        for (DataSet d : dss)
            if (d != null)
                d.refresh();
    }

    public void cancel(DataSet[] dss) throws Exception {
        for (DataSet d : dss)
            if (d != null)
                d.cancel();
    }

    public void setPromptConfirm(boolean prompt) {
        promptConfirm = prompt;
        if (iel != null)
            iel.setPromptConfirm(prompt);
    }

    public boolean getPromptConfirm() {
        // Reads the listener's flag when there is one, since that is the value deleting uses.
        return iel != null ? iel.getPromptConfirm() : promptConfirm;
    }

    public void setCheckCloture(boolean check) {
        checkCloture = check;
    }

    /**
     * @return the previous value
     */
    public boolean setCheckMonotoneField(boolean check) {
        boolean old = checkMonotoneField;
        checkMonotoneField = check;
        return old;
    }

    public EditListener getEditListener() {
        return iel;
    }

    public LocalFindModule getFm() {
        return fm;
    }

    public String trans(String key) {
        return fm.trans(key);
    }

    // ---------------------------------------------------------------- life status

    public String getCodeStatutVie() {
        return getCodeStatutVie(this);
    }

    public String getCodeStatutVie(ReadRow row) {
        // A missing column gives null instead of an exception, and the value is trimmed.
        return findColumn(row, "code_statut_vie") == null ? null : stringOf(row, "code_statut_vie");
    }

    public String getHeureStatutVie(ReadRow row) {
        return findColumn(row, "heure_statut_vie") == null ? null : stringOf(row, "heure_statut_vie");
    }

    public String getMotifStatutVie(ReadRow row) {
        return findColumn(row, "motif_statut_vie") == null ? null : stringOf(row, "motif_statut_vie");
    }

    public String getCodeCentreGestion(ReadRow row) {
        return findColumn(row, "code_centre_gestion") == null ? null : stringOf(row, "code_centre_gestion");
    }

    public String getSignature() {
        return getSignature(this);
    }

    public String getSignature(ReadRow row) {
        return findColumn(row, "signature") == null ? null : stringOf(row, "signature");
    }

    public void setCodeStatutVie(String value, ReadWriteRow row) throws Exception {
        setValue(row, "code_statut_vie", value);
    }

    public void setDateStatutVie(String value, ReadWriteRow row) throws Exception {
        setValue(row, "date_statut_vie", value);
    }

    public void setHeureStatutVie(String value, ReadWriteRow row) throws Exception {
        setValue(row, "heure_statut_vie", value);
    }

    public void setMotifStatutVie(String value, ReadWriteRow row) throws Exception {
        setValue(row, "motif_statut_vie", value);
    }

    public void setCodeCentreGestion(String value, ReadWriteRow row) throws Exception {
        setValue(row, "code_centre_gestion", value);
    }

    public void setSignature(String value) throws Exception {
        setSignature(value, this);
    }

    public void setSignature(String value, ReadWriteRow row) throws Exception {
        setValue(row, "signature", value);
    }

    public String getDateStatutVie() {
        return getDateStatutVie(this);
    }

    public String getDateStatutVie(ReadRow row) {
        // Unlike the getters above, this reads through getString and does not trim.
        return findColumn(row, "date_statut_vie") == null ? null : row.getString("date_statut_vie");
    }

    /**
     * The column of that name (case ignored), or null.
     */
    public static Column findColumn(ReadRow row, String name) {
        // Linear and case-insensitive; the first column that matches wins.
        for (int i = 0; i < row.getColumnCount(); i++)
            if (row.getColumn(i).getColumnName().equalsIgnoreCase(name))
                return row.getColumn(i);
        return null;
    }

    /**
     * A null value gives null; otherwise its text, trimmed.
     */
    static String stringOf(ReadRow row, String col) {
        Variant v = new Variant();
        row.getVariant(col, v);
        return v.isNull() ? null : v.toString().trim();
    }

    /**
     * Writes the life status and its date, hour, reason and description into the current row.
     */
    public void setStatutVie(String statut, String date, String heure, String motif, String desc,
            boolean saveChanges) throws Exception {
        // A null date, hour or reason leaves that column unchanged, but a null status writes a
        // null status. The description is written only if memo_description_statut_vie exists.
        if (!isOpen())
            open();
        setValue(this, "code_statut_vie", statut);
        if (date != null)
            setValue(this, "date_statut_vie", date);
        if (heure != null)
            setValue(this, "heure_statut_vie", heure);
        if (motif != null)
            setValue(this, "motif_statut_vie", motif);
        if (desc != null && findColumn(this, "memo_description_statut_vie") != null)
            setString("memo_description_statut_vie", desc);
        // post fires the listener's added or updated, which saves at once when auto-save is on;
        // saveChanges is then called only when asked.
        post();
        if (saveChanges)
            saveChanges();
    }

    /**
     * A missing column is silently skipped, and null writes an assigned null. Numbers are parsed
     * after trimming: " 42 " goes into an INT column as 42, and "4,2" into a DOUBLE column throws
     * NumberFormatException.
     */
    public static void setValue(ReadWriteRow row, String col, String value) {
        Column c = findColumn(row, col);
        if (c == null)
            return;
        if (value == null) {
            Variant n = new Variant();
            n.setAssignedNull();
            row.setVariant(col, n);
            return;
        }
        switch (c.getDataType()) {
        case Variant.STRING:
            row.setString(col, value);
            break;
        case Variant.BIGDECIMAL:
            row.setBigDecimal(col, new BigDecimal(value.trim()));
            break;
        case Variant.LONG:
            row.setLong(col, Long.parseLong(value.trim()));
            break;
        case Variant.INT:
        case Variant.SHORT:
            // INT and SHORT both go through setAsInt, which uses setInt for them.
            setAsInt(row, col, Integer.parseInt(value.trim()));
            break;
        case Variant.DOUBLE:
            row.setDouble(col, Double.parseDouble(value.trim()));
            break;
        default:
            Variant v = new Variant();
            v.setString(value);
            row.setVariant(col, v);
        }
    }

    public DataSet activateData(String date, String heure, String motif, String desc) throws Exception {
        return activateData(date, heure, motif, desc, true);
    }

    /**
     * Activation saves only when saveChanges is true; closing and cancelling below always save.
     */
    public DataSet activateData(String date, String heure, String motif, String desc, boolean saveChanges)
            throws Exception {
        setStatutVie(STATUT_ACTIF, date, heure, motif, desc, saveChanges);
        return this;
    }

    public DataSet closeData(String date, String heure, String motif, String desc) throws Exception {
        setStatutVie(STATUT_CLOS, date, heure, motif, desc, true);
        return this;
    }

    public DataSet cancelData(String date, String heure, String motif, String desc) throws Exception {
        setStatutVie(STATUT_ANNULE, date, heure, motif, desc, true);
        return this;
    }

    public boolean isClosedData(SimpleDataSet sds) {
        // Reads the status of sds, not of this dataset.
        return STATUT_CLOS.equals(sds.getCodeStatutVie());
    }

    public boolean isDraftData() {
        String s = getCodeStatutVie();
        // No status column, an empty status or status 320 all count as draft.
        return s == null || s.length() == 0 || STATUT_BROUILLON.equals(s);
    }

    public boolean isCanceledData() {
        return STATUT_ANNULE.equals(getCodeStatutVie());
    }

    public boolean isActiveData() {
        return STATUT_ACTIF.equals(getCodeStatutVie());
    }

    public boolean isClosed() {
        return isClosedData(this);
    }

    public boolean isCancelled() {
        return isCanceledData();
    }

    /**
     * The row is authentic when it has no signature column or its signature checks.
     */
    public boolean authentificateData() throws Exception {
        return verifySignature();
    }

    public boolean verifySignature() throws Exception {
        // A missing column or a blank signature counts as authentic; otherwise the stored text
        // must equal the signature computed from the current row.
        if (findColumn(this, "signature") == null)
            return true;
        String sig = getString("signature");
        return sig == null || sig.trim().length() == 0 || sig.trim().equals(computeSignature(this));
    }

    /**
     * Joins each column's trimmed text with '|' in column order, writing "null" for a null value
     * and skipping signature and marque. Example: code=5 and nom=A give "5|A|". The result is the
     * hexadecimal form of that string's hashCode.
     */
    static String computeSignature(ReadRow row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getColumnCount(); i++) {
            String n = row.getColumn(i).getColumnName();
            if (n.equalsIgnoreCase("signature") || n.equalsIgnoreCase("marque"))
                continue;
            sb.append(stringOf(row, n)).append('|');
        }
        return Integer.toHexString(sb.toString().hashCode());
    }

    /**
     * Dated change of a field: the value is written in the current row, the life status columns
     * of the change (date, hour, reason) with it.
     */
    public void updateAuditableField(String field, String value, String date, String heure, String motif,
            String desc) throws Exception {
        updateAuditableField(field, value, date, heure, motif, desc, null, true);
    }

    public void updateAuditableField(String field, Variant value, String date, String heure, String motif,
            String desc) throws Exception {
        updateAuditableField(field, value == null || value.isNull() ? null : value.toString(), date, heure, motif,
                desc, null, true);
    }

    public void updateAuditableField(String field, String value, String date, String heure, String motif,
            String desc, String chemin, boolean saveChanges) throws Exception {
        // A change of the life status itself goes through setStatutVie and writes no history row.
        if ("code_statut_vie".equalsIgnoreCase(field)) {
            setStatutVie(value, date, heure, motif, desc, saveChanges);
            return;
        }
        if (!isOpen())
            open();
        // The previous value is read as trimmed text before the change, so the history keeps the
        // old value.
        String previous = stringOf(this, field);
        setValue(this, field, value);
        post();
        if (saveChanges)
            saveChanges();
        // History is written after the field's own post and save, in its own dataset and its own
        // save.
        writeHistory(field, previous, value, date, heure, motif, desc, chemin);
    }

    /**
     * The dated change is kept in historiqueobjet: the object, its category, the field's code, the
     * previous and new values and the date, hour, reason, description and file of the change.
     */
    void writeHistory(String field, String previous, String value, String date, String heure, String motif,
            String desc, String chemin) throws Exception {
        // Opened on its placeholder query, so it holds only the new row when saved.
        SimpleDataSet h = new SimpleDataSet(fm, "historiqueobjet", HistoriqueobjetDataSet.CODE_CATEGORIE);
        h.open();
        h.insertRow(false);
        // The object is identified by getCodeObjet of this dataset's current row.
        h.setInt("element__historise", getCodeObjet());
        h.setInt("type_element__historise", historyCategory());
        h.setString("code_champ", Field.getFieldCode(fm, getTableName(), field, -1));
        h.setString("valeur_precedente", previous);
        h.setString("valeur_actuelle", value);
        h.setString("date_valeur", date);
        h.setString("heure_valeur", heure);
        h.setString("motif_etat", motif);
        h.setString("memo_description", desc);
        h.setString("chemin_upload_fichier", chemin);
        h.post();
        h.saveChanges();
    }

    /** The category of this dataset's rows: its own, else that of its table. */
    int historyCategory() throws Exception {
        // When neither this dataset nor its table has a category, the result is 0.
        if (getCodeCategorie() != 0)
            return getCodeCategorie();
        Categorie c = Categorie.getCategorieByTable(getTableName(), fm);
        return c == null ? 0 : c.getCode();
    }

    // ---------------------------------------------------------------- value objects, cache

    /**
     * Column name (lower case) to ordinal.
     */
    public Map<String, Integer> getColumnMap(ReadRow row) {
        // Names are lower-cased, so two columns differing only in case keep the later ordinal.
        Map<String, Integer> m = new HashMap<String, Integer>();
        for (int i = 0; i < row.getColumnCount(); i++)
            m.put(row.getColumn(i).getColumnName().toLowerCase(), i);
        return m;
    }

    protected DataRowValue getValueObject(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
        return new DataRowValue(row, mcols, rvmd);
    }

    public ValueObject getValueObject(ReadRow row) {
        return getValueObject(row, getColumnMap(row), this);
    }

    public ValueObject getValueObject(SimpleDataSet row) {
        return getValueObject((ReadRow) row);
    }

    public ValueObject getValueObject() {
        return getValueObject((ReadRow) this);
    }

    public ValueObject getValueObject(String key, String[] columns) throws Exception {
        // Reloads the dataset on the key; null when no row has it, otherwise the value object of
        // the first row.
        if (!locateById(key, true))
            return null;
        return getValueObject();
    }

    public ValueObject getValueObject(int key, String[] columns) throws Exception {
        return getValueObject("" + key, columns);
    }

    public ValueObject getValueObject(String[] columns) throws Exception {
        return getValueObject();
    }

    public Object current() {
        return getValueObject();
    }

    public String getCacheKey(String... values) {
        // The key is scoped by table name, so equal values of different tables give different
        // keys.
        return new DefaultCacheKeyProvider(getTableName()).getCacheKey(values);
    }

    public String[] getCacheKeys(RowValueObject ds) throws Exception {
        // this dataset, the key provider of its category, names the candidate keys
        return getCacheKeys(ds, this);
    }

    public String[] getCacheKeys(RowValueObject ds, RowValueMetaData rvmd) throws Exception {
        return new DefaultCacheKeyProvider(getTableName()).getCacheKeys(ds, rvmd);
    }

    public String getOrderedSetCacheKey(RowValueObject ds) throws Exception {
        return null;
    }

    /**
     * The parameters of the calculated fields: the values of the current row by column name.
     */
    public Map initParamsForCalc(Map params, SimpleDataSet sds) {
        // Each column's value is stored as text under its exact name, or null. fm and, under
        // dataset.<table>, this dataset and each master up the master-link chain are added too.
        // Example: a detail ligne whose master is commande adds dataset.ligne and
        // dataset.commande.
        if (params == null)
            params = new HashMap();
        for (int i = 0; i < sds.getColumnCount(); i++) {
            String n = sds.getColumn(i).getColumnName();
            Variant v = new Variant();
            sds.getVariant(n, v);
            params.put(n, v.isNull() ? null : v.toString());
        }
        params.put("fm", sds.getFm());
        // the filter models read the fields of the row's table, and of its masters, from their datasets
        for (DataSet d = sds; d != null; d = d.getMasterLink() == null ? null : d.getMasterLink().getMasterDataSet())
            params.put("dataset." + d.getTableName().toLowerCase(), d);
        return params;
    }

    // RowValueMetaData

    public String[] getCandidatesKeys() throws Exception {
        return null;
    }

    public String getTableDataType() {
        return null;
    }

    public String getOperationDateField() throws Exception {
        return "date_statut_vie";
    }

    // TransactionalData: the current row as a business object, as its value object reads it

    public String getOperationDate() throws Exception {
        String df = getOperationDateField();
        // Null when the date field is not named or the row has no such column.
        return df == null || findColumn(this, df) == null ? null : getString(df);
    }

    public boolean isValid() throws Exception {
        // Reads the column valide, which must exist in the row.
        return ValeurValide.VALIDE.equals(getString("valide"));
    }

    public boolean isABusinessTransaction() throws Exception {
        String dt = getTableDataType();
        // Compares the type strings, so the test is true when the table's data type sorts at or
        // after DONNEE_TRANSACTIONNELLE. getTableDataType returns null here, so both tests are
        // false unless a subclass overrides it.
        return dt != null && dt.compareTo(ValeurTypeDonnee.DONNEE_TRANSACTIONNELLE) >= 0;
    }

    public boolean isABusinessStartedObject() throws Exception {
        String dt = getTableDataType();
        return dt != null && dt.compareTo(ValeurTypeDonnee.DONNEE_DE_BASE) >= 0;
    }

    public String getClotureDateField() throws Exception {
        Table t = getTable();
        return t == null ? null : t.getChampCloture();
    }

    /** The dated changes of the row's object, from historiqueobjet. */
    public void initHistory(DataRowValue newRowValue) throws Exception {
        new com.talvalix.security.HistoriqueobjetDataSet(fm).loadHistory(historyCategory(), 0, newRowValue, this, null,
                null);
    }

    // RowValueObject

    public Variant getVariant(int colIndex) {
        Variant v = new Variant();
        getVariant(colIndex, v);
        return v;
    }

    public Variant getVariant(String colName) {
        Variant v = new Variant();
        getVariant(colName, v);
        return v;
    }

    /** The value the field had at the date (the current row's value object reads its history). */
    public Variant getVariant(String colName, String valueDate) throws Exception {
        // Builds a new value object from the current row on each call, and that object reads the
        // field's history.
        return ((DataRowValue) getValueObject()).getVariant(colName, valueDate);
    }

    public Variant getVariant(int colIndex, String valueDate) throws Exception {
        return getVariant(getColumn(colIndex).getColumnName(), valueDate);
    }

    public RowValueMetaData getRowValueMetaData() throws Exception {
        // Without an explicit value, this dataset describes its own rows.
        return rowValueMetaData == null ? this : rowValueMetaData;
    }

    public void setRowValueMetaData(RowValueMetaData md) {
        rowValueMetaData = md;
    }

    public int getCodeObjet() {
        // codeobjet is tried before code_objet, and only when a row is loaded.
        if (isOpen() && getRowCount() > 0)
            for (String c : new String[] { "codeobjet", "code_objet" })
                if (findColumn(this, c) != null)
                    return getAsInt(this, c);
        return codeObjet;
    }

    public void setCodeObjet(int code) throws Exception {
        codeObjet = code;
    }

    public Collection<DataRowValue> getDetailsByTable(String detailTable) throws Exception {
        List<DataRowValue> l = new ArrayList<DataRowValue>();
        DataSet[] details = getDetails();
        if (details == null)
            return l;
        for (DataSet d : details)
            if (detailTable.equalsIgnoreCase(d.getTableName()))
                for (int i = 0; i < d.getRowCount(); i++) {
                    d.goToRow(i);
                    // Each value object is built while d is on that row, with no column map; the
                    // detail's cursor is left on its last row.
                    l.add(new DataRowValue(d, null, d instanceof RowValueMetaData ? (RowValueMetaData) d : null));
                }
        return l;
    }

    public String getId() {
        if (!isOpen() || getRowCount() == 0)
            return null;
        // Trimmed text of the key column, or null when no row is loaded.
        return stringOf(this, getKeyField());
    }

    public DataHistorySet getFieldHistorySet(String fieldName) throws Exception {
        return fieldHistories.get(fieldName.toLowerCase());
    }

    public void setFieldHistorySet(String fieldName, DataHistorySet dhs) throws Exception {
        fieldHistories.put(fieldName.toLowerCase(), dhs);
    }

    // ITableDao / IDataSetFacade

    public void updateDataSet(ValueObject vo, String[] columns, boolean force_sql) throws Exception {
        // force_sql saves at once; otherwise the post relies on the listener's auto-save or a
        // later saveChanges.
        copyFrom(vo, columns);
        post();
        if (force_sql)
            saveChanges();
    }

    public void updateVo(ValueObject vo, String[] columns) throws Exception {
        // A value object that is not a RowValueObject is left unchanged.
        if (!(vo instanceof RowValueObject))
            return;
        RowValueObject rvo = (RowValueObject) vo;
        for (String c : columns)
            rvo.setVariant(c, getVariant(c));
    }

    public void insert(ValueObject vo, String[] columns, boolean force_sql) throws Exception {
        // insert opens the dataset if needed and adds the row after the current one before the
        // values are copied in.
        insert();
        copyFrom(vo, columns);
        post();
        if (force_sql)
            saveChanges();
    }

    /**
     * Copies the columns of the value object (a RowValueObject, or a bean read through its
     * getters) into the current row.
     */
    void copyFrom(ValueObject vo, String[] columns) throws Exception {
        for (String c : columns) {
            if (vo instanceof RowValueObject) {
                setVariant(c, ((RowValueObject) vo).getVariant(c));
                continue;
            }
            for (java.beans.PropertyDescriptor pd : java.beans.Introspector.getBeanInfo(vo.getClass())
                    .getPropertyDescriptors()) {
                // For a bean, the column name without underscores is matched to a property name
                // ignoring case, so code_client matches getCodeClient. The value is written as
                // text through setValue.
                if (pd.getReadMethod() != null && pd.getName().equalsIgnoreCase(c.replace("_", ""))) {
                    Object o = pd.getReadMethod().invoke(vo);
                    setValue(this, c, o == null ? null : o.toString());
                }
            }
        }
    }

    public void loadDataSet(List<ValueObject> valueObjects, DataSet dataSet, String[] fieldNames) throws Exception {
        for (ValueObject vo : valueObjects) {
            dataSet.insertRow(false);
            // Only RowValueObject values are copied; any other object still produces an empty
            // posted row.
            for (String c : fieldNames)
                if (vo instanceof RowValueObject)
                    dataSet.setVariant(c, ((RowValueObject) vo).getVariant(c));
            dataSet.post();
        }
    }

    public Set<String> getColumnNames() {
        Set<String> s = new LinkedHashSet<String>();
        for (int i = 0; i < getColumnCount(); i++)
            s.add(getColumn(i).getColumnName());
        return s;
    }

    public Table getTable() {
        return Table.getTable(getTableName());
    }

    public Field getField(String colName) {
        // getTable gives null for a table the model does not know, and this call then throws.
        return getTable().getField(colName);
    }

    /**
     * Compares this dataset with mirror; not supported here.
     */
    public IDifferenceDataSet compare(DataSet mirror, FiltreLigne ignoredLigne, boolean ignoreCaseDifferences,
            Set matchingFields, int diffLimit) throws Exception {
        throw new UnsupportedOperationException("compare");
    }

    public IDataSetFacade getDetailDataSet(String detailName) {
        DataSet d = getDetail(detailName);
        // Null when there is no detail of that name or it is not an IDataSetFacade.
        return d instanceof IDataSetFacade ? (IDataSetFacade) d : null;
    }

    // IBDDataSet

    public void setInt(boolean modifTable, String colName, int colValue) {
        setAsInt(this, colName, colValue);
    }

    public int getInt(boolean modifTable, int colIndex) {
        return getAsInt(this, getColumn(colIndex).getColumnName());
    }

    public void setInt(boolean modifTable, int colIndex, int colValue) {
        setAsInt(this, colIndex, colValue);
    }

    public int getInt(boolean modifTable, String colName) {
        return getAsInt(this, colName);
    }

    // QueryPreparable

    public DataSetState prepareQueryExecution(boolean estGroupe) throws Exception {
        return prepareQueryExecution(estGroupe, 0);
    }

    public DataSetState prepareQueryExecution(boolean estGroupe, int fetchSize) throws Exception {
        // Captures the flags so that finilizeQueryExecution can restore them after a query run.
        DataSetState s = new DataSetState();
        s.setAutoSave(autoSave);
        s.setAutoValid(autoValid);
        s.setBatchMode(batchMode);
        s.setCaptionCalcOption(captionCalcOption);
        s.setEnableDataSetEvents(enableDataSetEvents);
        return s;
    }

    public void finilizeQueryExecution(DataSetState s) throws Exception {
        // Restored through the setters so the listener is updated too; setBatchMode, called after
        // setAutoSave, recomputes the listener's auto-save from both flags.
        setAutoSave(s.isAutoSave());
        setAutoValid(s.isAutoValid());
        setBatchMode(s.isBatchMode());
        captionCalcOption = s.getCaptionCalcOption();
        enableDataSetEvents = s.isEnableDataSetEvents();
    }

    // ---------------------------------------------------------------- marking and display

    /**
     * Sets the marker column of the current row to the value.
     */
    public void marquer(String col, boolean value) {
        // isMarking is true only during this write and post; the finally block resets it even if
        // post throws.
        marking = true;
        try {
            Column c = getColumn(col);
            // A BOOLEAN column gets true or false; any other type gets 1 or 0 through setAsInt.
            if (c.getDataType() == Variant.BOOLEAN)
                setBoolean(col, value);
            else
                setAsInt(this, col, value ? 1 : 0);
            post();
        } finally {
            marking = false;
        }
    }

    public void marquer(boolean value) {
        marquer("marque", value);
    }

    public boolean isMarking() {
        return marking;
    }

    public void setCaptionCalcOption(int option) {
        captionCalcOption = option;
    }

    public int getCaptionCalcOption() {
        return captionCalcOption;
    }

    public void setChampsMaximises(String champs) {
        champsMaximises = champs;
    }

    public void setChampsMinimises(String champs) {
        champsMinimises = champs;
    }

    public void setLibelle(String libelle) throws Exception {
        this.libelle = libelle;
    }

    public boolean hasExternalRelationCreated() {
        return externalRelationCreated;
    }

    public void setExternalRelationCreated(boolean created) {
        externalRelationCreated = created;
    }

    /**
     * Only the key column identifies a row for the resolver.
     */
    public void fixRowId() {
        for (int i = 0; i < getColumnCount(); i++) {
            Column c = getColumn(i);
            // Every other column loses the row-id flag, and the key column is matched ignoring
            // case.
            c.setRowId(c.getColumnName().equalsIgnoreCase(getKeyField()));
        }
    }

    /**
     * The tree of the object lists shown beside the form; none for a plain table.
     */
    public TreeDescriptor getTreeListeObjet(LocalFindModule lfm) throws Exception {
        return null;
    }

    /**
     * The name the master's value object keeps this detail's rows under: its table, as
     * getDetailsByTable looks them up.
     */
    public String getKeyDetail() {
        // getDetailsByTable matches this name ignoring case.
        return getTableName();
    }
}
