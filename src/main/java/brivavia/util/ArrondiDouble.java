/*
 * Rounds doubles to a fixed count of decimals and formats them through a one-row dataset column.
 * Values below one billion are rounded numerically by splitting off the integer part and scaling
 * the fraction. Larger values are shortened by cutting their scientific-notation string to 15
 * characters. Negative inputs are made positive, rounded, and given their sign back. A single
 * shared default instance backs the static helpers, and its formatter serializes access to the one
 * row and Variant it reuses.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

public class ArrondiDouble {
	/**
	 * Shared instance used by every static method in this class.
	 */
	public static ArrondiDouble defaultArrondi = new ArrondiDouble();
	/**
	 * Threshold between numeric rounding and string truncation; at or above it the fraction is not
	 * rounded by decimal count.
	 */
	private long borneSeparation = 1000000000;
	/**
	 * Decimal count used by the one-argument arrondir.
	 */
	public long nombre_chiffres_apres_virgule = 6;
	public long nbchiffres = 0;
	public TableDataSet doubleDataSet = new TableDataSet();
	Variant v;

	public static String format(double d) {
		return defaultArrondi.formater(d);
	}

	/**
	 * Synchronized because each call writes the same dataset row and Variant before formatting
	 * them.
	 */
	synchronized public String formater(double d) {
		doubleDataSet.first();
		doubleDataSet.setDouble(0, d);
		v.setDouble(d);
		return doubleDataSet.getColumn(0).getFormatter().format(v);
	}

	/**
	 * The dataset is opened with one posted row so that formater can move to it and overwrite
	 * column 0.
	 */
	public ArrondiDouble() {
		Column col = new Column("arr", "arr", com.borland.dx.dataset.Variant.DOUBLE);
		doubleDataSet.setColumns(new Column[] { col });
		v = new Variant(com.borland.dx.dataset.Variant.DOUBLE);
		doubleDataSet.open();
		doubleDataSet.insertRow(false);
		doubleDataSet.setDouble(0, 0);
		doubleDataSet.post();
	}

	public static double getArrondi(double d) {
		return defaultArrondi.arrondir(d);
	}

	public static double getArrondi(double d, int nbChiffres) {
		return defaultArrondi.arrondir(d, nbChiffres);
	}

	public double arrondir(double d) {
		String s;
		int i;
		int indexE;
		if (d < 0)    return -arrondir(-d);
		if (d < borneSeparation) {
			long l = (long) Math.floor(d);
				double diff = d - l;
				if (diff == 0)
					return d;
				// Example with 6 digits: 1.23456789 gives l=1, round=234568, diff=0.234568, result
				// 1.234568.
				double r10 = java.lang.Math.pow(10, nombre_chiffres_apres_virgule);
				long round = Math.round(r10 * diff);
				diff = round / r10;
				return l + diff;
		}
		if (d >= borneSeparation) {
			s = Double.toString(d);
			if (s.length() < 15)
				return d;
			// Example: "1.2345678901234567E9" keeps "1.2345678901234", re-appends "E9" and becomes
			// 1.2345678901234E9; strings with no exponent fall through and return d unchanged.
			indexE = s.indexOf("E");
			if(indexE != -1) {
				// keep the first 15 characters of the mantissa, then re-append the exponent
				String deb = s.substring(0, 15);
				i = deb.indexOf("E");
				if (i != -1) 
					deb = deb.substring(0, i);
				return Double.parseDouble(deb + s.substring(indexE));
			}
		}
		return d;
	}

	public double arrondir(double d, int nombre_chiffres_apres_virgule) {
		String s;
		int i;
		int indexE, lt;
		if (d < 0)    return -arrondir(-d, nombre_chiffres_apres_virgule);
		if (d < borneSeparation) {
			long l = (long) Math.floor(d);
			double diff = d - l;
			if (diff == 0)  {
				return d;
			}
			long r10 = (long) java.lang.Math.pow(10, nombre_chiffres_apres_virgule);
			long round = Math.round( r10 * diff);
			double diff1 = round / (1d * r10);
			double r11 = l + diff1;
			// If the scaled rounding produced a different double it is used; otherwise rounding is
			// retried on the decimal string.
			if (r11 != d) {
				return r11;
			}
			// numeric rounding changed nothing: round on the decimal string instead
			s = java.math.BigDecimal.valueOf(d).toPlainString();
			indexE = s.indexOf(".");
			if (indexE == -1) {
				indexE = s.indexOf(",");
			}
			if (indexE == -1) {
				indexE = s.indexOf(";");
			}
			if (indexE != -1) {
				// lt is the index of the first digit past the kept decimals. Example with 3 digits
				// on "1.2345": lt=5, digit '5' raises the preceding '4' to '5', giving "1.235".
				lt = indexE + nombre_chiffres_apres_virgule + 1;
				// The string already has no more decimals than requested.
				if (s.length() <= lt)
					return d;
				char c = s.charAt(lt);
				String c1 = s.substring(lt - 1, lt);
				if (c >= '5') {
					c1 = Integer.toString(Integer.parseInt(c1) + 1);
				}
				String sres = s.substring(0, lt - 1) + c1 ;
				return Double.valueOf( sres);
			}
		}
		if (d >= borneSeparation) {
			s = Double.toString(d);
			if (s.length() < 15) {
				return d;
			}
			indexE = s.indexOf("E");
			if(indexE != -1) {
				// keep the first 15 characters of the mantissa, then re-append the exponent
				String deb = s.substring(0, 15);
				i = deb.indexOf("E");
				if (i != -1) 
					deb = deb.substring(0, i);
				return Double.parseDouble(deb + s.substring(indexE));
			}
		}
		return d;
	}

	/**
	 * Prints sample roundings and literals for manual checks.
	 */
	public static void main(String[] args) {
		double d = 1.61;
		System.out.println(ArrondiDouble.getArrondi(4.93,2));
		System.out.println(ArrondiDouble.getArrondi(4.93, 3));
		System.out.println(ArrondiDouble.getArrondi(-666.09));
		System.out.println(1.000000253664E06);
		System.out.println(ArrondiDouble.getArrondi(-6.667856660007E08));
		System.out.println(ArrondiDouble.getArrondi(-439.2002));
		System.out.println(ArrondiDouble.getArrondi(-439.2002));
		System.out.println(ArrondiDouble.getArrondi(1.6099999999999999, 2));
		System.out.println(Double.valueOf("1.61").doubleValue());
	}
}
