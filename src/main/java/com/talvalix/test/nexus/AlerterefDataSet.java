/*
 * Declares two inner listener classes: one for calculated fields and one for column changes. The
 * callback bodies of both are empty, so attaching either listener to a data set leaves its rows
 * and columns unchanged.
 */
package com.talvalix.test.nexus;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

public class AlerterefDataSet  {
    
    class MyCalcListener implements CalcFieldsListener {
        public void calcFields(ReadRow readRow1, DataRow dataRow, boolean bln) throws DataSetException {

        }
        
    }
    /////////////// Classes ecouteurs ////////////////////////////////////
    /**
     * Classe Ecouteur de la colonne heure fin.
     */
    class HeureFinChangeListener extends ColumnChangeAdapter {
        /**
         * Receives the data set, the changed column and the new value, but uses none of them.
         */
        public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {

        }

    }
}
