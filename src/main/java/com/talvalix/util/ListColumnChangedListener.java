/*
 * Passes each column change and validation on to every registered listener, in the order they were
 * added. An exception from a listener propagates at once, so the listeners after it are not
 * called.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;

public class ListColumnChangedListener extends ColumnChangeAdapter{
   /**
    * Kept in insertion order; a listener added twice is called twice.
    */
   List <ColumnChangeListener> listeners=new ArrayList();
   public void addColumnChangeListener(ColumnChangeListener ccl){
       listeners.add(ccl);
   }
   @Override
    public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
       for (ColumnChangeListener l:listeners){
           l.changed(dataSet,column, variant);
       }
    }
    @Override
    public void validate(DataSet dataSet, Column column, Variant variant) throws Exception {
        for (ColumnChangeListener l:listeners){
           l.validate(dataSet,column, variant);
       }
    }
}
