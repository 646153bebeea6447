// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.List;

/** A serialisable copy of the structure and rows of a data set. */
public class DataSetData implements java.io.Serializable {
    private final List<Column> columns = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();

    public static DataSetData extractDataSet(DataSet dataSet) {
        DataSetData d = new DataSetData();
        dataSet.sync();
        for (Column c : dataSet.cols())
            d.columns.add((Column) c.clone());
        for (Row r : dataSet.vis)
            d.rows.add(java.util.Arrays.copyOf(r.v, d.columns.size()));
        return d;
    }

    /** Adds the rows to the data set (and the structure, when it has no columns). */
    public void loadDataSet(DataSet dataSet) {
        StorageDataSet s = dataSet.store();
        if (s.columns.isEmpty()) {
            Column[] cs = new Column[columns.size()];
            for (int i = 0; i < cs.length; i++)
                cs[i] = (Column) columns.get(i).clone();
            s.setColumns(cs);
        }
        int[] map = new int[s.columns.size()];
        for (int i = 0; i < map.length; i++) {
            map[i] = -1;
            for (int j = 0; j < columns.size(); j++)
                if (columns.get(j).getColumnName().equalsIgnoreCase(s.columns.get(i).getColumnName()))
                    map[i] = j;
        }
        s.open();
        for (Object[] v : rows)
            s.rows.add(new Row(ReadWriteRow.remap(v, map)));
        s.changed();
        s.fireChange();
    }
}
