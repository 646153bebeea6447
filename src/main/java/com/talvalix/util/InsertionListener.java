/*
 * Callback interface with one method that receives a DataSet and may throw DataSetException.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

public interface InsertionListener {
    public void inserted(DataSet ds) throws DataSetException;
}
