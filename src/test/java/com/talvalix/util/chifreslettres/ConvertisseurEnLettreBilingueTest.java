/*
 * Tests the amount-in-words converters. convertisseurBilingue, called through reflection, writes
 * an amount in up to two languages joined by ", ".
 * ConvertisseurEnLettreFrancaise.digitToLetterFrench is checked on the French spelling rules, and
 * English decimals on their leading zeros. Null language codes, a repeated code and a negative
 * amount each get a case.
 */
package com.talvalix.util.chifreslettres;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** Amounts in words in one or two languages, through ConvertisseurEnLettreBilingue. */
public class ConvertisseurEnLettreBilingueTest {

    /**
     * The method is looked up by its exact parameter types, so a changed signature fails here with
     * NoSuchMethodException. setAccessible lets invoke reach it even if it is not public, and the
     * null target works only because the method is static.
     */
    private static String bilingue(double montant, String l1, String l2) throws Exception {
        Method m = ConvertisseurEnLettreBilingue.class.getDeclaredMethod("convertisseurBilingue",
                double.class, String.class, String.class);
        m.setAccessible(true);
        return (String) m.invoke(null, montant, l1, l2);
    }

    @Test
    public void frenchAndEnglish() throws Exception {
        assertEquals("mille neuf cent quatre-vingt-onze virgule cinq, one thousand nine hundred ninety-one point five",
                bilingue(1991.5, "FR", "EN"));
        // French uses the long scale, where a billion is 10^12, so 99 × 10^12 reads "billions"
        // here and "trillion" in English. A null code leaves that language out along with the
        // comma.
        assertEquals("quatre-vingt-dix-neuf billions", bilingue(99 * Math.pow(10, 12), "FR", null));
        assertEquals("ninety-nine trillion", bilingue(99 * Math.pow(10, 12), null, "EN"));
        // the same language twice is written once
        assertEquals("deux cents", bilingue(200, "FR", "FR"));
        // This French message is the result when both codes are null.
        assertEquals("aucune langue spécifieé", bilingue(5, null, null));
        assertEquals("Montant Négatif", bilingue(-5, "FR", "EN"));
    }

    @Test
    public void frenchRules() {
        // "et" joins 71 (soixante et onze), and quatre-vingts takes its s at the end of the number
        // (80) but not before mille (80000).
        assertEquals("soixante et onze", ConvertisseurEnLettreFrancaise.digitToLetterFrench(71));
        assertEquals("quatre-vingts", ConvertisseurEnLettreFrancaise.digitToLetterFrench(80));
        assertEquals("quatre-vingt mille", ConvertisseurEnLettreFrancaise.digitToLetterFrench(80000));
        // Cent drops its s before mille (200021) but keeps it before millions (200000000). A
        // thousand after a million is plain "mille", not "un mille".
        assertEquals("deux cent mille vingt et un", ConvertisseurEnLettreFrancaise.digitToLetterFrench(200021));
        assertEquals("deux cents millions", ConvertisseurEnLettreFrancaise.digitToLetterFrench(200000000));
        assertEquals("un million mille", ConvertisseurEnLettreFrancaise.digitToLetterFrench(1001000));
        // A zero whole part is written "zéro", and the decimals keep their leading zero.
        assertEquals("zéro virgule zéro cinq", ConvertisseurEnLettreFrancaise.digitToLetterFrench(0.05));
    }

    @Test
    public void englishDecimalsKeepLeadingZeros() throws Exception {
        // In English each leading decimal zero gets an extra space before it, hence the double
        // spaces. The digits after the zeros are read as one number, so 0.00015 gives three zeros,
        // then "fifteen".
        assertEquals("six hundred seven point  zero five", bilingue(607.05, "EN", null));
        assertEquals("zero point  zero  zero  zero fifteen", bilingue(0.00015, "EN", null));
    }
}
