// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Answer of a row filter: keep (add) or hide (ignore) the row. */
public class RowFilterResponse {
    boolean keep;

    public void add() { keep = true; }

    public void ignore() { keep = false; }
}
