// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/** Formatter a column uses when none was set: its type and display mask. */
class DefaultFormatter extends VariantFormatter {
    private final Column column;

    DefaultFormatter(Column column) { this.column = column; }

    public int getVariantType() { return column.getDataType(); }

    /** The display mask, or for dates the day-first pattern of this French application. */
    private String mask() {
        String m = column.getDisplayMask();
        if (m != null && !m.isEmpty())
            return m;
        switch (column.getDataType()) {
            case Variant.DATE: return "dd/MM/yyyy";
            case Variant.TIME: return "HH:mm:ss";
            case Variant.TIMESTAMP: return "dd/MM/yyyy HH:mm:ss";
            default: return null;
        }
    }

    public String format(Variant value) {
        if (value == null || value.isNull())
            return "";
        String m = mask();
        Object v = value.value();
        try {
            if (m != null && v instanceof Number)
                return new DecimalFormat(m).format(v);
            if (m != null && v instanceof java.util.Date)
                return new SimpleDateFormat(m).format(v);
        } catch (IllegalArgumentException e) {
            // a mask the JDK does not read: plain text below
        }
        return value.toString();
    }

    /** Reads a date with the mask, its date part alone, or the JDBC escape form. */
    private static Object parseDate(String mask, String text) {
        for (String p : new String[]{mask, mask.split(" ")[0]})
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(text.trim());
            } catch (java.text.ParseException e) {
                // next form
            }
        return text;
    }

    public void parse(String text, Variant value) {
        int t = getVariantType();
        if (text == null || text.isEmpty() && t != Variant.STRING) {
            value.setAssignedNull();
            return;
        }
        try {
            Object v = text;
            String m = mask();
            if (m != null && (t == Variant.DATE || t == Variant.TIME || t == Variant.TIMESTAMP))
                v = parseDate(m, text);
            else if (m != null && t != Variant.STRING && t != Variant.BOOLEAN && t != Variant.OBJECT)
                v = new DecimalFormat(m).parse(text);
            value.set(t, Variant.convert(v, t));
        } catch (Exception e) {
            throw new InvalidFormatException("Invalid value: " + text);
        }
    }
}
