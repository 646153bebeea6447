/*
 * Variant formatter for string values that keeps the typed text as it is on parse and shows it
 * through AwtUtils.premierMajuscule on format.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

public class PremierMajusculeFormatter extends VariantFormatter {

    @Override
    public final void parse(String stringValue, Variant value) throws InvalidFormatException {
        // Null or whitespace-only input sets an unassigned null instead of an empty string.
        if (stringValue == null || stringValue.trim().length() == 0) {
            value.setUnassignedNull();
        } else {
            try {
                // The text is stored unchanged; AwtUtils.premierMajuscule is applied only when
                // formatting.
                value.setString(stringValue);
            } catch (Exception e) {
                e.printStackTrace();
                throw new InvalidFormatException(stringValue);
            }
        }
    }

    /**
     * The type argument is ignored, and a new formatter is returned on every call.
     */
    public static PremierMajusculeFormatter getFormatter(int type) {
        return new PremierMajusculeFormatter();
    }

    public String getValue(Variant value) {
        return value.getString();
    }

    @Override
    public final String format(Variant value) {
        // A null Variant, a null value or a null string all format as an empty string.
        if (value != null && !value.isNull()) {
            String val = getValue(value);
            if (val == null) {
                return "";
            }
            return AwtUtils.premierMajuscule(val);
        }
        return ("");
    }

    public int getVariantType() {
        return Variant.STRING;
    }
}
