/*
 * Accepts text for a value only when ArithmeticParser can parse it, stores the original string
 * unchanged, and shows a null value as empty text.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import brivavia.math.ArithmeticParser;

/**
 * Formatter that checks a value is a valid arithmetic formula before storing it.
 */
public class FormulaFormatter extends VariantFormatter {

    ArithmeticParser ap = new ArithmeticParser();

    /**
     * The type argument is ignored; each call returns a new formatter.
     */
    public static VariantFormatter getFormatter(int type) {
        return new FormulaFormatter();
    }
    private int type = 16;

    public String getValue(Variant value) {
        return value.getString();
    }

    public final String format(Variant value) {
        return (value != null && !value.isNull()) ? getValue(value) : "";
    }

    public int getVariantType() {
        return this.type;
    }

    public final String parseS(String stringValue) throws Exception {
        // Null or blank input skips parsing and is accepted as is.
        if (stringValue != null && stringValue.trim().length() != 0) {
            ap.parse(stringValue);
        }

        return stringValue;
    }

    public final void parse(String stringValue, Variant value)
            throws InvalidFormatException {

        try {
            parseS(stringValue);
            value.setString(stringValue);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is rethrown as InvalidFormatException with the parser's message,
            // and because setString is never reached the Variant keeps its old value.
            throw new InvalidFormatException(e.getMessage());

        }
    }
}
