// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import java.util.List;

/** A detached row with the structure of a data set (all its columns or the named one). */
public class DataRow extends ReadWriteRow {

    public DataRow(DataSet dataSet) {
        for (Column c : dataSet.cols())
            copyColumn(c);
        vals = new Object[columns.size()];
    }

    public DataRow(DataSet dataSet, String columnName) {
        copyColumn(dataSet.col(columnName));
        vals = new Object[1];
    }

    /** A row over the given columns holding the given values (shared). */
    DataRow(List<Column> columns, Object[] values) {
        this.columns = columns;
        this.vals = values;
    }

    private void copyColumn(Column c) {
        Column copy = (Column) c.clone();
        copy.ordinal = columns.size();
        copy.dataSet = c.dataSet;
        columns.add(copy);
    }
}
