/*
 * Formats and parses month values held in a Variant. With a size other than 2 or 7, format inserts
 * a slash after the first four characters of any value of six or more characters. parse removes
 * the fifth character from seven-character input when size is 6, and left-pads to two characters
 * with '0' when size is 2. The one-argument constructor sets size27, so format returns values
 * unchanged, but it keeps size at 2, so parse still pads.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

/**
 * variant formatter de mois
 */
public class MoisFormatter extends VariantFormatter {
	public static  MoisFormatter getFormatter(int type){
			return new MoisFormatter(type);
	}
	

	/**
	 * construit le variant formatter, la valeur est affichee telle quelle
	 * 
	 * @param type
	 *            type a formatter
	 */
	public MoisFormatter(int type) {
		this.type = type;
		// size keeps its default of 2, so parse pads even though format leaves values untouched.
		size27 = true;
	}

	int size = 2;
	private boolean size27 = false;

	public MoisFormatter(int type, int size) {
		this.type = type;
		this.size = size;
	// When size27 is true, getValue returns the stored string as it is, with no slash.
	size27 = (size == 2 || size == 7);

	}

	/**
	 * construit un variant formatter de type string
	 * 
	 */
	public MoisFormatter() {
		this(Variant.STRING);
	}

	/**
	 * renvoie le variant formatter string (indice string)
	 * 
	 * @return variant formatter string
	 */
	public static MoisFormatter getStringFormatter() {
		return new MoisFormatter(Variant.STRING);
	}

	/**
	 * Reused by every getValue call on this instance and cleared before each use.
	 */
	private StringBuffer bff = new StringBuffer();
	private StringBuffer bfp = new StringBuffer();

	public String getValue(Variant value) {
		String val = value.getString();
		if (size27)
			return val;
		if (val.length() < 6)// si date invalide
			return val;
		bff.setLength(0);
		// Example: "202403" becomes "2024/03", and "2024031" becomes "2024/031".
		bff.append(val.substring(0, 4)).append("/").append(val.substring(4));
		return bff.toString();

	}

	final public String format(com.borland.dx.dataset.Variant value) {

		// A null Variant, or one holding null, formats as an empty string.
		return ((value != null) && (!value.isNull())) ? getValue(value) : "";
	}

	public int getVariantType() {
		return type;
	}

	private int type = Variant.STRING;

	/** perform parsing operations i.e. 9999/99 -> 999999 */
	final public void parse(String stringValue, Variant value)
			throws InvalidFormatException {
		
		if (stringValue == null || stringValue.trim().length() == 0) {
			// Blank input stores an unassigned null rather than an empty string.
			value.setUnassignedNull();
			return;
		}
		try {
			
			if(size==2){
				value.setString(brivavia.util.AwtUtils.lpad(stringValue,2,'0'));
				return;
			}
			
			// With size 6, "2024/03" is stored as "202403". Any other length is stored as typed.
			if (size == 6 && stringValue.length() == 7 )
				value.setString(stringValue.substring(0, 4)
						+ stringValue.substring(5));
			else
				value.setString(stringValue);
			

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed, then reported as InvalidFormatException carrying the raw
			// input.
			throw new InvalidFormatException(stringValue);
		}
	}

	public void validate(int jour, int mois, int year, String stringValue)
			throws InvalidFormatException {
	}
}
