// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Load options of a query. */
public class Load {
    public static final int ALL = 0;
}
