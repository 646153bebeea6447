package com.talvalix.util;

public class IncrementalIncSeries implements IntSeries{
    long curVal=0;
    int increment=0;
     public IncrementalIncSeries(int increment){
         this.increment=increment;
     }
    /**
     * Advances by n steps of the fixed increment; for example, increment 5 and next(3) add 15.
     */
    public long next(int n) {
        // n*increment is computed in long, so large products do not overflow.
        curVal+=(long)n*increment;
        return curVal;
    }

    public long current() {
        return curVal;
    }

    /**
     * Replaces the current value; later next() calls accumulate from here.
     */
    public void setOrigin(long timeInMillis) {
        curVal=timeInMillis;
    }

}
