/*
 * Holds one working range of a day as begin and end seconds plus a usage rate. CCalendar keeps
 * lists of these per day key, sorts them and queries them through contains and getUsage.
 */
package com.talvalix.calendar.calendrier;

/**
 * This class represents a time range within a day, in seconds.
 */
public class TimePeriod extends DefaultPeriod {

    private double usage;

    public TimePeriod(Integer begin, Integer end, double usage) {
        this.begin = begin;
        this.end = end;
        this.usage = usage;
        this.current = begin;
    }

    @Override
    public boolean contains(Object obj, boolean include) {
        Integer i = (Integer) obj;
        boolean ret = false;
        // With include, the end second counts as inside: for 28800 to 64800, 64800 is contained
        // only when include is true.
        if (include) {
            ret = ((Integer) begin <= i && (Integer) end >= i);
        } else {
            ret = ((Integer) begin <= i && (Integer) end > i);
        }
        return ret;
    }

    @Override
    public Object getBegin() {
        return begin;
    }

    @Override
    public Object getEnd() {
        return end;
    }

    public double getUsage() {
        return usage;
    }

    /**
     * Sorts by begin ascending, so a day's periods come in start-time order.
     */
    public int compareTo(Object o) {
        TimePeriod t = (TimePeriod) o;
        Integer i1 = (Integer) t.begin;
        Integer i2 = (Integer) begin;
        return i2 - i1;
    }

    /**
     * Return the working time in seconds.
     *
     * @return the working time in seconds.
     */
    public int getWorkingTime() {
        int val = 0;
        // A negative usage gives 0; otherwise end minus begin, e.g. 36000 for 08:00 to 18:00.
        if (usage >= 0) {
            val = (Integer) end - (Integer) begin;
        }
        return val;
    }

    @Override
    public Object current() {
        return current;
    }

    @Override
    public void setCurrent(Object obj) {
        current = obj;
    }

}
