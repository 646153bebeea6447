/*
 * Checks digitToLetterPortugese, which turns a double amount into Portuguese words: the whole
 * part, then "virgula" and the decimals. For a negative amount it returns a French message instead
 * of words.
 */
package com.talvalix.util.chifreslettres;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Amounts in Portuguese words. */
public class ConversionEnLettrePortugaisTest {

    @Test
    public void amountsInWords() {
        assertEquals("mil duzentos e trinta e quatro virgula cinco",
                ConversionEnLettrePortugais.digitToLetterPortugese(1234.5));
        // The decimal part keeps its leading zero, so .05 is read "zero cinco" rather than as
        // five.
        assertEquals("seiscentos e sete virgula zero cinco",
                ConversionEnLettrePortugais.digitToLetterPortugese(607.05));
        // eight digits before the decimal point (written 1.23456785E7 by Java)
        assertEquals("doze milhões trezentos e quarenta e cinco mil seiscentos e setenta e oito virgula cinco",
                ConversionEnLettrePortugais.digitToLetterPortugese(12345678.5));
        // The int −3 is widened to a double by the call.
        assertEquals("Montant Négatif", ConversionEnLettrePortugais.digitToLetterPortugese(-3));
    }
}
