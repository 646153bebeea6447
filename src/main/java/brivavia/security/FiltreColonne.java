/*
 * Describes one column condition (column name, operator, value) and decides whether a dataset row
 * passes it. The static factories pick a subclass from the column's data type, and canAdd on a
 * generic instance builds that typed delegate lazily on the first row it sees, then forwards each
 * row to it. init normalizes the value and replaces user placeholders with data from the current
 * user, so the find module passed in is read only when the value holds such a placeholder.
 * getSearchTerm turns the same condition into a ComparatorTerm for a query instead of an in-memory
 * check.
 */
package brivavia.security;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import brivavia.search.ComparatorTerm;
import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

public class FiltreColonne {

    void print(Object o) {
        System.out.println(o);
    }

    /**
     * Typed delegate created by setDataSet from the column's data type; it stays null until a
     * dataset is seen, and also when the type has no matching subclass.
     */
    FiltreColonne myFilter;
    public static final String TODAY = "-today-";
    public static final String NOW = "-now-";
    boolean debug = false;

    /**
     * Resolves the operator from its text with Operator.getOperator, then maps only STRING,
     * DOUBLE, INT, SHORT, LONG and BIGDECIMAL columns to a subclass; any other type, dates and
     * floats included, gives null.
     */
    public static FiltreColonne getFiltreColonne(ReadRow ds, String colName,
            String colOp, String colVal, LocalFindModule lfm,
            boolean filterType) throws Exception {
        Operator columnOperator = Operator.getOperator(colOp);

        Column col = ds.getColumn(colName);
        int type = col.getDataType();
        if (type == Variant.STRING) {
            return new StringFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.DOUBLE) {
            return new DoubleFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.INT) {
            return new IntFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.SHORT) {
            return new ShortFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.LONG) {
            return new LongFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.BIGDECIMAL) {
            return new BigDecimalFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else {
            return null;
        }
    }

    /**
     * Same mapping for an already resolved operator, here also covering DATE, TIMESTAMP and FLOAT
     * columns; unmatched types return null. setDataSet uses this overload.
     */
    public static FiltreColonne getFiltreColonne(ReadRow ds, String colName,
            Operator columnOperator, String colVal, LocalFindModule lfm,
            boolean filterType) throws Exception {

        Column col = ds.getColumn(colName);
        int type = col.getDataType();
        if (type == Variant.STRING) {
            return new StringFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.DOUBLE) {
            return new DoubleFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.DATE) {
            return new DateFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.TIMESTAMP) {
            return new TimestampFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.INT) {
            return new IntFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.FLOAT) {
            return new FloatFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.SHORT) {
            return new ShortFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.LONG) {
            return new LongFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else if (type == Variant.BIGDECIMAL) {
            return new BigDecimalFiltreColonne(colName, columnOperator, colVal,
                    lfm, filterType, type);
        } else {
            return null;
        }
    }

    /**
     * Returns null when the condition is inactive (filtreType false) or the operator has no text
     * form, so callers adding the result to a query must accept null. For a like operator,
     * compared after trim and lower-casing, the value becomes a prefix match: value abc with
     * operator LIKE yields abc%. A nonzero category code is passed as text, so 12 becomes "12";
     * zero uses the constructor without a category.
     */
    public ComparatorTerm getSearchTerm(int ccat) {
        if (!filtreType) {
            return null;
        }
        if (columnOperator.getAsString() == null) {
            return null;
        }
        ComparatorTerm ct = null;
        if (ccat != 0) {
            ct = new ComparatorTerm(columnName,
                    columnOperator.getAsString().trim().toLowerCase().equals("like")
                            ? columnValue + "%" : columnValue,
                    columnOperator.getAsString(), ccat + "");
        } else {
            ct = new ComparatorTerm(columnName,
                    columnOperator.getAsString().trim().toLowerCase().equals("like")
                            ? columnValue + "%" : columnValue,
                    columnOperator.getAsString());
        }
        return ct;
    }

    public FiltreColonne(String colName, Operator colOp, String colVal,
            LocalFindModule lfm, boolean filterType, int colType) throws Exception {
        init(colName, colOp, colVal, lfm, filterType, colType);
    }

    /**
     * Shared by every constructor. A colType of -1 leaves columnType unchanged; the constructors
     * without a type pass -1.
     */
    public void init(String colName, Operator colOp, String colVal,
            LocalFindModule lfm, boolean filterType, int colType) throws Exception {
        columnName = colName;
        columnOperator = colOp;
        columnValue = colVal;
        filtreType = filterType;
        if (colType != -1) {
            columnType = colType;
        }
        fm = lfm;
        // Null, the exact text null and blank values all become the empty string, so the
        // placeholder checks below never see null.
        if (colVal == null || colVal.compareTo("null") == 0 || colVal.trim().length() == 0) {
            colVal = "";
        }
        // values like -userfield-xxx, -usercode- or -userposte- are resolved from the current user
        String cols = colVal.trim().toLowerCase();
        if (cols.toLowerCase().startsWith("-userfield-".toLowerCase())) {
            // The field name is everything after the last hyphen, already lower-cased:
            // -userfield-Region gives region, which is then looked up through the find module's
            // user.
            String field = cols.substring(cols.lastIndexOf("-") + 1).trim();
            columnValue = fm.getUser().getUserFieldValue(fm, field);
        } else if (cols.toLowerCase().startsWith("-usercode-".toLowerCase())) {
            columnValue = fm.getUser().getUserCode() + "";
        } else if (cols.compareTo("-userposte-".toLowerCase()) == 0) {
            columnValue = fm.getUser().getUserPoste();
        } else {
            // Plain values are kept untrimmed; only the placeholder tests use the trimmed form.
            columnValue = colVal;
        }
    }

    /**
     * Passes -1, so columnType keeps its default of 0.
     */
    public FiltreColonne(String colName, Operator colOp, String colVal,
            LocalFindModule lfm, boolean filterType) throws Exception {
        init(colName, colOp, colVal, lfm, filterType, -1);
    }

    public FiltreColonne(String colName, String colOp, String colVal,
            LocalFindModule lfm, boolean filterType) throws Exception {
        this(colName, Operator.getOperator(colOp), colVal, lfm, filterType);
    }

    protected int columnType;

    LocalFindModule fm;
    protected String columnName;
    protected String columnValue;
    /**
     * Parsed forms of the value for typed subclasses; FloatFiltreColonne, for instance, stores its
     * number in doubleValue.
     */
    protected long longValue;
    protected double doubleValue;
    protected Object objectValue;
    protected boolean filtreType;
    protected Operator columnOperator;

    public void setFm(LocalFindModule fmol) {
        fm = fmol;
    }

    public String getColumnName() {
        return columnName;
    }

    public String toString() {
        return getClass().getName() + " " + columnName + " " + columnOperator.getClass().getName() + " " + columnValue + " " + filtreType;
    }

    public void setColumnName(String newColumnName) {
        columnName = newColumnName;
    }

    public void setColumnValue(String newColumnValue) {
        columnValue = newColumnValue;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnType(int newColumnType) {
        columnType = newColumnType;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnOperator(Operator newColumnOperator) {
        columnOperator = newColumnOperator;
    }

    public Operator getColumnOperator() {
        return columnOperator;
    }

    public void setFiltreType(boolean newFiltreType) {
        filtreType = newFiltreType;
    }

    public boolean isFiltreType() {
        return filtreType;
    }

    /**
     * On the first call the row's dataset is kept and the typed delegate built, then every call
     * forwards to that delegate. When there is no delegate because the column type has no
     * subclass, every row passes.
     */
    public boolean canAdd(ReadRow ds) throws Exception {
        boolean res = true;
        if (getDataSet() == null) {
            setDataSet(ds);
        }
        if (myFilter != null) {
            res = myFilter.canAdd(ds);
        }
        return res;
    }

    /**
     * The delegate is built only once; later calls only replace the stored dataset, so the column
     * type seen first stays in force.
     */
    public void setDataSet(ReadRow newDataSet) throws Exception {
        dataSet = newDataSet;
        if (myFilter == null) {
            myFilter = getFiltreColonne(dataSet, columnName, columnOperator, columnValue, fm, filtreType);
        }
    }

    public ReadRow getDataSet() {
        return dataSet;
    }

    private ReadRow dataSet;
}
