// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Helpers for providers. */
public class ProviderHelp {
    /** Adds the columns the data set lacks and returns the ordinal of each given column in it. */
    public static int[] initData(StorageDataSet dataSet, Column[] columns, boolean updateColumns, boolean keepExisting,
                                 boolean emptyRows) {
        int[] map = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Column c = dataSet.hasColumn(columns[i].getColumnName());
            if (c == null) {
                dataSet.addColumn(columns[i]);
                c = columns[i];
            }
            map[i] = c.getOrdinal();
        }
        return map;
    }
}
