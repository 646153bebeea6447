/*
 * Steps a Calendar through a series of dates that are spaced by a calendar field and an increment
 * series. It can also start with an ordered list of fixed dates. init reads the field, increment
 * and period from a map, rebuilds the increment series and stores the start date through
 * setOrigin. It then appends the fixed dates tsi1 to tsiN after the origin. first, next and prior
 * move an index over that list: inside it they hand out copies of stored dates, and past its end
 * they add one increment step to the current calendar. The single TimeSeriesItem in curItem is
 * reused and re-dated at each move.
 */
package com.talvalix.calendar;

import com.talvalix.services.ServiceLocator;
import com.talvalix.util.IncrementalIncSeries;
import com.talvalix.util.IntSeries;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivavia.util.AwtUtils;

public class DefaultTimeSeries implements TimeSeries
{
    /**
     * Timestamp.valueOf requires the JDBC form yyyy-mm-dd hh:mm:ss, so the inputs must join to
     * that form, or an IllegalArgumentException is thrown.
     */
    public static Timestamp getTimeStamp(String dateDebut, String heureDebut)
    {
        return Timestamp.valueOf(dateDebut + " " + heureDebut);
    }

    /**
     * Reads year, month and day in that order, separated by '-' or '/'. A month of 3 becomes 2,
     * which is Calendar's zero-based value.
     */
    public static Calendar getCalendar(String dateDebut, String heureDebut)
    {

        if (dateDebut == null) return null;
        // A null time means midnight, and a null date gives no calendar.
        if (heureDebut == null) heureDebut = "00:00:00";

        String[] dates = null;
        if (dateDebut.indexOf("-") != -1)
        {
            dates = dateDebut.split("-");
        }
        else
        {
            dates = dateDebut.split("/");
        }

        int[] idates = new int[3];
        for (int i = 0; i < idates.length; i++) idates[i] = Integer.parseInt(dates[i].trim());

        dates = heureDebut.split(":");
        int[] iheures = new int[3];
        // Missing time parts stay 0, so "08:30" gives 8, 30 and 0 seconds.
        for (int i = 0; i < dates.length; i++) iheures[i] = Integer.parseInt(dates[i].trim());

        Calendar cal = Calendar.getInstance();
        cal.set(idates[0], idates[1] - 1, idates[2], iheures[0], iheures[1], iheures[2]);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static String getDbHour(Calendar calfin)
    {
        return AwtUtils.getTimeAsString(calfin);
    }


    // Instanciation par reflexion, les parametres sont fournis ensuite par init
    public DefaultTimeSeries()
    {
    }

    public DefaultTimeSeries(Map map)
    {
        init(map);
    }

    /**
     * Calendar field that each step changes, with months as the default until init replaces it.
     */
    int calcField = Calendar.MONTH;
    int incValue = 1;
    /**
     * Built with the default increment of 1, and rebuilt in init once the final increment is
     * known.
     */
    IntSeries is = new IncrementalIncSeries(incValue);
    private TimeSeriesItem curItem;
    private TimeSeriesItem origin;
    private Calendar currentCalendar;
    private Calendar originCalendar;
    ServiceLocator locator;

    private TimeSeriesItem getTimeSeriesItem()
    {
        try
        {
            // The locator is fetched lazily. The item class comes from its key, with
            // DefaultTimeSeriesItem as the default, and a failure prints and gives null.
            if (locator == null) locator = ServiceLocator.getInstance();
            TimeSeriesItem tsi = (TimeSeriesItem) locator.getInstance
                    (
                            locator.getKey(
                                    TimeSeriesItem.class
                                    , "", DefaultTimeSeries.class, "", "")
                            , DefaultTimeSeriesItem.class
                    );
            return tsi;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    static Map<Integer, Integer> champs = new HashMap<Integer, Integer>();

    /**
     * The first four entries line up with the numeric codes below and all seven with the letter
     * codes.
     */
    private static int[] calfields =
            {
                    Calendar.MONTH, Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.YEAR
                    , Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.YEAR

            };

    private static String[] scalfields =
            {
                    "m", "d", "w", "y", "j", "s", "a"

            };

    /**
     * Numeric codes matched by position: 2 is MONTH, 0 is DAY_OF_YEAR, 1 is WEEK_OF_YEAR and 4 is
     * YEAR; any other code gives 0.
     */
    private static int[] bdvaluesfields =
            {
                    2, 0, 1, 4
            };

    int findCalcField(int bdField)
    {
        for (int i = 0; i < bdvaluesfields.length; i++)
        {
            if (bdvaluesfields[i] == bdField) return calfields[i];
        }
        return 0;
    }

    /**
     * The match ignores case, so "W" and "s" both give WEEK_OF_YEAR, and an unknown letter gives
     * 0.
     */
    int findCalcField(String bdField)
    {
        for (int i = 0; i < scalfields.length; i++)
        {
            if (scalfields[i].compareToIgnoreCase(bdField) == 0) return calfields[i];
        }
        return 0;
    }

    public int add(int n, Calendar start, boolean include)
    {
        if (start == null) start = currentCalendar;

        // is.current() is evaluated before is.next(n), so the move equals is.next(n) minus the old
        // current value. With a null start, currentCalendar itself is changed.
        start.add(calcField, -(int) (is.current() - is.next(n)));
        return n;
    }

    public TimeSeriesItem current()
    {
        // The same item object is returned on each call, so a caller keeping it sees later date
        // changes.
        if (curItem == null) curItem = getTimeSeriesItem();
        curItem.setDate(currentCalendar);
        return curItem;
    }

    public int difference(Calendar start, Calendar end)
    {
        return 0;
    }

    /**
     * Works on a copy of the origin so that stepping never changes originCalendar or fixed[0], and
     * resets the index to the origin.
     */
    public TimeSeriesItem first()
    {
        curItem = getTimeSeriesItem();
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(originCalendar.getTimeInMillis());
        curItem.setDate(cal);
        currentCalendar = cal;
        position = 0;
        return curItem;
    }

    public boolean next()
    {

        position++;
        // Past the last fixed date, the current calendar moves by one step in place. For example,
        // with only the origin stored, the first next() after first() adds one increment.
        if (position >= fixed.size())
        {
            currentCalendar.add(calcField, -(int) (is.current() - is.next(1)));
            curItem.setDate(currentCalendar);
        }

        // Position 0 is never reached here; the origin is read back by first() and prior().
        if ((position > 0) && (position < fixed.size()))
        {
            // Fixed dates are copied so that a later step cannot change the stored list.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(fixed.get(position).getTimeInMillis());
            currentCalendar = cal;
            curItem.setDate(cal);
        }
        return true;
    }

    private int position = 0;
    List<Calendar> fixed;

    /**
     * Moves the given calendar by one step and ignores include.
     */
    public boolean next(Calendar start, boolean include)
    {
        start.add(calcField, -(int) (is.current() - is.next(1)));
        return true;
    }

    public boolean prior()
    {

        // The backward step happens only while the index is past the list. The index then drops,
        // and if it lands inside the list the copy of that fixed date replaces the stepped value.
        if (position >= fixed.size())
        {
            currentCalendar.add(calcField, -(int) (is.current() - is.next(-1)));
            curItem.setDate(currentCalendar);
        }
        position--;
        if ((position >= 0) && (position < fixed.size()))
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(fixed.get(position).getTimeInMillis());
            currentCalendar = cal;
            curItem.setDate(cal);
        }

        return true;
    }

    public boolean prior(Calendar start, boolean include)
    {
        start.add(calcField, -(int) (is.current() - is.next(-1)));
        return true;
    }

    /**
     * Keeps start itself, not a copy, at fixed[0] and in originCalendar, and anchors the increment
     * series at its time in milliseconds.
     */
    public void setOrigin(Calendar start)
    {
        originCalendar = start;
        if (fixed == null) fixed = new ArrayList<Calendar>();
        if (fixed.size() == 0) fixed.add(start);
        else fixed.set(0, start);
        is.setOrigin(start.getTimeInMillis());
        if (curItem == null) curItem = getTimeSeriesItem();
        curItem.setDate(start);
    }

    /**
     * Accepts an Integer or a numeric String. A non-numeric string throws NumberFormatException,
     * and any other type or a missing key gives null.
     */
    public Integer getInteger(String key, Map params)
    {
        Object o = params.get(key);
        if (o != null)
        {
            if (o instanceof Integer) return (Integer) o;
            else if (o instanceof String)
                return new Integer(Integer.parseInt(((String) o).trim()));
        }
        return null;
    }

    public void init(Map params)
    {
        Integer in = getInteger("ts.increment", params);
        Integer cf = getInteger("ts.calendarfield", params);
        if (in != null) incValue = (int) (in);

        // A numeric field code is decoded through bdvaluesfields, so 2 selects MONTH.
        if (cf != null) calcField = findCalcField((int) (cf));
        // The list is reset before setOrigin so that the start date lands at index 0.
        fixed = new ArrayList<Calendar>();

        int sep;
        String start = (String) params.get("ts.periodicite");
        // The else belongs to the inner if. "3" sets only the increment, while "w-2" sets the
        // increment to 2 and the field to WEEK_OF_YEAR, overriding ts.increment and
        // ts.calendarfield.
        if ((start != null) && (start.trim().length() != 0))
            if ((sep=start.indexOf("-")) == -1)
            {
                incValue = Integer.parseInt(start.trim());
            }
            else
            {
                String per = start.substring(0, sep);
                String inc = start.substring(sep + 1).trim();
                incValue = Integer.parseInt(inc);
                calcField = findCalcField(per.trim());
            }
        is = new IncrementalIncSeries(incValue);
        Integer s = getInteger("nb_fixed_items", params);

        setOrigin(AwtUtils.getCalendar(AwtUtils.getDbDate((String) params.get("startdate"))));

        String sc = null;
        if (s != null)
        {
            // Fixed dates tsi1..tsiN follow the origin in key order, and a missing key is skipped.
            for (int i = 1; i <=(int) s; i++)
            {
                sc = (String) params.get("tsi" + i);
                if (sc != null)
                    fixed.add(AwtUtils.getCalendar(AwtUtils.getDbDate(sc)));
            }
            // The current date is set only when the last key read, tsiN, exists.
            if (sc != null)
                currentCalendar = AwtUtils.getCalendar(AwtUtils.getDbDate(sc));
        }
    }
}
