/*
 * A DataExpress VariantFormatter that shows and parses hour values according to the variant type
 * it was built with. INT and BIGDECIMAL values are counts of minutes, shown as HH:MM:00 and parsed
 * from text of the form hours H minutes H, e.g. "08H30H" gives 510. STRING values go to a
 * TimeTextFormatter, whose DbTimeProvider can be supplied through a constructor.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.math.BigDecimal;
import java.text.DateFormat;

public class HourTextFormatter extends VariantFormatter
{static final String sep = "H";
static java.text.DateFormat formatteur =
      java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.
      SHORT , java.text.DateFormat.
      MEDIUM , java.util.Locale.FRANCE);
/**
 * The type argument is ignored; the result always formats as STRING with the given time provider.
 */
public static VariantFormatter getFormatter(int type,
    DbTimeProvider timeProvider)
{
return new HourTextFormatter(timeProvider);}
/**
 * Uses a BaseDbTimeProvider unless the DbTimeProvider constructor replaces it.
 */
TimeTextFormatter ttf = new TimeTextFormatter(new BaseDbTimeProvider());
private int type;

static void setFormatteur(DateFormat formatter)
{formatteur = formatter;}


public static VariantFormatter getFormatter(int type )
{return new HourTextFormatter(type);}


public HourTextFormatter(int type)
{this.type = type;}

public HourTextFormatter()
{this(Variant.STRING);}



public HourTextFormatter(DbTimeProvider timeProvider)
{this(Variant.STRING);
this.ttf = new TimeTextFormatter(timeProvider);}


public static HourTextFormatter getStringFormatter()
{return new HourTextFormatter(Variant.STRING);}
/**
 * Any failure is printed and shown as "00:00:00" instead of being thrown.
 */
public String getValue(Variant value)
{try
{if (type == Variant.INT)
{return formatHour(value.getInt());}
if (type == Variant.BIGDECIMAL)
{return formatHour(value.getBigDecimal().intValue());}
return ttf.formatHour(value.getString());}
catch (Exception exp)
{exp.printStackTrace();return "00:00:00";}}


public final String format(Variant value)
{
return (value==null || value.isNull())?"":getValue(value);}



public int getVariantType() {
return type;}


/**
 * Splits minutes into hours and remaining minutes: 125 gives 2 and 5, so "02:05:00".
 */
public String formatHour(int nbMinutes)
{int nheur = nbMinutes/60;
int nmin = nbMinutes-nheur*60;
StringBuffer bf = new StringBuffer();
bf.append(AwtUtils.lpad(nheur, 2, '0'))
    .append(':').append(AwtUtils.lpad(nmin,2,'0')).append(":00");
return bf.toString();}

public String formatHour(String hour) throws Exception
{return ttf.formatHour(hour);}


/**
 * Needs both H separators, like parseToInt. An input of exactly five characters, such as "8H30H",
 * is returned unchanged; otherwise it is rebuilt without the trailing H, so "8H5H" becomes
 * "08H05".
 */
public String ancienFormatHour(String hour) throws Exception
{
String stringValue = hour.toUpperCase();
int i = stringValue.indexOf(sep);
if (i==-1)
{throw new InvalidFormatException(stringValue);}
int heur = Integer.parseInt(stringValue.substring(0, i));
if ((heur < 0) || (heur > 24))
{throw new InvalidFormatException(stringValue);}
int li = i+1;
i = stringValue.indexOf(sep, li);
if (i==-1)
{throw new InvalidFormatException(stringValue);}
int min = Integer.parseInt(stringValue.substring(li, i));
if ((min < 0) || (min>60))
{throw new InvalidFormatException(stringValue);}

if (hour.length() == 5)
{return hour;}
StringBuffer bf = new StringBuffer();
bf.append(AwtUtils.lpad(heur, 2, '0')).append('H')
    .append(AwtUtils.lpad(min,2,'0'));
return bf.toString();}
/**
 * Hours 0 to 24 and minutes 0 to 60 are accepted, both bounds included. A NumberFormatException
 * from parseInt is passed on.
 */
public final int parseToInt(String stringValue) throws Exception
{stringValue = stringValue.toUpperCase();
int i = stringValue.indexOf(sep);
if (i==-1)
{throw new InvalidFormatException(stringValue);}
int heur = Integer.parseInt(stringValue.substring(0, i));
if ((heur < 0) || (heur > 24))
{throw new InvalidFormatException(stringValue);}
int li = i+1;
i = stringValue.indexOf(sep, li);
if (i==-1)
{throw new InvalidFormatException(stringValue);}
int min = Integer.parseInt(stringValue.substring(li, i));
if ((min < 0) || (min>60))
{throw new InvalidFormatException(stringValue);}
return heur*60+min;}
/**
 * Null or empty text sets an unassigned null. Any failure, including a bad number, is rethrown as
 * InvalidFormatException carrying the input text.
 */
public final void parse(String stringValue, Variant value)
    throws InvalidFormatException
{if ((stringValue == null) || (stringValue.length() == 0))
{value.setUnassignedNull();}
else
{try
{if (type == Variant.INT)
{setFromInt(value, type, parseToInt(stringValue));}
else if (type == Variant
    .BIGDECIMAL)
{value.setBigDecimal(new BigDecimal(parseToInt(stringValue)));}
else
{value.setString(ttf.formatHour(stringValue));}}
catch (Exception e)
{throw new InvalidFormatException(stringValue);}}}}
