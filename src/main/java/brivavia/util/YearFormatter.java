/*
 * Formats and parses year values held in a Variant as text. format turns a null or null-valued
 * Variant into an empty string and otherwise returns getValue, which subclasses may override.
 * parse stores blank input as unassigned null and other input as a padded string. The Variant type
 * reported by getVariantType is the one given at construction, string by default.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

public class YearFormatter extends VariantFormatter {

    public static YearFormatter getFormatter(int type) {
        return new YearFormatter(type);
    }

    public YearFormatter(int type) {
        super();
        this.type = type;
    }

    public YearFormatter() {
        this(Variant.STRING);
    }

    public static YearFormatter getStringFormatter() {
        return new YearFormatter(Variant.STRING);
    }

    public String getValue(Variant value) {
        return value.getString();
    }

    public final String format(Variant value) {
        return (value == null || value.isNull()) ? "" : getValue(value);
    }

    public int getVariantType() {
        return type;
    }

    private int type = Variant.STRING;

    public final void parse(String stringValue,
                            Variant value) throws InvalidFormatException {

        // Null, empty and whitespace-only input all become an unassigned null rather than an empty
        // string.
        if (stringValue == null ||
            stringValue.trim().length() == 0) {
            value.setUnassignedNull();
            return;
        }
        try {
            // The text goes through AwtUtils.lpad with width 2 and pad char '0'. Any failure is
            // rethrown as InvalidFormatException carrying the original input.
            value.setString(AwtUtils.lpad(stringValue, 2, '0'));
        } catch (Exception e) {
            e.printStackTrace();
            throw new InvalidFormatException(stringValue);
        }
    }

    /**
     * valider la date saisie
     * @param jour jour
     * @param mois mois
     * @param year an
     * @param stringValue la chaine originale
     */

    public void validate(int jour, int mois, int year,
                         String stringValue) throws InvalidFormatException {
    }

}
