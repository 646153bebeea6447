/*
 * Series whose value climbs by random steps from the origin given to setOrigin.
 */
package com.talvalix.util;

import java.util.Random;

public class RandomIntSeries implements IntSeries{

    int max = 0;
    long curVal = 0;
    Random r = new Random();
    public RandomIntSeries(int max) {
        this.max = max;
    }

    @Override
    public long next(int n) {
        int s =0;
        // Adds n draws, each from 0 to n-1, so next(3) raises the value by 0 to 6; an n of 0 or
        // less leaves it unchanged.
        for(int i =0;i<n;i++)
           curVal += (r.nextInt(n));
        return curVal;
    }

    @Override
    public long current() {
        return curVal;
    }

    @Override
    public void setOrigin(long timeInMillis) {
        curVal = timeInMillis;
    }
    
}
