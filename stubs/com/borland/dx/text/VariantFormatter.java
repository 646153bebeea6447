// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.text;

import com.borland.dx.dataset.Variant;

/** Turns values into text and back. */
public abstract class VariantFormatter implements java.io.Serializable {
    public abstract String format(Variant value);

    public abstract void parse(String text, Variant value) throws InvalidFormatException;

    public abstract int getVariantType();

    /** Reads a text (checks that it parses). */
    public void parse(String text) {
        parse(text, new Variant(getVariantType()));
    }

    /** Stores a double into the variant as the given type. */
    public void setFromDouble(Variant value, int variantType, double d) {
        switch (variantType) {
            case Variant.BYTE: value.setShort((byte) d); break;
            case Variant.SHORT: value.setShort((short) d); break;
            case Variant.INT: value.setInt((int) d); break;
            case Variant.LONG: value.setLong((long) d); break;
            case Variant.BIGDECIMAL: value.setBigDecimal(java.math.BigDecimal.valueOf(d)); break;
            case Variant.STRING: value.setString(Double.toString(d)); break;
            default: value.setDouble(d);
        }
    }

    /** Stores an int into the variant as the given type. */
    public void setFromInt(Variant value, int variantType, int i) {
        if (variantType == Variant.INT)
            value.setInt(i);
        else
            setFromDouble(value, variantType, i);
    }
}
