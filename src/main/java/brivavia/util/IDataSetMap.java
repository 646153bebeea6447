/*
 * Looks up a DataExpress DataSet by name.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

public interface IDataSetMap {
    public DataSet getDataSet(String name);
}
