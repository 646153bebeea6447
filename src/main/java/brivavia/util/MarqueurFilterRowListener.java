/*
 * Row filter for marked rows. While showAll is true, every row goes to the chained filter, or is
 * added when no chain is set. While showAll is false, rows whose mark column is false are ignored,
 * and marked rows go through the same chain-or-add step. Changing showAll takes effect only after
 * the dataset is refiltered.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;

public class MarqueurFilterRowListener implements ChainableRowFilterListener
 {
	public MarqueurFilterRowListener(){
	}
	
	public MarqueurFilterRowListener(RowFilterListener custumFilterList){
		custumFilterListener  = custumFilterList ;
	}

	/**
	 * Defaults to true, so nothing is hidden until setShowAll(false) is followed by a refilter.
	 */
	private boolean showAll = true ;
	private String columnMarque = "MARQUE" ;
	 /**
	  * Optional second filter that decides for every row this filter lets through.
	  */
	 private RowFilterListener custumFilterListener ;
	
  public void filterRow(ReadRow readRow, RowFilterResponse response)
    throws DataSetException {
    
    if(isShowAll()){
    	if(custumFilterListener == null) response.add();
    	else custumFilterListener.filterRow(readRow,response) ;
    }
    else {
    	// The mark is read as a boolean from the configured column.
    	if(!readRow.getBoolean(columnMarque)) {
    		response.ignore() ;
    	}
    	else {
    		if(custumFilterListener == null) response.add();
    		else custumFilterListener.filterRow(readRow,response) ;
    				
    	}
    }
  }

public void setShowAll(boolean newShowAll) {
	showAll = newShowAll;
}

public boolean isShowAll() {
	return showAll;
}

public void setColumnMarque(String newColumnMarque) {
	columnMarque = newColumnMarque;
}

public String getColumnMarque() {
	return columnMarque;
}

public void setCustumFilterListener(RowFilterListener newCustumFilterListener) {
	custumFilterListener = newCustumFilterListener;
}

public RowFilterListener getCustumFilterListener() {
	return custumFilterListener;
}

/**
 * The interface's "Custom" accessors use the same field as the "Custum" ones.
 */
@Override
public void setCustomFilterListener(RowFilterListener newCustomFilterListener) {
	setCustumFilterListener(newCustomFilterListener);
	
}

@Override
public RowFilterListener getCustomFilterListener() {	
	return custumFilterListener;
}

}
