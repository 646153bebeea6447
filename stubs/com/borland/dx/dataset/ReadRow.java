// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** A row that can be read: columns and typed getters. */
public abstract class ReadRow {
    List<Column> columns = new ArrayList<>();
    Object[] vals = new Object[0];

    /** The columns of this row (a view shares those of its storage). */
    List<Column> cols() { return columns; }

    /** The value at an ordinal (Java object of the column's type, null when null). */
    Object raw(int ordinal) { return ordinal < vals.length ? vals[ordinal] : null; }

    /** The position of the column of that name (any case) in this row, or -1. */
    int find(String name) {
        List<Column> cs = cols();
        for (int i = 0; i < cs.size(); i++)
            if (cs.get(i).getColumnName().equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /** The column of that name (any case), or null. */
    public Column hasColumn(String name) {
        int i = find(name);
        return i < 0 ? null : cols().get(i);
    }

    int idx(String name) {
        int i = find(name);
        if (i < 0)
            throw new DataSetException("Column not found: " + name);
        return i;
    }

    Column col(String name) { return cols().get(idx(name)); }

    Object get(String name, int type) { return Variant.convert(raw(idx(name)), type); }

    Object get(int ordinal, int type) { return Variant.convert(raw(check(ordinal)), type); }

    int check(int ordinal) {
        if (ordinal < 0 || ordinal >= cols().size())
            throw new DataSetException("No column at " + ordinal);
        return ordinal;
    }

    public static void copyTo(String[] sourceColumns, ReadRow source, String[] destColumns, ReadWriteRow dest) {
        for (int i = 0; i < sourceColumns.length; i++) {
            Variant v = new Variant();
            source.getVariant(sourceColumns[i], v);
            dest.setVariant(destColumns[i], v);
        }
    }

    public void copyTo(ReadWriteRow dest) {
        for (int i = 0; i < cols().size(); i++) {
            String name = cols().get(i).getColumnName();
            if (dest.find(name) >= 0) {
                Variant v = new Variant();
                getVariant(i, v);
                dest.setVariant(name, v);
            }
        }
    }

    public Column getColumn(String name) { return col(name); }

    public Column getColumn(int ordinal) { return cols().get(check(ordinal)); }

    public int getColumnCount() { return cols().size(); }

    public String[] getColumnNames(int count) {
        String[] names = new String[Math.min(count, cols().size())];
        for (int i = 0; i < names.length; i++)
            names[i] = cols().get(i).getColumnName();
        return names;
    }

    public String getString(String name) { return (String) get(name, Variant.STRING); }

    public String getString(int ordinal) { return (String) get(ordinal, Variant.STRING); }

    public int getInt(String name) { return num(get(name, Variant.INT)).intValue(); }

    public int getInt(int ordinal) { return num(get(ordinal, Variant.INT)).intValue(); }

    public double getDouble(String name) { return num(get(name, Variant.DOUBLE)).doubleValue(); }

    public double getDouble(int ordinal) { return num(get(ordinal, Variant.DOUBLE)).doubleValue(); }

    public float getFloat(String name) { return num(get(name, Variant.FLOAT)).floatValue(); }

    public float getFloat(int ordinal) { return num(get(ordinal, Variant.FLOAT)).floatValue(); }

    public long getLong(String name) { return num(get(name, Variant.LONG)).longValue(); }

    public short getShort(String name) { return num(get(name, Variant.SHORT)).shortValue(); }

    public byte getByte(String name) { return num(get(name, Variant.BYTE)).byteValue(); }

    public boolean getBoolean(String name) { return Boolean.TRUE.equals(get(name, Variant.BOOLEAN)); }

    public boolean getBoolean(int ordinal) { return Boolean.TRUE.equals(get(ordinal, Variant.BOOLEAN)); }

    public BigDecimal getBigDecimal(String name) { return (BigDecimal) get(name, Variant.BIGDECIMAL); }

    public BigDecimal getBigDecimal(int ordinal) { return (BigDecimal) get(ordinal, Variant.BIGDECIMAL); }

    public Date getDate(String name) { return (Date) get(name, Variant.DATE); }

    public Time getTime(String name) { return (Time) get(name, Variant.TIME); }

    public Timestamp getTimestamp(String name) { return (Timestamp) get(name, Variant.TIMESTAMP); }

    public Object getObject(String name) { return raw(idx(name)); }

    public Object getObject(int ordinal) { return raw(check(ordinal)); }

    public void getVariant(String name, Variant value) { getVariant(idx(name), value); }

    public void getVariant(int ordinal, Variant value) {
        value.put(getColumn(ordinal).getDataType(), raw(ordinal));
    }

    private static Number num(Object o) { return o == null ? 0 : (Number) o; }
}
