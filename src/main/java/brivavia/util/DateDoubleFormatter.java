/*
 * Converts between text and a Variant holding a date as milliseconds in a double. format renders
 * that number through one shared French short-date, medium-time formatter. parse reads text back
 * into milliseconds and stores it with the type chosen at construction.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date held as a number of milliseconds in a double.
 */
public class DateDoubleFormatter extends VariantFormatter {
	static DateFormat formatteur=
		DateFormat.getDateTimeInstance(DateFormat.SHORT, 
		DateFormat.MEDIUM, Locale.FRANCE);
	private int type;
	
	/**
	 * the type is the type of variant that will be set when parsing.
	 */
	public DateDoubleFormatter(int type){
		super();
		this.type=type;
	}

	public DateDoubleFormatter(){
		this(7);
	}

	public final String format(Variant value) {
		if (value == null || value.isNull()) {
			return "";
		}
			return formatteur.format(new Date((long) value.getAsDouble()));
	}

	public int getVariantType(){
		return 7;
	}

	public static double getDoubleValue(String stringValue) 
		throws InvalidFormatException {
		double dval=0;
		try{
			dval=Double.valueOf(stringValue);
		}catch(Exception e){}
		// A plain number is taken as milliseconds as it stands; text that is not a number, or a
		// number equal to zero, goes to the date formatter, and a failure there raises
		// InvalidFormatException.
		if(dval==0){
			try {
				dval= formatteur.parse(stringValue).getTime();
			} catch (Exception e) {
				throw new InvalidFormatException(stringValue);
			}
		}		
		return dval;
	}

	public final void parse(String stringValue, Variant value) throws InvalidFormatException {		
		// Null or empty text clears the value to unassigned null rather than failing.
		if (stringValue == null || stringValue.length() == 0) {
			value.setUnassignedNull();
		} else {
			double dval=getDoubleValue(stringValue);
			setFromDouble(value, type, dval);
		}
	}
}
