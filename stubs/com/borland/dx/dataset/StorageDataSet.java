// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A data set that holds its rows in memory. */
public class StorageDataSet extends DataSet {
    List<Row> rows = new ArrayList<>();
    List<Row> deleted = new ArrayList<>();
    int mod;
    boolean open;
    boolean opening;
    String tableName;
    boolean editable = true;
    private boolean resolvable = true;
    QueryResolver resolver;
    private Provider provider;
    private int maxRows = -1;
    private Variant[] loading;
    private CalcFieldsListener calcListener;
    private Object calcAggListener;
    private final Map<Column, Object> aggs = new HashMap<>();

    StorageDataSet store() { return this; }

    void columnsChanged(int[] old) {
        for (Row r : rows) {
            r.v = remap(r.v, old);
            if (r.orig != null)
                r.orig = remap(r.orig, old);
        }
        if (buf != null)
            buf = remap(buf, old);
        changed();
    }

    /** The rows changed: views rebuild, aggregates and details follow. */
    void changed() {
        mod++;
        aggs.clear();
        detailsStale();
    }

    String tableName() {
        if (tableName == null && this instanceof QueryDataSet && ((QueryDataSet) this).getQuery() != null) {
            String sql = ((QueryDataSet) this).getQuery().getQueryString();
            Matcher m = Pattern.compile("(?is)\\bfrom\\s+[`\"]?([\\w.$]+)").matcher(sql == null ? "" : sql);
            if (m.find())
                return m.group(1);
        }
        return tableName;
    }

    /** Sum of the aggregate's source column over the rows. */
    Object aggregate(Column c) {
        // In this stub every aggregate column gets the plain sum of its source column over all
        // rows, cached until the rows change; DataExpress instead applies the descriptor's own
        // operator, such as a count, minimum or maximum, and groups the rows by the descriptor's
        // group columns.
        return Variant.convert(aggs.computeIfAbsent(c, k -> {
            int src = idx(c.agg.source);
            BigDecimal sum = BigDecimal.ZERO;
            for (Row r : rows) {
                Object v = src < r.v.length ? r.v[src] : null;
                if (v != null)
                    sum = sum.add((BigDecimal) Variant.convert(v, Variant.BIGDECIMAL));
            }
            return sum;
        }), c.getDataType());
    }

    /** Fills the calculated columns of a row's values. */
    void calc(Object[] values, boolean posted) {
        if (calcListener == null)
            return;
        DataRow row = new DataRow(columns, values);
        calcListener.calcFields(row, row, posted);
    }

    boolean isPending() { return !deleted.isEmpty() || rows.stream().anyMatch(r -> r.status != 0); }

    /** Writes the pending rows through the resolver, then marks them clean. */
    void resolveRows() {
        if (resolver != null && resolvable) {
            TableDataSet one = new TableDataSet();
            one.columns = columns;
            one.tableName = tableName();
            one.open = true;
            for (Row r : new ArrayList<>(deleted)) {
                one.rows = new ArrayList<>(List.of(new Row(r.original())));
                one.changed();
                resolver.deleteRow(one);
            }
            for (Row r : new ArrayList<>(rows)) {
                if (r.status == 0)
                    continue;
                one.rows = new ArrayList<>(List.of(r));
                one.changed();
                if ((r.status & Row.INSERTED) != 0)
                    resolver.insertRow(one);
                else
                    resolver.updateRow(one, new DataRow(columns, r.original()));
            }
        }
        deleted.clear();
        for (Row r : rows) {
            r.status = 0;
            r.orig = null;
        }
        changed();
        fireChange();
    }

    public boolean open() {
        if (open)
            return false;
        open = true;
        if (provider != null) {
            opening = true;
            try {
                provider.provideData(this, true);
            } finally {
                opening = false;
            }
        }
        fireAccess();
        return true;
    }

    public void close() {
        super.close();
        open = false;
        fireAccess();
    }

    public boolean isOpen() { return open; }

    public void setTableName(String tableName) { this.tableName = tableName; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isReadOnly() { return !editable; }

    public boolean isResolvable() { return resolvable; }

    public void setResolvable(boolean resolvable) { this.resolvable = resolvable; }

    public void setRowId(String columnName, boolean rowId) { col(columnName).setRowId(rowId); }

    public void setAllRowIds(boolean rowId) {
        for (Column c : columns)
            c.setRowId(rowId);
    }

    public void empty() { emptyAllRows(); }

    public int getMaxRows() { return maxRows; }

    /** Rows to load; -1 for all. */
    public void setMaxRows(int maxRows) { this.maxRows = maxRows; }

    /**
     * In this stub the design-time row limit reads the same field as the run-time maxRows, whereas
     * DataExpress keeps maxDesignRows as a property of its own.
     */
    public int getMaxDesignRows() { return maxRows; }

    public void setProvider(Provider provider) { this.provider = provider; }

    public Variant[] startLoading(LoadCancel cancel, int options, boolean append) {
        loading = new Variant[columns.size()];
        for (int i = 0; i < loading.length; i++)
            loading[i] = new Variant(columns.get(i).getDataType());
        opening = true;
        if (!append)
            cur = -1; // a fresh load starts from the first row
        return loading;
    }

    public void loadRow() {
        Object[] v = new Object[columns.size()];
        for (int i = 0; i < loading.length; i++) {
            Variant x = loading[i];
            v[i] = x.isNull() ? null : Variant.convert(x.value(), columns.get(i).getDataType());
            x.setUnassignedNull();
        }
        calc(v, true);
        rows.add(new Row(v));
    }

    public void endLoading() {
        loading = null;
        opening = false;
        open = true;
        lastKey = masterKey();
        stale = false;
        changed();
        fireAccess();
        fireChange();
    }

    public void addCalcFieldsListener(CalcFieldsListener l) {
        calcListener = l;
        if (!rows.isEmpty())
            recalc();
    }

    public CalcFieldsListener getCalcFieldsListener() { return calcListener; }

    public void removeCalcFieldsListener(CalcFieldsListener l) {
        if (calcListener == l)
            calcListener = null;
    }

    public Object getCalcAggFieldsListener() { return calcAggListener; }

    public void removeCalcAggFieldsListener(Object l) {
        if (calcAggListener == l)
            calcAggListener = null;
    }

    /** Computes the calculated columns of every row again. */
    public void recalc() {
        for (Row r : rows)
            calc(r.v, true);
        changed();
        fireChange();
    }
}
