/*
 * A TableDataSet that keeps a separate TableDataSet snapshot of its own data; copy() rebuilds the
 * snapshot, getCopy() returns it, and the constructor takes the first one.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.TableDataSet;

public class DataSetWithCopy extends TableDataSet {

    private TableDataSet copie;

    public DataSetWithCopy() {
        copy();
    }

    public void copy() {
        copie = new TableDataSet();
        DataSetData dsd = DataSetData.extractDataSet(this);
        dsd.loadDataSet(copie);
    }

    public DataSet getCopy() {
        return copie;
    }

}
