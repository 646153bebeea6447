/*
 * Column change listener that keeps the HomonymDataSet passed at construction, though no method
 * reads it, and accepts any value because validate never throws. Since it extends Exception, an
 * instance can also be thrown.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

/**
 *  Column change listener bound to a HomonymDataSet; validate and changed do nothing.
 */

public class ColumnNameChangeListener extends Exception implements ColumnChangeListener {
    HomonymDataSet ds;
    public ColumnNameChangeListener() {
    }
    public  ColumnNameChangeListener(HomonymDataSet ds) {
        this.ds=ds;
    }
    public void validate(DataSet dataSet, Column column, Variant value) throws Exception{
       
    }
    public void changed(DataSet dataSet, Column column, Variant value) throws DataSetException{
    }
}
