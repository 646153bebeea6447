// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Column change listener that does nothing. */
public class ColumnChangeAdapter implements ColumnChangeListener {
    public void changed(DataSet dataSet, Column column, Variant value) {
    }

    public void validate(DataSet dataSet, Column column, Variant value) throws Exception {
    }
}
