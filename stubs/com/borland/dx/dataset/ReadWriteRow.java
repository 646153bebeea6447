// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;

/** A row that can be written: structure and typed setters. */
public abstract class ReadWriteRow extends ReadRow {

    /** Stores a value (already of the column's type) at a position. */
    void store(int i, Object value) {
        if (vals.length < cols().size())
            vals = Arrays.copyOf(vals, cols().size());
        vals[i] = value;
    }

    /** Called after the columns changed; old[i] is the former position of column i (-1 if new). */
    void columnsChanged(int[] old) {
        vals = remap(vals, old);
    }

    static Object[] remap(Object[] v, int[] old) {
        Object[] n = new Object[old.length];
        for (int i = 0; i < old.length; i++)
            n[i] = old[i] >= 0 && old[i] < v.length ? v[old[i]] : null;
        return n;
    }

    public void addColumn(Column column) {
        java.util.List<Column> before = new java.util.ArrayList<>(cols());
        int at = find(column.getColumnName());
        if (at >= 0)
            cols().set(at, column);
        else if (column.preferredOrdinal() >= 0 && column.preferredOrdinal() < cols().size())
            cols().add(column.preferredOrdinal(), column);
        else
            cols().add(column);
        renumber(before);
    }

    public void setColumns(Column[] columns) {
        java.util.List<Column> before = new java.util.ArrayList<>(cols());
        cols().clear();
        cols().addAll(Arrays.asList(columns));
        renumber(before);
    }

    private void renumber(java.util.List<Column> before) {
        int[] old = new int[cols().size()];
        for (int i = 0; i < old.length; i++) {
            Column c = cols().get(i);
            old[i] = -1;
            for (int j = 0; j < before.size(); j++)
                if (before.get(j).getColumnName().equalsIgnoreCase(c.getColumnName()))
                    old[i] = j;
            if (this instanceof DataSet) {
                c.ordinal = i;
                c.dataSet = (DataSet) this;
            } else if (c.dataSet == null)
                c.ordinal = i;
        }
        columnsChanged(old);
    }

    void set(String name, int type, Object v) { set(idx(name), type, v); }

    void set(int i, int type, Object v) {
        Column c = getColumn(i);
        store(i, Variant.convert(v, c.getDataType() == 0 ? type : c.getDataType()));
    }
    public void setString(String name, String v) { set(name, Variant.STRING, v); }

    public void setString(int ordinal, String v) { set(ordinal, Variant.STRING, v); }

    public void setInt(String name, int v) { set(name, Variant.INT, v); }

    public void setInt(int ordinal, int v) { set(ordinal, Variant.INT, v); }

    public void setDouble(String name, double v) { set(name, Variant.DOUBLE, v); }

    public void setDouble(int ordinal, double v) { set(ordinal, Variant.DOUBLE, v); }

    public void setFloat(String name, float v) { set(name, Variant.FLOAT, v); }

    public void setFloat(int ordinal, float v) { set(ordinal, Variant.FLOAT, v); }

    public void setLong(String name, long v) { set(name, Variant.LONG, v); }

    public void setLong(int ordinal, long v) { set(ordinal, Variant.LONG, v); }

    public void setShort(String name, short v) { set(name, Variant.SHORT, v); }

    public void setShort(int ordinal, short v) { set(ordinal, Variant.SHORT, v); }

    public void setByte(String name, byte v) { set(name, Variant.BYTE, v); }

    public void setByte(int ordinal, byte v) { set(ordinal, Variant.BYTE, v); }

    public void setBoolean(String name, boolean v) { set(name, Variant.BOOLEAN, v); }

    public void setBoolean(int ordinal, boolean v) { set(ordinal, Variant.BOOLEAN, v); }

    public void setBigDecimal(String name, BigDecimal v) { set(name, Variant.BIGDECIMAL, v); }

    public void setBigDecimal(int ordinal, BigDecimal v) { set(ordinal, Variant.BIGDECIMAL, v); }

    public void setDate(String name, Date v) { set(name, Variant.DATE, v); }

    public void setDate(int ordinal, Date v) { set(ordinal, Variant.DATE, v); }

    public void setTime(String name, Time v) { set(name, Variant.TIME, v); }

    public void setTime(int ordinal, Time v) { set(ordinal, Variant.TIME, v); }

    public void setTimestamp(String name, Timestamp v) { set(name, Variant.TIMESTAMP, v); }

    public void setTimestamp(int ordinal, long millis) { set(ordinal, Variant.TIMESTAMP, new Timestamp(millis)); }

    public void setObject(String name, Object v) { set(name, Variant.OBJECT, v); }

    public void setObject(int ordinal, Object v) { set(ordinal, Variant.OBJECT, v); }

    public void setVariant(String name, Variant v) { setVariant(idx(name), v); }

    public void setVariant(int ordinal, Variant v) { set(ordinal, v.getType(), v.isNull() ? null : v.value()); }
}
