// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Hook for custom aggregates; does nothing. */
public class CalcAggFieldsAdapter {
    public void calcAggAdd(ReadRow row, ReadWriteRow aggRow) {
    }

    public void calcAggDelete(ReadRow row, ReadWriteRow aggRow) {
    }
}
