// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Called before (validate: throw to refuse) and after (changed) a column value is set. */
public interface ColumnChangeListener extends java.util.EventListener {
    void changed(DataSet dataSet, Column column, Variant value);

    void validate(DataSet dataSet, Column column, Variant value) throws Exception;
}
