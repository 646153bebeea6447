/*
 * Spells a double amount in words in one or two languages chosen by the FR, EN or POR codes.
 * convertisseurBilingue resolves the locale pair. It sends French and Portuguese to their
 * converter classes and English to convert, and joins two languages with a comma. convert rebuilds
 * the integer and fraction digits from the double's text form, scientific notation included, and
 * spells the fraction after the word point.
 */
package com.talvalix.util.chifreslettres;

public class ConvertisseurEnLettreBilingue {

    static final String FR = "FR";
    static final String EN = "EN";
    static final String POR = "POR";


    public static void main(String args[]) {
        System.out.println(convertisseurBilingue(99 * Math.pow(10, 12) , "", ""));

    }

    /**
     * One non-null locale gives a single conversion, and two equal locales recurse with the second
     * set to null to reach that branch. Two different locales give the first text, a comma and a
     * space, then the second. An unknown single locale yields an empty string. An unknown first
     * locale leaves the result starting with the separator, and an unknown second one leaves only
     * the first text.
     */
    private static String convertisseurBilingue(double montant, String locale1, String locale2) {
        if ((locale1 == null) && (locale2 == null)) {
            return "aucune langue spécifieé";
        } else if (((locale1 != null) && (locale2 == null)) || ((locale1 == null) && (locale2 != null))) {
            String locale = "";
            if (locale1 != null) {
                locale = locale1;
            } else {
                locale = locale2;
            }
            switch (locale) {
                case FR:
                    return ConvertisseurEnLettreFrancaise.digitToLetterFrench(montant);
                case EN:
                    return convert(montant);
                case POR:
                    return ConversionEnLettrePortugais.digitToLetterPortugese(montant);
                default:
                    return "";
            }
        } else if (locale1.equals(locale2)) {
            return convertisseurBilingue(montant, locale1, null);
        }
        String lettre = "";

        long nombreApresVirgule = 0;

        // Negative amounts are refused only here; the single-language branch returns before this
        // check.
        if (montant < 0) {
            return "Montant Négatif";
        }
        switch (locale1) {
            case FR:
                lettre = ConvertisseurEnLettreFrancaise.digitToLetterFrench(montant);
                break;
            case EN:
                lettre = convert(montant);
                break;
            case POR:
                lettre = ConversionEnLettrePortugais.digitToLetterPortugese(montant);
                break;
            default:
                lettre = "";
                break;
        }
        switch (locale2) {
            case FR:
                lettre = lettre + ", " + ConvertisseurEnLettreFrancaise.digitToLetterFrench(montant);
                return lettre;
            case EN:
                lettre = lettre + ", " + convert(montant);
                return lettre;

            case POR:
                lettre = lettre + ", " + ConversionEnLettrePortugais.digitToLetterPortugese(montant);
                return lettre;
            default:
                lettre = lettre + "";
                return lettre;
        }
    }

    /**
     * Double.toString writes magnitudes of at least 10^7 or below 10^-3 in scientific form such as
     * 9.9E13, so that form is first turned back into plain integer and fraction digits.
     */
    private static String convert(double montant) {
        long nombreAvantVirgule;
        long nombreApresVirgule = 0;

        String lettre;

        String montantEnString = String.valueOf(montant);

        int nbreCaractereApresVirgule;

        int positionActuelleVirgule = montantEnString.indexOf(".");


        if (montantEnString.contains("E")) {

            // Where the point lands in the mantissa text after shifting, counting the removed
            // point character: 1.23456789E7 gives 1 + 7 + 1 = 9. Only the last branch below uses
            // it.
            int positionFinaleVirgule = positionActuelleVirgule + (Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1)) + 1);
            String caractereAvantVirgule;
            String caractereApresVirgule;

            // When there are fewer fraction digits than the exponent, every digit is integral, so
            // 9.9E13 becomes 99 followed by 13 - 1 = 12 zeros, with no fraction.
            if (montantEnString.substring(positionActuelleVirgule + 1, montantEnString.indexOf("E")).length() < Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1))) {
                caractereAvantVirgule = montantEnString.substring(0, positionActuelleVirgule) + "" + montantEnString.substring(positionActuelleVirgule + 1, montantEnString.indexOf("E"));
                for (int i = 0; i < Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1)) - montantEnString.substring(positionActuelleVirgule + 1, montantEnString.indexOf("E")).length(); i++) {
                    caractereAvantVirgule = caractereAvantVirgule + "0";
                }
                caractereApresVirgule = "";

            } else if (Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1)) < 0) {
                caractereAvantVirgule = "0";
                caractereApresVirgule = montantEnString.substring(0, positionActuelleVirgule) + "" + montantEnString.substring(positionActuelleVirgule + 1, montantEnString.indexOf("E"));
                for (int i = 0; i < -(Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1))) + montantEnString.substring(positionActuelleVirgule + 1, montantEnString.indexOf("E")).length(); i++) {
                    caractereApresVirgule = "0" + caractereApresVirgule;
                }
            } else {
                // Otherwise the digits split at the shifted point: 1.23456789E7 gives 12345678 and
                // fraction 9.
                caractereAvantVirgule = montantEnString.substring(0, positionActuelleVirgule) + "" + montantEnString.substring(positionActuelleVirgule + 1, positionFinaleVirgule);
                caractereApresVirgule = montantEnString.substring(positionFinaleVirgule, montantEnString.indexOf("E"));
            }
            nombreAvantVirgule = Long.valueOf(caractereAvantVirgule);
            if (caractereApresVirgule.length() != 0) {
                nombreApresVirgule = Long.valueOf(caractereApresVirgule);
            }
            lettre = ConvertisseurEnLettreAnglaise.convert(nombreAvantVirgule);
            nbreCaractereApresVirgule = caractereApresVirgule.length();

        } else {
            // In plain form such as 1.05 there are two fraction characters but the value is 5; the
            // lost leading zero is rebuilt below from the character count.
            nbreCaractereApresVirgule = montantEnString.substring(positionActuelleVirgule + 1).length();

            nombreAvantVirgule = Long.valueOf(montantEnString.substring(0, positionActuelleVirgule));
            nombreApresVirgule = Long.valueOf(montantEnString.substring(positionActuelleVirgule + 1));

            lettre = ConvertisseurEnLettreAnglaise.convert(nombreAvantVirgule);
        }


        if (nombreApresVirgule != 0) {
            // Drops one trailing zero and one counted digit: 1.0E-4 yields fraction 10, which
            // becomes 1.
            if (String.valueOf(nombreApresVirgule).endsWith("0")) {
                nombreApresVirgule = Integer.valueOf(String.valueOf(nombreApresVirgule).substring(0, String.valueOf(nombreApresVirgule).length() - 1));
                nbreCaractereApresVirgule--;
            }

            // With a negative exponent the zero words come from the exponent: 1.2E-4 writes point,
            // then 4 - 1 = 3 zeros, then the converted 12.
            if (montantEnString.contains("E") && Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1)) < 0) {
                lettre = lettre + " point ";

                for (int i = 0; i < -Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E") + 1)) - 1; i++) {
                    lettre = lettre + " zero ";
                }

                lettre = lettre + ConvertisseurEnLettreAnglaise.convert(nombreApresVirgule);
            } else if ((nbreCaractereApresVirgule <= String.valueOf(nombreApresVirgule).length()) && !(montantEnString.contains("E"))) {
                lettre = lettre + " point " + ConvertisseurEnLettreAnglaise.convert(nombreApresVirgule);
            } else {
                // One zero word is written per digit lost in parsing: 1.05 counts 2 characters
                // against the one digit of 5, so one zero precedes the converted 5.
                lettre = lettre + " point ";

                for (int i = 0; i < nbreCaractereApresVirgule - String.valueOf(nombreApresVirgule).length(); i++) {
                    lettre = lettre + " zero ";
                }

                lettre = lettre + ConvertisseurEnLettreAnglaise.convert(nombreApresVirgule);
            }

        }

        return lettre;
    }


}
