// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Fills the calculated columns (calcType 1) of a row. */
public interface CalcFieldsListener extends java.util.EventListener {
    void calcFields(ReadRow row, DataRow calcRow, boolean isPosted);
}
