package com.talvalix.util.chifreslettres;

import java.math.BigDecimal;

/**
 * Converts a non-negative double to French words (traditional spelling): the integer part is
 * read by groups of three digits, the decimals are read as a whole number after " virgule ",
 * each leading zero of the decimals being read " zéro ".
 */
public class ConvertisseurEnLettreFrancaise {
	private static final String[] UNITES = { "zéro", "un", "deux", "trois", "quatre", "cinq", "six",
			"sept", "huit", "neuf", "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize" };
	private static final String[] DIZAINES = { "", "dix", "vingt", "trente", "quarante", "cinquante",
			"soixante", "soixante", "quatre-vingt", "quatre-vingt" };
	/** Names of the groups of three digits, from the thousands up. */
	private static final String[] GROUPES = { "mille", "million", "milliard", "billion", "billiard",
			"trillion" };

	/**
	 * Fonction Main de test
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println(digitToLetterFrench(args.length > 0 ? Double.parseDouble(args[0]) : 1980.05));
	}

	/**
	 * Conversion en lettre en FRANCAIS
	 * @param montant à convertir
	 * @return chaine représentant le nombre
	 */
	public static String digitToLetterFrench(double montant) {
		//on ne traite pas les montants négatifs
		if (montant < 0)
			return "Montant Négatif";
		// BigDecimal.valueOf goes through Double.toString, so 1980.05 gives "1980.05" and not its
		// binary expansion; toPlainString keeps large or small values out of exponent form.
		String texte = BigDecimal.valueOf(montant).toPlainString();
		int virgule = texte.indexOf('.');
		String entier = virgule < 0 ? texte : texte.substring(0, virgule);
		String decimales = virgule < 0 ? "" : texte.substring(virgule + 1);
		// "1980.0" leaves no decimals, so no " virgule" is added.
		while (decimales.endsWith("0"))
			decimales = decimales.substring(0, decimales.length() - 1);

		// An integer part above Long.MAX_VALUE makes parseLong throw NumberFormatException.
		String lettre = convertir(Long.parseLong(entier));
		if (decimales.length() > 0) {
			lettre += " virgule";
			int i = 0;
			// The loop stops because the last decimal is nonzero once trailing zeros are stripped;
			// 0.05 reads "zéro virgule zéro cinq".
			while (decimales.charAt(i) == '0') {
				lettre += " " + UNITES[0];
				i++;
			}
			lettre += " " + convertir(Long.parseLong(decimales.substring(i)));
		}
		return lettre;
	}

	/** Reads a whole number in words. */
	static String convertir(long nombre) {
		if (nombre == 0)
			return UNITES[0];
		String lettre = "";
		// -1 is the units group and 0 the thousands, so GROUPES is indexed from million at 1.
		int groupe = -1;
		while (nombre > 0) {
			int trois = (int) (nombre % 1000);
			nombre /= 1000;
			if (trois != 0) {
				String partie;
				if (groupe < 0)
					partie = centaines(trois, true);
				else if (groupe == 0)
					// mille is invariable, and "un mille" is read "mille"
					partie = (trois == 1 ? "" : centaines(trois, false) + " ") + GROUPES[0];
				else
					partie = centaines(trois, true) + " " + GROUPES[groupe] + (trois > 1 ? "s" : "");
				lettre = lettre.length() == 0 ? partie : partie + " " + lettre;
			}
			groupe++;
		}
		return lettre;
	}

	/**
	 * Reads 1 to 999. When fin is false (before "mille") "cent" and "quatre-vingt" keep no
	 * plural s.
	 */
	private static String centaines(int nombre, boolean fin) {
		int c = nombre / 100;
		int reste = nombre % 100;
		String lettre = "";
		if (c > 0) {
			// 100 reads "cent", never "un cent".
			lettre = c == 1 ? "cent" : UNITES[c] + " cent";
			if (reste == 0)
				return c > 1 && fin ? lettre + "s" : lettre;
			lettre += " ";
		}
		return lettre + dizaines(reste, fin);
	}

	/** Reads 1 to 99. */
	private static String dizaines(int nombre, boolean fin) {
		// 17 to 19 are built below as "dix-sept" and so on.
		if (nombre <= 16)
			return UNITES[nombre];
		int d = nombre / 10;
		int u = nombre % 10;
		if (d == 7 || d == 9)
			// soixante-dix..., quatre-vingt-dix...: the unit is read from dix to dix-neuf
			return DIZAINES[d] + (nombre == 71 ? " et " : "-") + dizaines(10 + u, fin);
		if (u == 0)
			return DIZAINES[d] + (d == 8 && fin ? "s" : "");
		// 21 reads "vingt et un", while 81 reads "quatre-vingt-un".
		if (u == 1 && d != 8)
			return DIZAINES[d] + " et un";
		return DIZAINES[d] + "-" + UNITES[u];
	}
}
