/*
 * Column-change listener that sends a direct edit of a mark column through SimpleDataSet.marquer.
 * It reads the new boolean, cancels the pending edit, then applies the value with marquer. Changes
 * on datasets that are not SimpleDataSet are ignored.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

public class MarqueChangeListener extends ColumnChangeAdapter { 
	 
	            public void validate(DataSet dataSet, Column column, Variant variant) throws Exception{
	            	
	            }
	 
	            /**
	             * Guards against re-entry when marquer raises change events of its own.
	             */
	            boolean changing = false;

	            public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
	     
	            	Thread.dumpStack();
	            	if (changing) return;
	            	if(!(dataSet instanceof SimpleDataSet)) return;
	            	
	            	try {
	            		changing = true;
	            		// A change made while the dataset is already marking is left alone.
	            		if(((SimpleDataSet)dataSet).isMarking()) return;
	            		boolean bool = dataSet.getBoolean(column.getColumnName());
	            		try{
	            			// A failed cancel is ignored so that marquer still applies the value.
	            			dataSet.cancel() ;
	            		}catch(Exception e){
	            			
	            		}
	            		((SimpleDataSet)dataSet).marquer(column.getColumnName(), bool) ;
	            	}finally{
	            		changing = false;
	            	}
	           

}

	}
