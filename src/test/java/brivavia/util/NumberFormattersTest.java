/*
 * Checks ArrondiDouble's rounding with a default and with a given number of decimals, including
 * negative and large values. It also checks DecoratedDoubleFormatter's parsing and formatting with
 * comma grouping and a dot decimal, and DateTextFormatter's handling of a date typed with dashes.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;

/**
 * The rounding of doubles and the English-symbol double formatter.
 */
public class NumberFormattersTest {

    @Test
    public void roundingIsSymmetricAndFixesBinaryHalves() {
        // Without a decimals argument six decimals are kept: 4.9312345678 gives 4.931235, and the
        // negative value rounds to its mirror.
        assertEquals(4.931235, ArrondiDouble.getArrondi(4.9312345678), 0);
        assertEquals(-4.931235, ArrondiDouble.getArrondi(-4.9312345678), 0);
        assertEquals(4.93, ArrondiDouble.getArrondi(4.934, 2), 0);
        // the double just below 1.61 is rounded on its decimal string
        assertEquals(1.61, ArrondiDouble.getArrondi(1.6099999999999999, 2), 0);
        // A value with no fractional part comes back unchanged.
        assertEquals(12.0, ArrondiDouble.getArrondi(12.0, 2), 0);
    }

    @Test
    public void largeValuesKeepTheirDigits() {
        // from ten million up the string form of a double has an exponent
        assertEquals(12345678.5, ArrondiDouble.getArrondi(12345678.5, 2), 0);
        // An eleven-digit integral double keeps all its digits under the default rounding.
        assertEquals(12345678901.0, ArrondiDouble.getArrondi(12345678901.0), 0);
    }

    @Test
    public void doublesReadAndWriteWithEnglishSymbols() throws Exception {
        DecoratedDoubleFormatter f = new DecoratedDoubleFormatter();
        Variant v = new Variant(Variant.DOUBLE);
        // A comma groups thousands and a dot marks decimals, both when reading and when writing.
        f.parse("1,234.5", v);
        assertEquals(1234.5, v.getDouble(), 0);
        assertEquals("1,234.5", f.format(v));
        // Empty text gives a null variant, and a null variant formats back to empty text.
        f.parse("", v);
        assertTrue(v.isNull());
        assertEquals("", f.format(v));
        try {
            f.parse("douze", v);
            fail("text read as a number");
        }
        catch (InvalidFormatException expected) {
        }
        try {
            f.parse("12,5", v);
            fail("decimal comma read as a grouping separator");
        }
        catch (InvalidFormatException expected) {
        }
    }

    @Test
    public void aDateTypedWithDashesLeavesTheDatesShownWithSlashes() throws Exception {
        DateTextFormatter f = DateTextFormatter.getStringFormatter();
        Variant v = new Variant(Variant.STRING);
        // A day-first date typed with dashes is stored year-first with slashes and shown day-first
        // with slashes.
        f.parse("28-02-2013", v);
        assertEquals("2013/02/28", v.getString());
        assertEquals("28/02/2013", f.format(v));
    }
}
