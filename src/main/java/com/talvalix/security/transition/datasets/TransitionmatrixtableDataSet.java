/*
 * Declares a stateless class with a no-argument constructor and two inner listeners, a
 * calculated-field listener and a column-change adapter, whose callbacks have empty bodies;
 * nothing here registers them or builds a dataset.
 */
package com.talvalix.security.transition.datasets;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

public class TransitionmatrixtableDataSet {
    /**
     * Holds no state, so creating an instance sets nothing up.
     */
    public TransitionmatrixtableDataSet() {
    }
    class MyCalcListener implements CalcFieldsListener {
        public MyCalcListener() {
        }

        public void calcFields(ReadRow readrow, DataRow datarow, boolean b) throws
            DataSetException {

        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {
        public HeureFinChangeListener() {
        }

        public void changed(DataSet dataset, Column column, Variant variant) throws
            DataSetException {
        }
    }
}
