/*
 * Converts between delays held in minutes and their text form for a data-aware field. format turns
 * a non-null Variant into text through the TimeTextFormatter, and parse turns text back into
 * minutes, stored as an int or as a BigDecimal Variant. Empty input maps to an empty string in one
 * direction and to an unassigned null in the other. The hour helpers split text at the "H"
 * separator and range-check the hour and minute parts. The static date formatter is shared by
 * every instance and can be replaced through setFormatteur.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Locale;

public class DelayTextFormatter extends com.borland.dx.text.VariantFormatter {

    /**
     * Separator that parseToInt and ancienFormatHour each require twice: once after the hours and
     * once after the minutes.
     */
    final static String sep = "H";
    static DateFormat formatteur =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM,
                                           Locale.FRANCE);
    /**
     * Each instance owns its own time formatter, and format and parse hand the minute/text
     * conversion to it.
     */
    TimeTextFormatter ttf=new TimeTextFormatter(new BaseDbTimeProvider());

    static void setFormatteur(DateFormat df) {
        DelayTextFormatter.formatteur = df;
    }

    public static com.borland.dx.text.VariantFormatter getFormatter(final int type) {
        return new DelayTextFormatter(type);
    }

    /**
     * The type decides how parse stores its result: INT stores an int, and any other type stores a
     * BigDecimal unless the target Variant is itself INT.
     */
    public DelayTextFormatter(final int type) {
        this.type = type;
    }

    public DelayTextFormatter() {
        this(Variant.INT);
    }

    public static DelayTextFormatter getStringFormatter() {
        return new DelayTextFormatter(Variant.INT);
    }

    public final String format(final Variant value) {
        // Null references and null-valued Variants format as an empty string, so getValue is
        // reached only when a value is present.
        return ((value != null) && !value.isNull()) ? getValue(value) : "";
    }

    public String getValue(Variant value) {
			try{
		 // INT variants are read directly. Other types go through getBigDecimal and intValue,
		 // which drops any fraction, so 90.7 becomes 90 minutes.
		 return (value.getType()==Variant.INT)?ttf.parseDelaiToString(value.getInt()):ttf.parseDelaiToString(value.getBigDecimal().intValue());
			
			}
		catch (Exception exp){ exp.printStackTrace();}
    	  // Reached only when the conversion threw: the exception is printed and the fixed text
    	  // "00H00" is returned instead of propagating.
    	  return"00H00";
    	 
    }

    private int type;

    public int getVariantType() {
        return type;
    }

	public String formatHour(int nbMinutes) {
		// Integer division splits the minutes, so 135 gives 2 hours and 15 minutes, written as
		// "02:15:00" with each part padded through AwtUtils.lpad.
		int nheur = nbMinutes / 60;
		int nmin = nbMinutes - (nheur * 60);

		StringBuffer bf = new StringBuffer();
		bf.append(AwtUtils.lpad(nheur, 2, '0')).append(':').append(AwtUtils.lpad(nmin, 2, '0')).append(":00");
		return bf.toString();
	}

	public String formatHour(String hour) throws Exception {
		return ttf.formatHour(hour);
	}

	public String ancienFormatHour(String hour) throws Exception {
		String stringValue = hour.toUpperCase();
		int i, li;
		i = stringValue.indexOf(sep);
		if (i == -1)
			throw new InvalidFormatException(stringValue);
		// Text before the first separator is the hour. A non-numeric part makes parseInt throw,
		// and the accepted ranges are 0 to 24 for the hour and 0 to 60 for the minute, both
		// inclusive.
		int heur = Integer.parseInt(stringValue.substring(0, i));
		if ((heur < 0) || (heur > 24))
			throw new InvalidFormatException(stringValue);
		li = i + 1;
		i = stringValue.indexOf(sep, li);
		if (i == -1)
			throw new InvalidFormatException(stringValue);
		int min = Integer.parseInt(stringValue.substring(li, i));
		if ((min < 0) || (min > 60))
			throw new InvalidFormatException(stringValue);
		// Input of exactly five characters that passed the checks is returned as given. Other
		// lengths are rebuilt from the parsed numbers, each padded to two places through lpad
		// around an "H".
		if (hour.length() == 5)
			return hour;
		StringBuffer bf = new StringBuffer();
		bf.append(AwtUtils.lpad(heur, 2, '0')).append('H').append(AwtUtils.lpad(min, 2, '0'));
		return bf.toString();
	}

	/**
	 * Input is upper-cased first, so "2h15h" is accepted: the hour is 2, the minute text between
	 * the two separators is "15", and the result is 2*60+15 = 135.
	 */
	public final int parseToInt(String stringValue) throws Exception {
        stringValue = stringValue.toUpperCase();
        int i, li;
        i = stringValue.indexOf(sep);
        if (i == -1)
          throw new InvalidFormatException(stringValue);
        final int heur = Integer.parseInt(stringValue.substring(0, i));
        if ( (heur < 0) || (heur > 24))
          throw new InvalidFormatException(stringValue);
        li = i + 1;
        i = stringValue.indexOf(sep, li);
        if (i == -1)
          throw new InvalidFormatException(stringValue);
        final int min = Integer.parseInt(stringValue.substring(li, i));
        if ( (min < 0) || (min > 60))
          throw new InvalidFormatException(stringValue);
        return heur * 60 + min;
    }

    public final void parse(String stringValue, final Variant value) throws
            InvalidFormatException {

        // Null or empty text clears the value to an unassigned null instead of raising.
        if ( (stringValue == null) || (stringValue.length() == 0)) {
            value.setUnassignedNull();
            return;
        }
        try {

				// int variants get the delay in minutes directly, others as a BigDecimal
				if ((type == Variant.INT) || (value.getType() == Variant.INT))
					setFromInt(value, Variant.INT, ttf.parseDelaiToInt(stringValue));
				else value.setBigDecimal(new BigDecimal(ttf.parseDelaiToInt(stringValue)));
				return;
        }
        catch (Exception e) {
          e.printStackTrace();
          // Any failure, including one from the time formatter, is printed and rethrown as
          // InvalidFormatException carrying the offending text.
          throw new InvalidFormatException(stringValue);
        }
    }
}
