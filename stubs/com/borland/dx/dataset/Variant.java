// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/** A typed value that may be null (assigned or unassigned). */
public class Variant implements Cloneable, java.io.Serializable {
    public static final int BYTE = 2;
    public static final int SHORT = 3;
    public static final int INT = 4;
    public static final int LONG = 5;
    public static final int FLOAT = 6;
    public static final int DOUBLE = 7;
    public static final int BIGDECIMAL = 10;
    public static final int BOOLEAN = 11;
    public static final int DATE = 13;
    public static final int TIME = 14;
    public static final int TIMESTAMP = 15;
    public static final int STRING = 16;
    public static final int OBJECT = 17;

    private static final String[] NAMES = {null, null, "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE", null, null,
            "BIGDECIMAL", "BOOLEAN", null, "DATE", "TIME", "TIMESTAMP", "STRING", "OBJECT"};

    private int type;
    private int setType;
    private Object value;
    private int nullState = 2; // 0 value, 1 assigned null, 2 unassigned null

    public Variant() {
    }

    public Variant(int type) {
        this.type = type;
        this.setType = type;
    }

    public static int typeOf(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i] != null && NAMES[i].equalsIgnoreCase(name))
                return i;
        if ("INTEGER".equalsIgnoreCase(name))
            return INT;
        throw new IllegalArgumentException("Unknown type " + name);
    }

    public int getType() { return type; }

    public int getSetType() { return setType; }

    public int getStoreType() { return setType != 0 ? setType : type; }

    public boolean isNull() { return nullState != 0; }

    public boolean isAssignedNull() { return nullState == 1; }

    public boolean isUnassignedNull() { return nullState == 2; }

    public void setAssignedNull() { value = null; nullState = 1; }

    public void setUnassignedNull() { value = null; nullState = 2; }

    /** Stores a Java value of the given type (null means assigned null). */
    void put(int t, Object v) {
        type = t;
        value = v;
        nullState = v == null ? 1 : 0;
    }

    /** Stores a Java value converted to the type this variant was made for (if any). */
    void set(int t, Object v) {
        if (setType != 0 && setType != t && v != null) {
            put(setType, convert(v, setType));
        } else
            put(t, v);
    }

    /** The Java value held (null when null). */
    Object value() { return value; }

    public void setVariant(Variant v) {
        type = v.type;
        value = v.value;
        nullState = v.nullState;
    }

    public String getString() { return value == null ? null : (String) convert(value, STRING); }

    public void setString(String v) { set(STRING, v); }

    public int getInt() { return getAsInt(); }

    public void setInt(int v) { set(INT, v); }

    public int getAsInt() { return value == null ? 0 : ((Number) convert(value, INT)).intValue(); }

    public double getAsDouble() { return value == null ? 0 : ((Number) convert(value, DOUBLE)).doubleValue(); }

    public long getLong() { return value == null ? 0 : (Long) convert(value, LONG); }

    public void setLong(long v) { set(LONG, v); }

    public double getDouble() { return getAsDouble(); }

    public void setDouble(double v) { set(DOUBLE, v); }

    public void setShort(short v) { set(SHORT, v); }

    public void setBoolean(boolean v) { set(BOOLEAN, v); }

    public BigDecimal getBigDecimal() { return (BigDecimal) convert(value, BIGDECIMAL); }

    public void setBigDecimal(BigDecimal v) { set(BIGDECIMAL, v); }

    public Date getDate() { return (Date) convert(value, DATE); }

    public void setDate(Date v) { set(DATE, v); }

    public void setDate(long millis) { set(DATE, new Date(millis)); }

    public void setTime(long millis) { set(TIME, new Time(millis)); }

    public Timestamp getTimestamp() { return (Timestamp) convert(value, TIMESTAMP); }

    public void setTimestamp(Timestamp v) { set(TIMESTAMP, v); }

    public void setTimestamp(long millis) { set(TIMESTAMP, new Timestamp(millis)); }

    public Object getObject() { return value; }

    public void setObject(Object v) { set(OBJECT, v); }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof Variant))
            return false;
        Variant v = (Variant) o;
        if (isNull() || v.isNull())
            return isNull() && v.isNull();
        return compareTo(v) == 0;
    }

    public int hashCode() { return value == null ? 0 : String.valueOf(value).hashCode(); }

    public int compareTo(Variant v) { return compare(value, v.value); }

    public String toString() { return value == null ? "" : (String) convert(value, STRING); }

    /** Orders two Java values (nulls first), numbers by value, others by their natural order or text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number)
            return ((BigDecimal) convert(a, BIGDECIMAL)).compareTo((BigDecimal) convert(b, BIGDECIMAL));
        if (a instanceof java.util.Date && b instanceof java.util.Date)
            return Long.compare(((java.util.Date) a).getTime(), ((java.util.Date) b).getTime());
        if (a.getClass() == b.getClass() && a instanceof Comparable)
            return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** Converts a Java value to the Java class used for a type code. */
    static Object convert(Object v, int t) {
        if (v == null)
            return null;
        try {
            switch (t) {
                case STRING:
                    if (v instanceof Double || v instanceof Float) {
                        double d = ((Number) v).doubleValue();
                        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
                            return Long.toString((long) d);
                    }
                    if (v instanceof BigDecimal)
                        return ((BigDecimal) v).toPlainString();
                    return v.toString();
                case BOOLEAN:
                    if (v instanceof Boolean) return v;
                    if (v instanceof Number) return ((Number) v).intValue() != 0;
                    String s = v.toString().trim();
                    return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("oui");
                case DATE:
                    if (v instanceof Date) return v;
                    if (v instanceof java.util.Date) return new Date(((java.util.Date) v).getTime());
                    if (v instanceof Number) return new Date(((Number) v).longValue());
                    return Date.valueOf(v.toString().trim().substring(0, 10));
                case TIME:
                    if (v instanceof Time) return v;
                    if (v instanceof java.util.Date) return new Time(((java.util.Date) v).getTime());
                    if (v instanceof Number) return new Time(((Number) v).longValue());
                    return Time.valueOf(v.toString().trim());
                case TIMESTAMP:
                    if (v instanceof Timestamp) return v;
                    if (v instanceof java.time.LocalDateTime) return Timestamp.valueOf((java.time.LocalDateTime) v);
                    if (v instanceof java.util.Date) return new Timestamp(((java.util.Date) v).getTime());
                    if (v instanceof Number) return new Timestamp(((Number) v).longValue());
                    String ts = v.toString().trim();
                    return Timestamp.valueOf(ts.length() == 10 ? ts + " 00:00:00" : ts);
                case OBJECT:
                    return v;
                default:
            }
            Number n;
            if (v instanceof Number)
                n = (Number) v;
            else if (v instanceof Boolean)
                n = (Boolean) v ? 1 : 0;
            else if (v instanceof java.util.Date)
                n = ((java.util.Date) v).getTime();
            else {
                String s = v.toString().trim();
                n = s.isEmpty() ? 0 : new BigDecimal(s.replace(',', '.'));
            }
            switch (t) {
                case BYTE: return n.byteValue();
                case SHORT: return n.shortValue();
                case INT: return n.intValue();
                case LONG: return n.longValue();
                case FLOAT: return n.floatValue();
                case DOUBLE: return n.doubleValue();
                case BIGDECIMAL:
                    if (n instanceof BigDecimal) return n;
                    if (n instanceof Double || n instanceof Float) return BigDecimal.valueOf(n.doubleValue());
                    return BigDecimal.valueOf(n.longValue());
                default: return v;
            }
        } catch (RuntimeException e) {
            throw new DataSetException("Cannot convert " + v + " to type " + t);
        }
    }
}
