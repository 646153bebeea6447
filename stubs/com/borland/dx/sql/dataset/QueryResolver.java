// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.ResolverListener;
import com.borland.dx.dataset.ResolverResponse;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the changed rows of a data set back to its table with prepared statements. The row is found by its
 * row id columns (update mode 2, key columns) or, without any, by all its loaded values.
 */
public class QueryResolver {
    Database database;
    private int updateMode = 2;
    private final List<ResolverListener> listeners = new ArrayList<>();

    public void setDatabase(Database database) { this.database = database; }

    public void setUpdateMode(int updateMode) { this.updateMode = updateMode; }

    public void addResolverListener(ResolverListener l) { listeners.add(l); }

    /** Columns of the data set's table that can be written. */
    private static List<Column> writable(DataSet ds) {
        List<Column> out = new ArrayList<>();
        String table = ds.getTableName();
        for (Column c : ds.getColumns())
            if (c.getCalcType() == 0 && c.isResolvable() && c.getSqlType() != 0
                    && (c.getTableName() == null || c.getTableName().isEmpty() || c.getTableName().equalsIgnoreCase(table)))
                out.add(c);
        return out;
    }

    private List<Column> keys(DataSet ds) {
        List<Column> all = writable(ds), keys = new ArrayList<>();
        for (Column c : all)
            if (c.isRowId())
                keys.add(c);
        return keys.isEmpty() || updateMode != 2 && updateMode != 0 ? all : keys;
    }

    private static Object value(ReadRow row, Column c) {
        Variant v = new Variant();
        row.getVariant(c.getColumnName(), v);
        return v.isNull() ? null : v.getObject();
    }

    private static String quote(String name) { return "`" + name + "`"; }

    private String where(List<Column> keys, ReadRow old, List<Object> params) {
        StringBuilder sb = new StringBuilder(" WHERE ");
        for (int i = 0; i < keys.size(); i++) {
            Object v = value(old, keys.get(i));
            sb.append(i > 0 ? " AND " : "").append(quote(keys.get(i).getColumnName())).append(v == null ? " IS NULL" : " = ?");
            if (v != null)
                params.add(v);
        }
        return sb.toString();
    }

    private int run(String sql, List<Object> params, DataSet insertInto) throws SQLException {
        try (PreparedStatement ps = database.getJdbcConnection().prepareStatement(sql,
                insertInto != null ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS)) {
            for (int i = 0; i < params.size(); i++)
                ps.setObject(i + 1, params.get(i));
            int n = ps.executeUpdate();
            if (insertInto != null)
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    if (rs.next())
                        for (Column c : keys(insertInto))
                            if (c.isRowId() && value(insertInto, c) == null) {
                                insertInto.setObject(c.getColumnName(), rs.getObject(1));
                                insertInto.post();
                                break;
                            }
                }
            return n;
        }
    }

    /** Inserts the current row of the data set. */
    public void insertRow(DataSet ds) {
        // The ResolverResponse each listener gets is never read afterwards, so a listener cannot
        // skip or abort the row here as it can in DataExpress.
        for (ResolverListener l : listeners)
            l.insertingRow(ds, new ResolverResponse());
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Column c : writable(ds)) {
            Object v = value(ds, c);
            if (v == null)
                continue;
            cols.append(params.isEmpty() ? "" : ", ").append(quote(c.getColumnName()));
            marks.append(params.isEmpty() ? "?" : ", ?");
            params.add(v);
        }
        try {
            run("INSERT INTO " + ds.getTableName() + " (" + cols + ") VALUES (" + marks + ")", params, ds);
        } catch (SQLException e) {
            // The ErrorResponse passed to listeners is never checked, so a listener asking for a
            // retry changes nothing here, unlike DataExpress; the error is always thrown.
            DataSetException d = Database.fail(e);
            for (ResolverListener l : listeners)
                l.insertError(ds, ds, d, new ErrorResponse());
            throw d;
        }
        for (ResolverListener l : listeners)
            l.insertedRow(ds);
    }

    /** Updates the changed columns of the current row of the data set; oldRow holds the loaded values. */
    public void updateRow(DataSet ds, ReadWriteRow oldRow) {
        for (ResolverListener l : listeners)
            l.updatingRow(ds, oldRow, new ResolverResponse());
        StringBuilder set = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Column c : writable(ds)) {
            Object v = value(ds, c), o = value(oldRow, c);
            if (v == null ? o == null : o != null && v.equals(o))
                continue;
            set.append(set.length() == 0 ? "" : ", ").append(quote(c.getColumnName())).append(" = ?");
            params.add(v);
        }
        if (set.length() == 0)
            return;
        try {
            String sql = "UPDATE " + ds.getTableName() + " SET " + set + where(keys(ds), oldRow, params);
            if (run(sql, params, null) == 0)
                throw new SQLException("The row was not found in " + ds.getTableName());
        } catch (SQLException e) {
            DataSetException d = Database.fail(e);
            for (ResolverListener l : listeners)
                l.updateError(ds, ds, oldRow, ds, d, new ErrorResponse());
            throw d;
        }
        for (ResolverListener l : listeners)
            l.updatedRow(ds, oldRow);
    }

    /** Deletes the current row of the data set (holding its loaded values). */
    public void deleteRow(DataSet ds) {
        for (ResolverListener l : listeners)
            l.deletingRow(ds, new ResolverResponse());
        List<Object> params = new ArrayList<>();
        try {
            run("DELETE FROM " + ds.getTableName() + where(keys(ds), ds, params), params, null);
        } catch (SQLException e) {
            DataSetException d = Database.fail(e);
            for (ResolverListener l : listeners)
                l.deleteError(ds, ds, d, new ErrorResponse());
            throw d;
        }
        for (ResolverListener l : listeners)
            l.deletedRow(ds);
    }
}
