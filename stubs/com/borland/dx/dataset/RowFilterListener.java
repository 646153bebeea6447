// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Decides for each row whether it is shown. */
public interface RowFilterListener extends java.util.EventListener {
    void filterRow(ReadRow row, RowFilterResponse response);
}
