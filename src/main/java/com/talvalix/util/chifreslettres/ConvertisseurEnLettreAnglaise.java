/*
 * convert takes three-digit groups from the low end, reads each non-zero one through hundreds with
 * its GROUPS scale word, and prepends it; main prints the reading of its argument or 1980.
 */
package com.talvalix.util.chifreslettres;

/**
 * Reads a whole non-negative number in English words, by groups of three digits (short scale:
 * thousand, million, billion, trillion...).
 */
public class ConvertisseurEnLettreAnglaise {
	private static final String[] UNITS = { "zero", "one", "two", "three", "four", "five", "six",
			"seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
			"sixteen", "seventeen", "eighteen", "nineteen" };
	private static final String[] TENS = { "", "ten", "twenty", "thirty", "forty", "fifty", "sixty",
			"seventy", "eighty", "ninety" };
	private static final String[] GROUPS = { "", " thousand", " million", " billion", " trillion",
			" quadrillion", " quintillion" };

	public static void main(String[] args) {
		System.out.println(convert(args.length > 0 ? Long.parseLong(args[0]) : 1980));
	}

	public static String convert(long number) {
		if (number == 0)
			return UNITS[0];
		String words = "";
		int group = 0;
		// A negative number never enters the loop, so the result is an empty string.
		while (number > 0) {
			int three = (int) (number % 1000);
			number /= 1000;
			// Skipping empty groups makes 1000000 read "one million" with no zero groups after it.
			if (three != 0) {
				String part = hundreds(three) + GROUPS[group];
				// For 1980, 980 gives "nine hundred eighty", then 1 gives "one thousand", put in
				// front: "one thousand nine hundred eighty".
				words = words.length() == 0 ? part : part + " " + words;
			}
			group++;
		}
		return words;
	}

	/** Reads 1 to 999. */
	private static String hundreds(int number) {
		String words = "";
		if (number >= 100) {
			words = UNITS[number / 100] + " hundred";
			number %= 100;
			if (number == 0)
				return words;
			words += " ";
		}
		if (number < 20)
			return words + UNITS[number];
		// 45 gives "forty-five"; 40 gives "forty" with no hyphen.
		return words + TENS[number / 10] + (number % 10 != 0 ? "-" + UNITS[number % 10] : "");
	}
}
