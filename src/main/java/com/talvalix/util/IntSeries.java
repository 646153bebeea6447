/*
 * Contract for a long-valued series: advance by n, read the current value, set the origin.
 */
package com.talvalix.util;

public interface IntSeries {
    public long next(int n);
    public long  current();
    public void setOrigin(long timeInMillis);
    
}
