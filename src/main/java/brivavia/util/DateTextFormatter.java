/*
 * Converts between text typed or shown in a grid and date values held in a DataExpress Variant, as
 * a VariantFormatter. format reads the value by the instance's variant type: millisecond numbers
 * go through the shared French date-time formatter, while date, time, timestamp and string values
 * become year-first text that reverse swaps into day-first order. parse does the opposite,
 * accepting day/month/year text split on a separator plus digit-only and letter shortcuts resolved
 * from today or from the month and year cached by initCalendars. It checks the year-first result
 * with the shared strict parser and then stores it by type. Separator, format mode and date
 * constraint belong to each instance, while separator defaults, calendars and both parsers are
 * static and shared; checkValue tests the constraint against today on a row column.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;

public class DateTextFormatter extends VariantFormatter {
    /**
     * Fallback separators that parse tries when the instance separator is absent from the input;
     * they are kept as char codes so indexOf(int) can take them.
     */
    public static int sep1 = '/';
    public static int sep2 = '-';
    static String sdfmask = "yyyy/MM/dd";
    static SimpleDateFormat sdf = new SimpleDateFormat(sdfmask);
    /**
     * Char code that parse and reverse split on; -1 means dates carry no separator. The
     * constructor replaces the initial -2 with defaultSep.
     */
    public int sep = -2;
    /**
     * Text placed between year, month and day when reverse, getDbString and the shortcuts build a
     * string; setDateStringValue maps it back to '/' before strict parsing.
     */
    public String ssep = "-";
    public static String ssep1 = "/";
    public static String ssep2 = "/";
    public static final char NO_SEPARATOR = ' ';
    public static final char SLASH_SEPARATOR = '/';
    public static final char MINUS_SEPARATOR = '-';
    /**
     * Copied into sep by the constructor, so a change reaches only formatters created afterwards.
     */
    public static int defaultSep = sep1;

    public static String defaultSSep = ssep1;

    /**
     * The letter at index i is the weekday whose Calendar.DAY_OF_WEEK is i + 1, starting with
     * Sunday at index 0.
     */
    static String[] jours =
    {"d", "l", "m", "w", "j", "v", "s"};
    /**
     * Each doubled letter picks the same weekday as its single letter in jours, one week later.
     */
    static String[] joursSurprochains =
    { "dd", "ll", "mm", "ww", "jj", "vv", "ss"};
    /**
     * The letter at index i shifts today by i - 2 days, so the five letters cover two days back to
     * two days ahead.
     */
    static String[] joursRelatifs =
    { "h", "y", "a", "t", "n"};

    /**
     * Sets the default separator; a blank means dates without separator.
     */
    public static void setDefaultSep(char c) {

	// A blank switches the separator off but leaves defaultSSep as it was.
	if (c == ' ')
	    defaultSep = -1;
	else {
	    defaultSep = c;
	    defaultSSep = String.valueOf(c);
	}
    }

    /**
     * No constraint on date.
     */
    public static final int NO_CONTRAINST = 0;
    /**
     * The date must not be after today.
     */
    public static final int CONTRAINST_PREVIOUS = 1;
    /**
     * The date must not be before today.
     */
    public static final int CONTRAINST_AFTER = 2;
    /**
     * constraint on date.
     */
    private int constrainstType = NO_CONTRAINST;

    /**
     * Restores the slash as default separator.
     */
    public static void setDefaultSep() {
	// Only the split separator is reset; defaultSSep keeps whatever the last setDefaultSep(char)
	// call gave it.
	defaultSep = sep1;
    }

    /**
     * Formats and parses values held as millisecond numbers (types 7 and 10); it is static, so
     * setFormatteur changes it for every instance at once.
     */
    static DateFormat formatteur =
	DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.FRANCE);

    static void setFormatteur(DateFormat df) {
	formatteur = df;
    }

    /**
     * Scratch calendar for initCalendars, which leaves it on the first of the current month one
     * year ahead.
     */
    static Calendar cal;

    static {
	// This runs after sdf was initialized above, so the strict parser built in initCalendars
	// replaces the lenient one.
	initCalendars();
    }

    /**
     * These fields have no initializer: one would run after the static block above and overwrite
     * the values initCalendars stored.
     */
    static String moisCour;
    static String Ancour;
    static String moisSuiv;
    static String anSuiv;

    /**
     * Initializes the current and next month/year strings and the strict date parser.
     */
    public static void initCalendars() {
	cal = Calendar.getInstance();
	moisCour = AwtUtils.lpad(cal.get(Calendar.MONTH) + 1, 2, '0');
	Ancour = AwtUtils.lpad(cal.get(Calendar.YEAR), 4, '0');
	cal.set(Calendar.DAY_OF_MONTH, 1);
	cal.add(Calendar.MONTH, +1);

	moisSuiv = AwtUtils.lpad(cal.get(Calendar.MONTH) + 1, 2, '0');

	// Stepping back a month and forward a year keeps only next year's number; in December the
	// month step has crossed into January, moisSuiv is 01, and stepping back restores December
	// before the year is added.
	cal.add(Calendar.MONTH, -1);
	cal.add(Calendar.YEAR, +1);

	anSuiv = AwtUtils.lpad(cal.get(Calendar.YEAR), 4, '0');
	// Non-lenient parsing rejects days that don't exist in their month, which is how
	// setDateStringValue and parseSansSep validate dates.
	sdf = new SimpleDateFormat(sdfmask);
	sdf.setLenient(false);
    }

    /**
     * @param cal_
     * @return sql date.
     */
    String getDbString(Calendar cal_) {
	// Year, month and day are zero-padded to 4, 2 and 2 digits and joined by ssep; the letter
	// shortcuts turn their computed Calendar into text here.
	String mois = AwtUtils.lpad(cal_.get(Calendar.MONTH) + 1, 2, '0');
	String an = AwtUtils.lpad(cal_.get(Calendar.YEAR), 4, '0');
	String jour = AwtUtils.lpad(cal_.get(Calendar.DATE), 2, '0');
	StringBuffer bf = new StringBuffer();
	bf.append(an).append(ssep).append(mois).append(ssep).append(jour);
	return bf.toString();
    }

    /**
     * @param type_ the variant type of the edited value.
     * @return the date formatter.
     */
    public static VariantFormatter getFormatter(int type_) {

	return new DateTextFormatter(type_);
    }

    /**
     * Variant type the value is stored as; it picks the branch taken in getValue, parse and
     * setDateStringValue.
     */
    private int type;

    /**
     * @param type_ the variant type of the edited value.
     */
    public DateTextFormatter(int type_) {
	// The separators come from the static defaults at construction; parse may change sep during a
	// call but puts it back.
	type = type_;
	sep = defaultSep;
	ssep = defaultSSep;
    }

    /**
     * Formatter on date time values stored as 7 (double).
     */
    public DateTextFormatter() {
	// Delegates with type 7, which getValue and parse handle as a double millisecond count through
	// formatteur.
	this(7);
    }

    /**
     * @return a formatter keeping the value as a string in sql order.
     */
    public static DateTextFormatter getStringFormatter() {
	// With Variant.STRING, parse stores the validated year-first text itself.
	return new DateTextFormatter(Variant.STRING);
    }

    /**
     * Calendar reused when formatting date values.
     */
    private Calendar cd;

    /**
     * @param value  Variant value.
     * @return a dum date value.
     */
    public String getValue(Variant value) {
	// Types 7 and 10 hold a millisecond count, read as a double or a BigDecimal, and are shown
	// through the shared formatter without any swap.
	if (type == 7)
	    return formatteur.format(new Date((long) value.getAsDouble()));
	if (type == 10)
	    return formatteur.format(new Date((long) value.getBigDecimal().doubleValue()));
	// AwtUtils.getDbDate renders date and time values year-first, then reverse flips them to
	// day-first; cd is created on first use and reused by this instance.
	if (type == Variant.DATE || type == Variant.TIME) {
	    if (cd == null)
		cd = Calendar.getInstance();
	    cd.setTimeInMillis(value.getDate().getTime());
	    return reverse(AwtUtils.getDbDate(cd));
	}
	if (type == Variant.TIMESTAMP) {
	    if (cd == null)
		cd = Calendar.getInstance();
	    cd.setTimeInMillis(value.getTimestamp().getTime());
	    return reverse(AwtUtils.getDbDate(cd));
	}

	// Any other type is taken as year-first text and flipped.
	return reverse(value.getString());
    }
    
    /**
     * Gives callers the same swap for year-first strings held outside a Variant.
     */
    public String getDate(String dbDate) {
		return reverse(dbDate);
	    }

    /**
     * @param value the variant value.
     * @return the formatted string.
     */
    @Override
    public final String format(Variant value) {
	// A null reference and a null-valued variant both display as an empty string.
	if (value == null || value.isNull())
	    return "";
	return getValue(value);
    }

    public int getVariantType() {
	return type;
    }

    /**
     * @param val
     * @return separation character.
     */
    int setSep(String val) {
	// The argument is ignored: the instance always switches to separator-less mode, where reverse
	// returns its input unchanged and parse goes through parseSansSep.
	sep = -1;
	return sep;

    }

    /**
     * @param val
     * @return the dum date string putting the year first. this function reverses the
     * year day and month oredder. this function is still used on displaying a
     * date before editing in the case of the slash format 
     * for multi separator format this function is used only to check month, day and year consistency.
     * can be replaced sometimes if ssep is defined andd is != SQL sep
     */
    public String reverse(String val) {
	// A jjmmaa format mode skips the separator swap entirely.
	if (formatMode.equals("jjmmaa"))
	    return formatJJMMAA(val);

	try {

	    StringBuffer bf = new StringBuffer();

	    // Without a separator the text is returned before the blank check, so a null passes
	    // straight through.
	    if (sep == -1)
		return val;
	    if (val == null || val.trim().length() == 0)
		return "";

	    // Swaps the part after the last separator with the part before the first and keeps the
	    // middle, so one routine converts both ways: with '/' as sep and ssep, 15/03/1999 becomes
	    // 1999/03/15 and back. The output is joined with ssep, which can differ from the separator
	    // it split on.
	    int lind = val.lastIndexOf(sep);
	    int isep = val.indexOf(sep);
	    bf.append(val.substring(lind + 1)).append(ssep);
	    bf.append(val.substring(isep + 1, lind)).append(ssep);
	    bf.append(val.substring(0, isep));
	    return bf.toString();
	} catch (Exception exp) {
	    return "01/01/1000";
	}

    }
    /**
     * Only the value jjmmaa changes behaviour, sending reverse to formatJJMMAA; the empty default
     * keeps the separator swap.
     */
    String formatMode = "";

    /**
     * set the format mode.
     */
    public void setFormatMode(String fm) {
	formatMode = fm;
    }

    /**
     * @param val
     * @return formatted date.
     */
    public String formatJJMMAA(String val) {

	try {

	    StringBuffer bf = new StringBuffer();

	    if (sep == -1)
		return val;
	    if (val == null || val.trim().length() == 0)
		return "";

	    int lind = val.lastIndexOf(sep);
	    int isep = val.indexOf(sep);
	    // Reads fixed positions of a ten-character year-first string without checking its
	    // separator: 1999-03-15 becomes 15/03/99. Shorter text throws, prints its trace and takes
	    // the placeholder.
	    bf.append(val.substring(8, 10)).append("/").append(val.substring(5, 7)).append("/").append(val.substring(2, 4));
	    return bf.toString();
	} catch (Exception exp) {
	    exp.printStackTrace();
	    return "01/01/1000";
	}

    }

    /**
     * @param stringValue
     * @return
     * @throws InvalidFormatException
     * 
     * ancien proced plus prot pas beau jai pas encor detruit 
     */
    public final String  parseS(String stringValue) throws Exception {

	int jour;
	int mois;
	try {

	    // Expects day, month and year in that order, each split on sep, with the day in 1 to 31
	    // and the month in 1 to 12.
	    int i = stringValue.indexOf(sep);
	    if (i == -1)
		throw new InvalidFormatException(stringValue);

	    jour = Integer.parseInt(stringValue.substring(0, i));

	    if (jour < 1 || jour > 31)
		throw new InvalidFormatException(stringValue);

	    int li = i + 1;

	    i = stringValue.indexOf(sep, li);
	    if (i == -1)
		throw new InvalidFormatException(stringValue);
	    mois = Integer.parseInt(stringValue.substring(li, i));

	    if (mois < 1 || mois > 12)
		throw new InvalidFormatException(stringValue);

	    li = i + 1;

	    String years = stringValue.substring(li).trim();
	    int year = Integer.parseInt(years);
	    if (year < 0)
		throw new InvalidFormatException(stringValue);

	    int deb = 0;

	    // A year shorter than four digits gets 2000 added below 50 and 1900 otherwise; it is
	    // written back after the original day and month parts, so 5/3/24 reverses to 2024/3/5.
	    if (years.length() < 4) {
		if (year < 50)
		    year += 2000;
		else
		    year = year + 1900;
		StringBuffer bf = new StringBuffer(stringValue.substring(0, li));
		bf.append(year);
		return reverse(bf.toString());
	    }
	    return reverse(stringValue);

	} catch (Exception e) {

	    /* fallback check on a slash separated date */
	    StringTokenizer st = new StringTokenizer(stringValue, "/");

	    Integer.parseInt(st.nextToken());

	    mois = Integer.parseInt(st.nextToken());

	    if (mois < 1 || mois > 12)
		throw e;

	    jour = Integer.parseInt(st.nextToken());

	    if (jour < 1 || jour > 31)
		throw e;

	    return (stringValue);
	}
    }

    /**
     * @param stringValue
     * @param value
     * @throws InvalidFormatException
     * @throws ParseException 
     */
    public final void parseSansSep(String stringValue, Variant value) throws InvalidFormatException, ParseException {

	// Needs at least eight characters in year, month, day order; only the first eight are checked
	// by the strict parser, and the whole input is stored with setString whatever the variant
	// type.
	StringBuffer bf = new StringBuffer();
	bf.append(stringValue.substring(0, 4)).append("/").append(stringValue.substring(4, 6)).append("/").append(
		stringValue.substring(6, 8));
	sdf.parse(bf.toString());

	value.setString(stringValue);
    }

    /**
     * @param stringValue
     * @return
     * @throws InvalidFormatException
     */
    public final String parser(String  stringValue)
	    throws InvalidFormatException {

	// Returns the year-first text that parse would store, without touching a Variant and without
	// parse's fallback to the '/' and '-' separators; null and blank input come back as null and
	// an empty string.
	int jour = -1;
	int mois = -1;

	if (stringValue == null)
	    return stringValue;
	if (stringValue.trim().length() == 0)
	    return stringValue.trim();

	try {
	    int i = -1;
	    int seppos;
	    int li = -1;
	    int year = -1;

	    seppos = stringValue.indexOf(sep);
	    // A separator that is missing or at position 0 sends the text to the shortcut handling.
	    if(seppos < 1) {
		try {
		    StringBuffer bf = new StringBuffer();
                    
                    // Digit counts pick the same shortcuts as in parse.
                    int i1 = Integer.parseInt(stringValue);
		    if(stringValue.length()<3) {
			jour = i1;
			bf.append(Ancour).append(ssep).append(moisCour).append(ssep).append(AwtUtils.lpad(jour,2,'0'));
                        return bf.toString();
			
		    }
		    else if(stringValue.length()<5) {
			bf.append(Ancour).append(ssep).append(AwtUtils.lpad(stringValue.substring(2),2,'0')).append(ssep).append(stringValue.substring(0,2));
                        return bf.toString();
			
		    }
		    else if(stringValue.length() == 8) {
			bf.append(stringValue.substring(4)).append(ssep).append(stringValue.substring(2,4)).append(ssep).append(stringValue.substring(0,2));
                        return bf.toString();
			
		    }
		    else {
			// Unlike parse, this branch always adds 1900 to the year.
			bf.append(Integer.parseInt(stringValue.substring(4)) +1900).append(ssep).append(stringValue.substring(2,4)).append(ssep).append(stringValue.substring(0,2));
                        
                        return bf.toString();
		    }
		    
		    
		}
		catch (NumberFormatException e) {
		    // Letter shortcuts follow the same weekday, relative-day, week-count and nth-weekday
		    // rules as parse below.
		    stringValue = stringValue.toLowerCase();
		    
			if (stringValue.length() ==1) {
			Calendar cal1 = Calendar.getInstance();
			jour = cal1.get(Calendar.DAY_OF_WEEK);
			for(int i1=0;i1 < jours.length;i1++) {
			    if(stringValue.compareTo(jours[i1]) == 0) {
                                
				// The pre-increment turns the table index into a DAY_OF_WEEK value before
				// comparing.
				if(jour <=++i1 ) {
				    cal1.add(Calendar.DAY_OF_MONTH, i1 - jour);
				}
				else {
				    cal1.add(Calendar.DAY_OF_MONTH, 7-(jour-i1));
				}
                                return getDbString(cal1);
                                                            
			    }
			    
			}
			for(int i1=0;i1 < joursRelatifs.length;i1++) {
			    cal1 = Calendar.getInstance();
			    if(stringValue.compareTo(joursRelatifs[i1]) == 0) {
				int ajout = i1-2;
				cal1.add(Calendar.DAY_OF_MONTH, ajout);
                                return getDbString(cal1);
                                                            
			    }
			    
			}
			throw new InvalidFormatException(stringValue);
			}
			else if (stringValue.length() ==2) {
			    Calendar cal1 = Calendar.getInstance();
			    jour = cal1.get(Calendar.DAY_OF_WEEK);
			    for(int i1=0;i1 < joursSurprochains.length;i1++) {
				if(stringValue.compareTo(joursSurprochains[i1]) == 0) {
				    if(jour <= ++i1) {
					cal1.add(Calendar.DAY_OF_MONTH, i1 - jour);
				    }
				    else {
					cal1.add(Calendar.DAY_OF_MONTH, 7-(jour-i1));
				    }
				    cal1.add(Calendar.DAY_OF_MONTH, 7);
                                    return getDbString(cal1);
								
				}
			    }
				String fc = stringValue.substring(0, 1);
				int np = Integer.parseInt(stringValue.substring(1));

				cal1 = Calendar.getInstance();
				jour = cal1.get(Calendar.DAY_OF_WEEK) - 1;

				for(int i1=0;i1 < jours.length;i1++) {
				if(fc.compareTo(jours[i1]) == 0) {
				    if(jour <=i1 ) {
					cal1.add(Calendar.DAY_OF_MONTH, i1 - jour);
				    }
				    else {
					cal1.add(Calendar.DAY_OF_MONTH, 7-(jour-i1));
				    }
				    cal1.add(Calendar.DAY_OF_MONTH, 7 * (np - 1));
                                    return getDbString(cal1);
								
				}
			    }
			throw new InvalidFormatException(stringValue);
				  		

			   }
				
			else if ((stringValue.length() ==3) && stringValue.startsWith("-")) {
			    stringValue = stringValue.substring(1);
				String fc = stringValue.substring(0, 1).toLowerCase();
				int np = Integer.parseInt(stringValue.substring(1));

				Calendar cal1 = Calendar.getInstance();
				jour = cal1.get(Calendar.DAY_OF_WEEK) - 1;

				for(int i1=0;i1 < jours.length;i1++) {
				if(fc.compareTo(jours[i1]) == 0) {
				    if(jour <=i1 ) {
					cal1.add(Calendar.DAY_OF_MONTH, i1 - jour-7);
				    }
				    else {
					cal1.add(Calendar.DAY_OF_MONTH, -jour+i1);
				    }
				    cal1.add(Calendar.DAY_OF_MONTH, -7*(np-1));
                                    return getDbString(cal1);
                                                            
				}
			    }
				
				
				
			}
		    // Only digit-led text of three or four characters, or a "-" form whose letter matched
		    // nothing, arrives here; the latter is now two characters long and skips the block.
		    if ((stringValue.length() ==3) || (stringValue.length() ==4) ) {

				int rang = Integer.parseInt(stringValue.substring(0, 1));

				String jourSem = stringValue.substring(1, 2).toLowerCase();

				int ib = 0;
				while ((ib < jours.length) && (jours[ib].compareTo(jourSem) != 0))
					ib++;

				if (ib == jours.length)
					throw new InvalidFormatException(stringValue);
			    int moisb = Integer.parseInt(stringValue.substring(2));
				Date dat = new Date(Integer.parseInt(Ancour) - 1900, moisb-1, 1);
				Calendar cal = Calendar.getInstance();
				cal.setTime(dat);
				int cjoursem = cal.get(Calendar.DAY_OF_WEEK);
				ib++;
				while (cjoursem != ib) {
					cal.add(Calendar.DAY_OF_MONTH, 1);
					cjoursem = cal.get(Calendar.DAY_OF_WEEK);

				}
			    if (rang == 0 || rang > 4)
                                						throw new InvalidFormatException(stringValue);

				int rg = 1;
				while (rang != rg++) {

					cal.add(Calendar.WEEK_OF_MONTH, 1);

				}
                                return getDbString(cal);
								

			}
		 }
		    
	    }
	    
	    // Text that no shortcut returned for fails here, because seppos is -1 or 0 and the day
	    // substring can't be parsed.
	    i=seppos;
	    
	    jour = Integer.parseInt(stringValue.substring(0, i));

	    if (jour < 0 || jour > 31)
		throw new InvalidFormatException(stringValue + jour);

	    li = i + 1;

	    i = stringValue.indexOf(sep, li);
	    if (i == -1)
		throw new InvalidFormatException(stringValue);
	    mois = Integer.parseInt(stringValue.substring(li, i));

	    if (mois < 0 || mois > 12)
		throw new InvalidFormatException(stringValue + mois);

	    li = i + 1;

	    String years = stringValue.substring(li).trim();
	    dbu.print("an=" + years);
	    year = Integer.parseInt(years);
	    if (year < 0)
		throw new InvalidFormatException(stringValue);
	
	    // A short year is pivoted at 50 exactly as in parse before reverse flips the order.
	    if (years.length() < 4) {
		    if (year < 50)
		        year = year + 2000;
		    else
		        year = year + 1900;
		    StringBuffer bf = new StringBuffer();
	
		    bf.append(stringValue.substring(0, li));
		    bf.append(year);
	
			stringValue = reverse(bf.toString());
			dbu.print(stringValue);
	    }
	    else {

			dbu.print(stringValue + "REVERSE");
			dbu.print(stringValue);
	
		    stringValue = reverse(stringValue);
		    dbu.print(stringValue + "REVERSE");

	    }

		
	} catch (Exception e) {
	    // Every failure, a strict range check or a bad parseInt alike, leaves as
	    // InvalidFormatException.
	    e.printStackTrace();
			throw new InvalidFormatException(stringValue);
	}

		return stringValue;

    }

    @Override
    public final void parse(String stringValue, Variant value) throws InvalidFormatException {
	// Blank input clears the value instead of failing.
	if (stringValue == null || stringValue.trim().length() == 0) {
	    value.setUnassignedNull();
	    return;
	}
	int jour = -1;
	int mois = -1;

	stringValue = stringValue.trim();
	// The separator fallback below can change sep, so the original is kept and restored in finally
	// whether the call returns or throws.
	final int sepSave = sep;
	try {
	    // Millisecond-number types go through the shared date-time formatter; its ParseException
	    // ends as InvalidFormatException in the catch below.
	    if (type == 7) {

		setFromDouble(value, type, formatteur.parse(stringValue).getTime());
		return;
	    }
	    if (type == 10) {

		value.setBigDecimal((new BigDecimal((double) formatteur.parse(stringValue).getTime())));
		return;
	    }

	    // In separator-less mode the input must be compact year, month, day digits.
	    if (sep == -1) {
		parseSansSep(stringValue, value);
		return;
	    }

	    int i = -1;
	    int seppos;
	    int li = -1;
	    int year = -1;

	    seppos = stringValue.indexOf(sep);

	    // If the instance separator is absent, "/" and then "-" are tried. A match changes sep until
	    // this call ends, so the reverse calls below split on it. A leading "-" is left out so
	    // that a shortcut such as "-l2" still works.
	    if (seppos == -1) {
		seppos = stringValue.indexOf(sep1);
		if (seppos != -1)

		{
		    sep = sep1;

		} else {
		    seppos = stringValue.indexOf(sep2);

		    if (seppos != -1 && seppos != 0)

		    {
			sep = sep2;

		    }

		}

	    }
	    // Shortcuts apply when no separator was found or the text starts with one, which is how
	    // -l2 reaches the backward-week case.
	    if(seppos < 1) {
		try {
		    StringBuffer bf = new StringBuffer();
                    
                    // The digit count picks the shortcut, using the month and year cached by
                    // initCalendars: 1 or 2 digits give a day of the current month, 3 or 4 give
                    // day then month (153 and 1503 both give the 15th of March), 8 give ddMMyyyy,
                    // and any other count takes day and month from the first four and pivots the
                    // rest at 50 (150324 gives year 2024).
                    int i1 = Integer.parseInt(stringValue);
		    if(stringValue.length()<3) {
			jour = i1;
			bf.append(Ancour).append(ssep).append(moisCour).append(ssep).append(AwtUtils.lpad(jour,2,'0'));
                        setDateStringValue(value, bf.toString());
                        return;
			
		    }
		    else if(stringValue.length()<5) {
			bf.append(Ancour).append(ssep).append(AwtUtils.lpad(stringValue.substring(2),2,'0')).append(ssep).append(stringValue.substring(0,2));
                        setDateStringValue(value, bf.toString());
                        return;
			
		    }
		    else if(stringValue.length() == 8) {
			bf.append(stringValue.substring(4)).append(ssep).append(stringValue.substring(2,4)).append(ssep).append(stringValue.substring(0,2));
                         setDateStringValue(value, bf.toString());
                        return;
			
		    }
		    else {
			int an =  Integer.parseInt(stringValue.substring(4));
			if(an < 50)
			    an = an +2000;
			else
			    an = an +1900;
			bf.append(an).append(ssep).append(stringValue.substring(2,4)).append(ssep).append(stringValue.substring(0,2));
                       
                        setDateStringValue(value, bf.toString());
                        return;
		    }
		    
		    
		}
		catch (NumberFormatException e) {
		    // Not a number, so the text is lower-cased and matched by its length.
		    stringValue = stringValue.toLowerCase();
		    
			if (stringValue.length() ==1) {
			Calendar cal1 = Calendar.getInstance();
			jour = cal1.get(Calendar.DAY_OF_WEEK);
			dbu.print("day of week " + jour);
			for(int i1=0;i1 < jours.length;i1++) {
			    if(stringValue.compareTo(jours[i1]) == 0) {
                                
				// Finds the next occurrence of the weekday, today included: on a Wednesday (4), v
				// at index 5 becomes 6 and adds 2 days; l becomes 2, below 4, so 7 - (4 - 2) = 5
				// days reach next Monday.
				if(jour <=++i1 ) {
				    cal1.add(Calendar.DAY_OF_MONTH, i1 - jour);
				}
				else {
				    cal1.add(Calendar.DAY_OF_MONTH, 7-(jour-i1));
				}
                                setDateStringValue(value, getDbString(cal1));
                                return;
							
			    }
			    
			}
			for(int i1=0;i1 < joursRelatifs.length;i1++) {
			    cal1 = Calendar.getInstance();
			    if(stringValue.compareTo(joursRelatifs[i1]) == 0) {
				// The shift is the index minus 2: h goes two days back, t one day ahead.
				int ajout = i1-2;
				cal1.add(Calendar.DAY_OF_MONTH, ajout);
                                setDateStringValue(value, getDbString(cal1));
                                return;
							
			    }
			    
			}
			// A single letter found in neither table is rejected.
			throw new InvalidFormatException(stringValue);
			}
			else if (stringValue.length() ==2) {
			    Calendar cal1 = Calendar.getInstance();
			    jour = cal1.get(Calendar.DAY_OF_WEEK);
			    for(int i1=0;i1 < joursSurprochains.length;i1++) {
				if(stringValue.compareTo(joursSurprochains[i1]) == 0) {
				    // The index is incremented before the test so it matches DAY_OF_WEEK, as in the
				    // single-letter case, and one week is added after.
				    if(jour <= ++i1) {
					cal1.add(Calendar.DAY_OF_MONTH, i1 - jour);
				    }
				    else {
					cal1.add(Calendar.DAY_OF_MONTH, 7-(jour-i1));
				    }
				    cal1.add(Calendar.DAY_OF_MONTH, 7);
                                    setDateStringValue(value, getDbString(cal1));
                                    return;
								
				}
			    }
				// Otherwise the text is a weekday letter and a week count. jour is made zero-based
				// so it compares with the table index directly, then np - 1 weeks are added: on a
				// Wednesday (3), v1 is this Friday (+2) and v2 the Friday after. A non-digit count
				// fails parseInt and ends as InvalidFormatException.
				String fc = stringValue.substring(0, 1);
				int np = Integer.parseInt(stringValue.substring(1));

				cal1 = Calendar.getInstance();
				jour = cal1.get(Calendar.DAY_OF_WEEK) - 1;

				for(int i1=0;i1 < jours.length;i1++) {
				if(fc.compareTo(jours[i1]) == 0) {
				    if(jour <=i1 ) {
					cal1.add(Calendar.DAY_OF_MONTH, i1 - jour);
				    }
				    else {
					cal1.add(Calendar.DAY_OF_MONTH, 7-(jour-i1));
				    }
				    cal1.add(Calendar.DAY_OF_MONTH, 7 * (np - 1));
                                    setDateStringValue(value, getDbString(cal1));
                                    return;
								
				}
			    }
			throw new InvalidFormatException(stringValue);
				  		

			   }
				
			else if ((stringValue.length() ==3) && stringValue.startsWith("-")) {
			    stringValue = stringValue.substring(1);
				String fc = stringValue.substring(0, 1).toLowerCase();
				int np = Integer.parseInt(stringValue.substring(1));

				Calendar cal1 = Calendar.getInstance();
				jour = cal1.get(Calendar.DAY_OF_WEEK) - 1;

				for(int i1=0;i1 < jours.length;i1++) {
				if(fc.compareTo(jours[i1]) == 0) {
				    if(jour <=i1 ) {
					cal1.add(Calendar.DAY_OF_MONTH, i1 - jour-7);
				    }
				    else {
					cal1.add(Calendar.DAY_OF_MONTH, -jour+i1);
				    }
				    cal1.add(Calendar.DAY_OF_MONTH, -7*(np-1));
                                    setDateStringValue(value, getDbString(cal1));
                                    return;
							
				}
			    }
				
				
				
			}
		    // Rank digit, weekday letter and month number select the nth weekday of that month in
		    // the cached current year: 2l3 is the second Monday of March, 3v12 the third Friday of
		    // December.
		    if ((stringValue.length() ==3) || (stringValue.length() ==4) ) {

				int rang = Integer.parseInt(stringValue.substring(0, 1));

				String jourSem = stringValue.substring(1, 2).toLowerCase();

				int ib = 0;
				while ((ib < jours.length) && (jours[ib].compareTo(jourSem) != 0))
					ib++;

				if (ib == jours.length)
					throw new InvalidFormatException(stringValue);
			    int moisb = Integer.parseInt(stringValue.substring(2));
				// Starts on the first of the month and steps one day at a time until DAY_OF_WEEK
				// equals the table index plus one.
				Date dat = new Date(Integer.parseInt(Ancour) - 1900, moisb-1, 1);
				Calendar cal = Calendar.getInstance();
				cal.setTime(dat);
				int cjoursem = cal.get(Calendar.DAY_OF_WEEK);
				ib++;
				while (cjoursem != ib) {
					cal.add(Calendar.DAY_OF_MONTH, 1);
					cjoursem = cal.get(Calendar.DAY_OF_WEEK);

				}
			    // Only ranks 1 to 4 pass, and the check comes after the first matching weekday has
			    // been found.
			    if (rang == 0 || rang > 4)
                                						throw new InvalidFormatException(stringValue);

				int rg = 1;
				// Adds rang - 1 weeks to the first matching weekday.
				while (rang != rg++) {

					cal.add(Calendar.WEEK_OF_MONTH, 1);

				}
                                setDateStringValue(value, getDbString(cal));
                                return;
							

			}
		 }
		    
	    }
	    
	    // Separator form: day, month and year split on sep, which may be the one the fallback
	    // found. Zero passes these range checks; the strict parse in setDateStringValue rejects
	    // it.
	    i=seppos;
	    
	    jour = Integer.parseInt(stringValue.substring(0, i));

	    if (jour < 0 || jour > 31)
		throw new InvalidFormatException(stringValue + jour);

	    li = i + 1;

	    i = stringValue.indexOf(sep, li);
	    if (i == -1)
		throw new InvalidFormatException(stringValue);
	    mois = Integer.parseInt(stringValue.substring(li, i));

	    if (mois < 0 || mois > 12)
		throw new InvalidFormatException(stringValue + mois);

	    li = i + 1;

	    String years = stringValue.substring(li).trim();
	    dbu.print("an=" + years);
	    year = Integer.parseInt(years);
	    if (year < 0)
		throw new InvalidFormatException(stringValue);
	
	    // With sep '-' from the fallback and ssep '/', 15-03-99 is rebuilt as 15-03-1999 and then
	    // reversed to 1999/03/15.
	    if (years.length() < 4) {
		    if (year < 50)
		        year = year + 2000;
		    else
		        year = year + 1900;
		    StringBuffer bf = new StringBuffer();
	
		    bf.append(stringValue.substring(0, li));
		    bf.append(year);
	
			stringValue = reverse(bf.toString());
			dbu.print(stringValue);
	    }
	    else {

			dbu.print(stringValue + "REVERSE");
			dbu.print(stringValue);
	
		    stringValue = reverse(stringValue);
		    dbu.print(stringValue + "REVERSE");

	    }

		setDateStringValue(value,stringValue);
	    
	    
	    dbu.print(stringValue);
	    
	} catch (Exception e) {
	    // The exception carries the text as it stood at that point, which may already be
	    // lower-cased, shortened or reversed.
	    e.printStackTrace();
	    throw new InvalidFormatException(stringValue);
	} finally {
	    sep = sepSave;
	}

    }

    /**
     * @param jour
     * @param mois
     * @param year
     * @param stringValue
     * @throws InvalidFormatException
     */
    public void validate(int jour,int mois,int year,String stringValue) throws InvalidFormatException {
	// Returns at once without looking at any argument.
	return;
    }

    /**
     * @param value
     * @param toString
     * @throws ParseException
     */
    private void setDateStringValue(Variant value, String toString)
    throws ParseException {
        // Maps ssep to '/' and parses strictly, so a day missing from its month throws
        // ParseException; text shorter than ten characters, such as a one-digit month, is rejected
        // even when it parsed.
        sdf.parse(toString.replace(ssep, "/"));
	if (toString.length() < 10)
	    throw new ParseException(toString, 0);
	// Types other than the four below are validated but leave the value untouched.
	if (type == Variant.STRING) {
	    value.setString(toString);
	}
	if (type == Variant.DATE) {
	    // Date, timestamp and time all take their milliseconds from AwtUtils.getCalendar applied
	    // to the year-first text.
	    value.setDate(new java.sql.Date(AwtUtils.getCalendar(toString).getTimeInMillis()));
	}
	if (type == Variant.TIMESTAMP) {
	    value.setTimestamp(AwtUtils.getCalendar(toString).getTimeInMillis());
	}

	if (type == Variant.TIME) {
	    value.setTime(AwtUtils.getCalendar(toString).getTimeInMillis());
	}
    }

    /**
     * Probes the strict parser with a padded date, an unpadded month and an impossible day, then
     * the deprecated Date(String) constructor; each probe that throws prints its stack trace.
     */
    public static void main(String [] args) {
	 try {
	 sdf.setLenient(false);
	 sdf.parse("2013/02/28");
	 }
	 catch(Exception exx) {
	     exx.printStackTrace();
	 }
	 
	 try {
	     sdf.parse("2013/2/28");
	     }
	     catch(Exception exx) {
	 	    exx.printStackTrace();
	 	}
	     try {
		     sdf.parse("2013/02/30");
		     }
		     catch(Exception exx) {
		 	    exx.printStackTrace();
		 	}

       try {
    	   Date  d = new Date("2013/02/30");
    	    }
       catch(Exception exx) {
   	    exx.printStackTrace();
   	}

    }
	/**
	 * @return true if the date is constrainned (>= or <= toDay.
	 */
	public boolean isConstrainnedDateType() {
		// Any value other than NO_CONTRAINST counts as constrained, while checkValue acts only on
		// CONTRAINST_PREVIOUS and CONTRAINST_AFTER.
		return !(constrainstType == NO_CONTRAINST);
	}
	/**
	 * @param constrainstType the constrainstType to set
	 */
	public void setConstrainstType(int constrainstType) {
		this.constrainstType = constrainstType;
	}
	/**
	 * @return the constrainstType
	 */
	public int getConstrainstType() {
		return constrainstType;
	}

	/**
	 * @param localFindModule
	 * @param newRow
	 * @param columnName
	 */
	public void checkValue(LocalFindModule localFindModule, ReadWriteRow newRow, String columnName) {
		if (getConstrainstType() == NO_CONTRAINST)
			return;
		LocalFindModule lfm = localFindModule;
		// The column text is compared with the text from AwtUtils.dbToday as plain strings, so the
		// order holds only when both share one zero-padded, year-first layout.
		String maine = AwtUtils.dbToday(localFindModule);
		String date = newRow.getString(columnName);
		// An empty column value passes either constraint.
		if (lfm.estVide(date))
			return;
		String code = "";
		try {
		// The code column, read as text or as an int by its data type, is appended to the message;
		// if reading it fails, the message ends with an empty code.
		code = newRow.getColumn("code").getDataType() == Variant.STRING?newRow.getString("code"): "" + SimpleDataSet.getAsInt(newRow, "code");
		}
		catch (Exception e) {}
		if (getConstrainstType() == CONTRAINST_PREVIOUS) {

		// A date after today breaks CONTRAINST_PREVIOUS; the message joins the column caption, a
		// resource text from the find module and the code.
		if (date.compareTo(maine) > 0)
			throw new DataSetException(newRow.getColumn(columnName).getCaption() + " "
					+ lfm.getDefaultResourceValue("plus grande que ce jour oour ligne de code ", true) + code);
		return;
		}
		else {
			if (getConstrainstType() == CONTRAINST_AFTER) {

				// A date before today breaks CONTRAINST_AFTER; a date equal to today passes both
				// constraints.
				if (date.compareTo(maine) < 0)
					throw new DataSetException(newRow.getColumn(columnName).getCaption() + " "
							+ lfm.getDefaultResourceValue("plus petite que ce jour oour ligne de code ", true) + code);
				return;
				}
			
		}
	}

}
