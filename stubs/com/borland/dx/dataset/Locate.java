// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Options of DataSet.locate. */
public class Locate {
    public static final int CASE_INSENSITIVE = 1;
    public static final int FIRST = 32;
}
