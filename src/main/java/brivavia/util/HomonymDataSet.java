/*
 * Contract with two setHomonym forms: one takes no arguments, the other a dataset, a column and
 * that column's previous value; both may throw DataSetException.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

public interface HomonymDataSet {
    public void setHomonym() throws DataSetException;

    public void setHomonym(DataSet dataSet, Column col, Variant oldValue) throws DataSetException;
}
