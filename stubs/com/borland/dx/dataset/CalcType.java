// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Calculation kinds of a column: 0 none, 1 calculated, 2 aggregate. */
public class CalcType {
    public static final int AGGREGATE = 2;
}
