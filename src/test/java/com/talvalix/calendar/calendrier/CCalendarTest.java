package com.talvalix.calendar.calendrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Working-hours difference between two dates on a calendar given as text (as calendrier.Test
 * runs it).
 */
public class CCalendarTest {

    private CCalendar calendar(String text) throws Exception {
        Map m = new HashMap();
        m.put(CCalendar.RESOURCE, text);
        m.put(CCalendar.RESOURCE_TYPE, CCalendar.STRING_CALENDAR);
        CCalendar cal = new CCalendar();
        cal.init(m);
        return cal;
    }

    @Test
    public void workingSecondsBetweenTwoDates() throws Exception {
        CCalendar cal = calendar("// lundi, mardi, mercredi\n"
                + "l  08:00:00  18:00:00  1\n"
                + "m  08:00:00  12:00:00  1\n"
                + "m  14:00:00  18:00:00  1\n"
                + "w  08:00:00  18:00:00  1\n");
        // Monday 3 June 2013, 08:00 to 18:00: the whole day
        assertEquals(10 * 3600, cal.difference(new GregorianCalendar(2013, Calendar.JUNE, 3, 8, 0, 0),
                new GregorianCalendar(2013, Calendar.JUNE, 3, 18, 0, 0)));
        // Monday 17:00 to Tuesday 15:00: one hour on Monday, four plus one on Tuesday
        assertEquals(6 * 3600, calendar("l  08:00:00  18:00:00  1\nm  08:00:00  12:00:00  1\nm  14:00:00  18:00:00  1\n")
                .difference(new GregorianCalendar(2013, Calendar.JUNE, 3, 17, 0, 0),
                        new GregorianCalendar(2013, Calendar.JUNE, 4, 15, 0, 0)));
        // the end before the start gives nothing
        assertEquals(0, cal.difference(new GregorianCalendar(2013, Calendar.JUNE, 4, 8, 0, 0),
                new GregorianCalendar(2013, Calendar.JUNE, 3, 8, 0, 0)));
    }

    @Test
    public void workStartsAtTheFirstPeriodAfterADayWithoutWork() throws Exception {
        // Saturday 8 June 2013, 10:00, plus one hour: Monday 10 June from 08:00, so 09:00
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 10, 9, 0, 0).getTime(),
                calendar("l  08:00:00  18:00:00  1\nw  08:00:00  18:00:00  1\n")
                        .addDuration(3600, new GregorianCalendar(2013, Calendar.JUNE, 8, 10, 0, 0)).getTime());
    }

    @Test
    public void aDayOfTheMonthOrOfTheYearTakesItsOwnPeriods() throws Exception {
        CCalendar cal = calendar("m  08:00:00  18:00:00  1\n15  08:00:00  10:00:00  1\n25/06  08:00:00  09:00:00  1\n");
        // Saturday 15 June 2013, 08:00, plus one hour: the 15th works from 08:00 to 10:00
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 15, 9, 0, 0).getTime(),
                cal.addDuration(3600, new GregorianCalendar(2013, Calendar.JUNE, 15, 8, 0, 0)).getTime());
        assertEquals(1, cal.getUsage(new GregorianCalendar(2013, Calendar.JUNE, 15, 9, 0, 0), true), 0);
        // Tuesday 25 June, 08:00, plus two hours: 25 June works one hour only, then Tuesday 2 July
        assertEquals(new GregorianCalendar(2013, Calendar.JULY, 2, 9, 0, 0).getTime(),
                cal.addDuration(2 * 3600, new GregorianCalendar(2013, Calendar.JUNE, 25, 8, 0, 0)).getTime());
        // a range of days without a year, 24 to 26 June: Tuesday 25 and Wednesday 26 work one hour
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 26, 9, 0, 0).getTime(),
                calendar("m  08:00:00  18:00:00  1\n24-26/06  08:00:00  09:00:00  1\n")
                        .addDuration(2 * 3600, new GregorianCalendar(2013, Calendar.JUNE, 25, 8, 0, 0)).getTime());
    }

    @Test
    public void theSeriesStartsAfterAnOriginOutOfWork() throws Exception {
        CCalendar cal = calendar("l  08:00:00  18:00:00  1\n");
        // the cursor on Monday 10 June 2013, the origin on Saturday 8 June, 10:00: no work then
        cal.addDuration(3600, new GregorianCalendar(2013, Calendar.JUNE, 10, 9, 0, 0));
        cal.setOrigin(new GregorianCalendar(2013, Calendar.JUNE, 8, 10, 0, 0));
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 10, 8, 0, 1).getTime(), cal.first().getDate().getTime());
    }

    @Test
    public void aNegativeDurationGoesBackInWorkingTime() throws Exception {
        CCalendar cal = calendar("l  08:00:00  18:00:00  1\nm  08:00:00  12:00:00  1\nm  14:00:00  18:00:00  1\nw  08:00:00  18:00:00  1\n");
        // Tuesday 4 June 2013, 15:00, two hours back: one hour after 14:00, one before 12:00
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 4, 11, 0, 0).getTime(),
                cal.addDuration(-2 * 3600, new GregorianCalendar(2013, Calendar.JUNE, 4, 15, 0, 0)).getTime());
        // Monday 10 June, 08:30, one hour back: over the days without work to Wednesday 5, 17:30
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 5, 17, 30, 0).getTime(),
                cal.addDuration(-3600, new GregorianCalendar(2013, Calendar.JUNE, 10, 8, 30, 0)).getTime());
        // then a positive duration goes forward again: Tuesday 11:00 plus two hours is 15:00
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 4, 15, 0, 0).getTime(),
                cal.addDuration(2 * 3600, new GregorianCalendar(2013, Calendar.JUNE, 4, 11, 0, 0)).getTime());
    }

    @Test
    public void theCallersDatesAreLeftAsTheyWere() throws Exception {
        CCalendar cal = calendar("l  08:00:00  18:00:00  1\n");
        // Monday 3 June 2013, 09:00 to 12:00: three hours, and both dates stay where they were
        Calendar start = new GregorianCalendar(2013, Calendar.JUNE, 3, 9, 0, 0);
        Calendar end = new GregorianCalendar(2013, Calendar.JUNE, 3, 12, 0, 0);
        assertEquals(3 * 3600, cal.workingTime(start, end));
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 3, 9, 0, 0).getTime(), start.getTime());
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 3, 10, 0, 0).getTime(), cal.addDuration(3600, start).getTime());
        assertEquals(new GregorianCalendar(2013, Calendar.JUNE, 3, 9, 0, 0).getTime(), start.getTime());
    }

    @Test
    public void movingTheCursorLeavesTheOriginWhereItWas() throws Exception {
        long now = System.currentTimeMillis();
        CCalendar cal = calendar("l  00:00:00  23:59:59  1\nm  00:00:00  23:59:59  1\nw  00:00:00  23:59:59  1\n"
                + "j  00:00:00  23:59:59  1\nv  00:00:00  23:59:59  1\ns  00:00:00  23:59:59  1\nd  00:00:00  23:59:59  1\n");
        // without an origin set the series starts now, even after the cursor went two hours on
        cal.addDuration(2 * 3600, null);
        long first = cal.first().getDate().getTimeInMillis();
        assertTrue(first - now < 3600 * 1000);
    }

    @Test(expected = Exception.class)
    public void aBadLineIsRefused() throws Exception {
        calendar("l  08:00  18:00:00  1\n");
    }
}
