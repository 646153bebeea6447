// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.text;

import com.borland.dx.dataset.Variant;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Date/time formatter with a pattern such as "d/m/yyyy {hh:mm:ss}" (m is the month, {..} is optional). */
public class DateFormatter extends VariantFormatter {
    private String full = "dd/MM/yyyy HH:mm:ss";
    private String shortForm = "dd/MM/yyyy";

    public void setPattern(String pattern) {
        String p = pattern.replace('m', 'M').replace("hh", "HH").replace(":MM", ":mm");
        int b = p.indexOf('{');
        shortForm = (b < 0 ? p : p.substring(0, b)).trim();
        full = p.replace("{", "").replace("}", "").trim();
    }

    public String format(Variant value) {
        if (value == null || value.isNull())
            return "";
        return new SimpleDateFormat(full).format(value.getTimestamp());
    }

    public void parse(String text, Variant value) {
        if (text == null || text.trim().isEmpty()) {
            value.setAssignedNull();
            return;
        }
        for (String p : new String[]{full, shortForm}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                value.setTimestamp(new java.sql.Timestamp(f.parse(text.trim()).getTime()));
                return;
            } catch (ParseException e) {
                // try the short form
            }
        }
        throw new InvalidFormatException("Invalid date: " + text);
    }

    public int getVariantType() { return Variant.TIMESTAMP; }
}
