/*
 * Holds the one date of a series position; setDate stores the given Calendar itself, not a copy.
 */
package com.talvalix.calendar;

import java.util.Calendar;

public class DefaultTimeSeriesItem implements TimeSeriesItem
{
    Calendar date;
    public DefaultTimeSeriesItem(){}

    public Calendar getDate()
    {
        return date;
    }

    public void setDate(Calendar dat)
    {
        date = dat;
    }
}
