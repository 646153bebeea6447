// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A data set loaded by running a query; its changes are written back by a QueryResolver. */
public class QueryDataSet extends StorageDataSet {
    private QueryDescriptor query;
    private QueryResolver resolver;
    private int metaDataUpdate = -1;
    private boolean enableInsert = true;
    private boolean enableDelete = true;
    private PreparedStatement statement;

    public void setQuery(QueryDescriptor query) { this.query = query; }

    public QueryDescriptor getQuery() { return query; }

    public String getOriginalQueryString() { return query == null ? null : query.getQueryString(); }

    public Database getDatabase() { return query == null ? null : query.getDatabase(); }

    public QueryResolver getResolver() { return resolver; }

    public void setResolver(QueryResolver resolver) {
        super.setResolver(resolver);
        this.resolver = resolver;
    }

    public void setMetaDataUpdate(int metaDataUpdate) { this.metaDataUpdate = metaDataUpdate; }

    public void setEnableInsert(boolean enableInsert) { this.enableInsert = enableInsert; }

    public void setEnableDelete(boolean enableDelete) { this.enableDelete = enableDelete; }

    public String getQueryString(QueryDataSet dataSet) {
        return dataSet.query == null ? null : dataSet.query.getQueryString();
    }

    public void closeStatement() {
        try {
            if (statement != null)
                statement.close();
        } catch (SQLException e) {
            throw Database.fail(e);
        } finally {
            statement = null;
        }
    }

    public boolean open() {
        if (isOpen())
            return false;
        if (query != null && query.executeOnOpen) {
            executeQuery();
            return true;
        }
        return super.open();
    }

    public void refresh() {
        if (query != null)
            executeQuery();
        else
            super.refresh();
    }

    public void insertRow(boolean before) {
        if (!enableInsert)
            throw new DataSetException("Inserting is not allowed in " + getTableName());
        super.insertRow(before);
    }

    public void deleteRow() {
        if (!enableDelete)
            throw new DataSetException("Deleting is not allowed in " + getTableName());
        super.deleteRow();
    }

    public void saveChanges() {
        if (resolver == null && getDatabase() != null) {
            QueryResolver r = new QueryResolver();
            r.setDatabase(getDatabase());
            setResolver(r);
        }
        Database db = resolver == null ? null : resolver.database;
        boolean tx = db != null && db.getAutoCommit();
        if (tx)
            db.setAutoCommit(false);
        try {
            super.saveChanges();
            if (tx)
                db.commit();
        } catch (RuntimeException e) {
            if (tx)
                db.rollback();
            throw e;
        } finally {
            if (tx)
                db.setAutoCommit(true);
        }
    }

    /** Reads the row again from the table, found by its row id columns. */
    public void refetchRow(ReadWriteRow row) {
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Column c : getColumns())
            if (c.isRowId()) {
                Variant v = new Variant();
                row.getVariant(c.getColumnName(), v);
                where.append(where.length() == 0 ? " WHERE " : " AND ").append(c.getColumnName()).append(" = ?");
                params.add(v.getObject());
            }
        if (params.isEmpty())
            return;
        try (PreparedStatement ps = getDatabase().createPreparedStatement("SELECT * FROM " + getTableName() + where)) {
            for (int i = 0; i < params.size(); i++)
                ps.setObject(i + 1, params.get(i));
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next())
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        String name = rs.getMetaData().getColumnLabel(i);
                        for (int k = 0; k < row.getColumnCount(); k++)
                            if (row.getColumn(k).getColumnName().equalsIgnoreCase(name))
                                row.setObject(k, rs.getObject(i));
                    }
                if (row instanceof com.borland.dx.dataset.DataSet)
                    ((com.borland.dx.dataset.DataSet) row).post();
            }
        } catch (SQLException e) {
            throw Database.fail(e);
        }
    }

    /** Variant type of a JDBC type. */
    static int variantType(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT: return Variant.BYTE;
            case Types.SMALLINT: return Variant.SHORT;
            case Types.INTEGER: return Variant.INT;
            case Types.BIGINT: return Variant.LONG;
            case Types.REAL: return Variant.FLOAT;
            case Types.FLOAT: case Types.DOUBLE: return Variant.DOUBLE;
            case Types.NUMERIC: case Types.DECIMAL: return Variant.BIGDECIMAL;
            case Types.BIT: case Types.BOOLEAN: return Variant.BOOLEAN;
            case Types.DATE: return Variant.DATE;
            case Types.TIME: return Variant.TIME;
            case Types.TIMESTAMP: return Variant.TIMESTAMP;
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            case Types.LONGNVARCHAR: case Types.CLOB: return Variant.STRING;
            default: return Variant.OBJECT;
        }
    }

    /** The SQL with each ":name" replaced by "?", and the parameter names in order ("?" gives null). */
    static String parse(String sql, List<String> names) {
        StringBuilder out = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
            } else if (ch == '\'' || ch == '"' || ch == '`') {
                quote = ch;
            } else if (ch == '?') {
                names.add(null);
            } else if (ch == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))
                    && (i == 0 || sql.charAt(i - 1) != ':')) {
                int j = i + 1;
                while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j)))
                    j++;
                names.add(sql.substring(i + 1, j));
                out.append('?');
                i = j - 1;
                continue;
            }
            out.append(ch);
        }
        return out.toString();
    }

    /** Runs the query now: builds the missing columns from the result and loads its rows. */
    public void executeQuery() {
        if (query == null || query.getDatabase() == null)
            throw new DataSetException("No query to execute");
        if (isEditing())
            post();
        List<String> names = new ArrayList<>();
        String sql = parse(query.getQueryString(), names);
        ReadWriteRow params = query.getParameterRow();
        try {
            closeStatement();
            statement = query.getDatabase().createPreparedStatement(sql);
            int positional = 0;
            for (int i = 0; i < names.size(); i++) {
                Variant v = new Variant();
                if (params != null && names.get(i) != null)
                    params.getVariant(names.get(i), v);
                else if (params != null)
                    params.getVariant(positional++, v);
                statement.setObject(i + 1, v.isNull() ? null : v.getObject());
            }
            if (getMaxRows() > 0)
                statement.setMaxRows(getMaxRows());
            try (ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                Set<String> keys = new HashSet<>();
                if (metaDataUpdate != MetaDataUpdate.NONE)
                    keys = primaryKeys(md);
                int[] map = new int[n];
                Set<String> tables = new HashSet<>();
                for (int i = 1; i <= n; i++)
                    if (!md.getTableName(i).isEmpty())
                        tables.add(md.getTableName(i).toLowerCase());
                for (int i = 1; i <= n; i++) {
                    String name = md.getColumnLabel(i);
                    Column c = null;
                    for (Column k : getColumns())
                        if (k.getColumnName().equalsIgnoreCase(name))
                            c = k;
                    if (c == null) {
                        c = new Column(name, name, variantType(md.getColumnType(i)));
                        c.setPrecision(md.getPrecision(i));
                        if (metaDataUpdate != MetaDataUpdate.NONE && keys.contains(name.toLowerCase()))
                            c.setRowId(true);
                        addColumn(c);
                    } else if (c.getDataType() == 0)
                        c.setDataType(variantType(md.getColumnType(i)));
                    if (c.getSqlType() == 0)
                        c.setSqlType(md.getColumnType(i));
                    if (c.getTableName() == null && tables.size() > 1)
                        c.setTableName(md.getTableName(i));
                    map[i - 1] = c.getOrdinal();
                }
                emptyAllRows();
                // Every row is read in this call, up to maxRows, whatever load option the
                // descriptor was built with, unlike DataExpress, which can also fetch rows
                // asynchronously or as needed.
                Variant[] vs = startLoading(null, Load.ALL, false);
                int count = 0;
                while ((getMaxRows() < 0 || count < getMaxRows()) && rs.next()) {
                    for (int i = 0; i < n; i++) {
                        Object o = rs.getObject(i + 1);
                        if (o == null)
                            vs[map[i]].setAssignedNull();
                        else
                            vs[map[i]].setObject(o);
                    }
                    loadRow();
                    count++;
                }
                endLoading();
            }
        } catch (SQLException e) {
            throw Database.fail(e);
        }
    }

    /** Lower-case names of the primary key columns of the query's table (when it reads one table). */
    private Set<String> primaryKeys(ResultSetMetaData md) throws SQLException {
        Set<String> keys = new HashSet<>();
        String table = getTableName();
        if (table == null)
            return keys;
        String catalog = md.getColumnCount() > 0 ? md.getCatalogName(1) : "";
        if (catalog == null || catalog.isEmpty())
            catalog = query.getDatabase().getJdbcConnection().getCatalog();
        try (ResultSet rs = query.getDatabase().getMetaData().getPrimaryKeys(catalog, null, table)) {
            while (rs.next())
                keys.add(rs.getString("COLUMN_NAME").toLowerCase());
        } catch (SQLException e) {
            // no key information: rows are then found by all their values
        }
        return keys;
    }
}
