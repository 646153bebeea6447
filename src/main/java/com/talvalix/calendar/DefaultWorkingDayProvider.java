/*
 * Gives a working-day provider with no calendar behind it. addDays returns null and both day tests
 * return false for any date. The day-setting methods and init keep no state. Each series-style
 * method, from current through setOrigin, throws UnsupportedOperationException, so this class can
 * answer day queries with these defaults but cannot be iterated or positioned. Code that picks a
 * provider by class name gets these results unless another implementation is configured.
 */
package com.talvalix.calendar;

import java.util.Calendar;
import java.util.Map;

public class DefaultWorkingDayProvider implements WorkingDayProvider
{
    public Calendar addDays(Calendar startDate, int increment, int typeAjout)
    {
         // Returns null for every start date, increment and addition type.
         return null;
    }

    public boolean estJourOuvrable(Calendar cal)
    {
        return false;
    }

    public boolean estJourOuvre(Calendar cal)
    {
         return false;
    }

    public void setDay(Calendar cal, int dayType)
    {
    }

    public void setDayOfMonth(int dayOfMonth, int dayType){}
    public void setDayOfWeek(int dayOfWeek, int dayType){}
    public void setDayOfYear(int dayOfMonth, int monthOfYear,int dayType){}
    /**
     * The map is ignored, so no parameter changes the answers above.
     */
    public void init(Map params)
    {
    }

    public TimeSeriesItem current()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean next()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean prior()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public TimeSeriesItem first()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int add(int n, Calendar start, boolean include)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean next(Calendar start, boolean include)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean prior(Calendar start, boolean include)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int difference(Calendar start, Calendar end)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setOrigin(Calendar start)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
