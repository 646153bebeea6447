// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** What a query may change in the columns when it opens. */
public class MetaDataUpdate {
    public static final int NONE = 0;
}
