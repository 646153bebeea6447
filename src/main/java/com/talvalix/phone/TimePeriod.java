/*
 * A time window of the day, from begin inclusive to end exclusive, in seconds, with its unit
 * price; contains tests membership and compareTo orders windows by start.
 */
package com.talvalix.phone;

class TimePeriod implements Comparable {
    int begin, end;

    double unitPrice = -1;
    TimePeriod(int begin, int end, double unitPrices) {
        super();
        this.begin = begin;
        this.end = end;
        this.unitPrice = unitPrices;
    }

    public boolean contains(int daySeconds) {
        return begin <= daySeconds && end > daySeconds;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    @Override
    public int compareTo(Object arg0) {
        return begin - ((TimePeriod) arg0).begin;
    }
}
