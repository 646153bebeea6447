/*
 * Marks and unmarks rows through a boolean column: the current row, all rows, or a toggle of each
 * row. It also restricts or restores the view through the dataset's MarqueurFilterRowListener.
 * Writes use SimpleDataSet.marquer when the dataset is one, and setBoolean otherwise. Every method
 * acts on the DataSet it is given, not on the stored dataSet field.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetException;

public class MarqueurRowAdapter implements DataSetAware {
	
	String MARQUE ="MARQUE";
	private String columnMarque = "MARQUE";
	DataSet dataSet ;
	
	public MarqueurRowAdapter(DataSet ds){
		setDataSet(ds);
	}
	
	public MarqueurRowAdapter(DataSet ds,String marqueColumn){
		setColumnMarque(marqueColumn);
		setDataSet(ds) ;
	}	
	
	
	/**
	 * Affects only the current row and does nothing on an empty dataset.
	 */
	public void marquer(DataSet ds) throws DataSetException{
		
		if(ds.getRowCount() == 0) return;
		
		if(ds instanceof SimpleDataSet)
			((SimpleDataSet)ds).marquer(columnMarque,true) ;
		else ds.setBoolean(columnMarque,true);	
			
	}
	
	/**
	 * Events stay off during the loop and are turned back on both after it and before a
	 * DataSetException is rethrown. The cursor ends on the last row.
	 */
	public void toutMarquer(DataSet ds) throws DataSetException{		
		if(ds.getRowCount() == 0) return;		
		ds.first() ;
		ds.enableDataSetEvents(false) ;
		
				try{
					do{	
						if(ds instanceof SimpleDataSet)
							((SimpleDataSet)ds).marquer(columnMarque,true) ;
						else ds.setBoolean(columnMarque,true);}while(ds.next()) ;		
					
					ds.enableDataSetEvents(true) ;
				}catch(DataSetException exp){
					ds.enableDataSetEvents(true) ;
					throw exp ;
				}

		}
	
		/**
		 * Each row is given the opposite of its current value, with events left on.
		 */
		public void inverser(DataSet ds) throws DataSetException{		
			if(ds.getRowCount() == 0) return ;
			ds.first() ;
			do {
				if(ds instanceof SimpleDataSet)
					((SimpleDataSet)ds).marquer(columnMarque,!ds.getBoolean(columnMarque)) ;
				else ds.setBoolean(columnMarque,!ds.getBoolean(columnMarque)) ;
				
			}while(ds.next()) ;
			
		}
	
	/**
	 * Mirrors toutMarquer with false and the same event handling.
	 */
	public void toutDemarquer(DataSet ds) throws DataSetException{
		if(ds.getRowCount() == 0) return ;
		ds.first() ;
		try{
			ds.enableDataSetEvents(false) ;
			do {
				if(ds instanceof SimpleDataSet)
					((SimpleDataSet)ds).marquer(columnMarque,false) ;
				else ds.setBoolean(columnMarque,false) ;
			}while(ds.next()) ;
			ds.enableDataSetEvents(true) ;
		}catch(DataSetException exp){
			ds.enableDataSetEvents(true) ;
			throw exp ;
		}

	}
	public void demarquer(DataSet ds) throws DataSetException{	
		
		if(ds.getRowCount() == 0) return ;
		if(ds instanceof SimpleDataSet)
			((SimpleDataSet)ds).marquer(columnMarque,false) ;
		else ds.setBoolean(columnMarque,false);	
			
	}
	
	/**
	 * The dataset's row filter must be a MarqueurFilterRowListener. Any other filter causes an
	 * exception that is printed, and the view stays unchanged.
	 */
	public void restreindre(DataSet ds) throws DataSetException{
		if(ds.getRowCount() == 0) return ;
		try{		
			MarqueurFilterRowListener mrf = (MarqueurFilterRowListener)ds.getRowFilterListener();	
			mrf.setShowAll(false);
			ds.refilter();	
		}catch(Exception exp){
			exp.printStackTrace() ;
		}
		
	}
	
	/**
	 * Has no empty check, so the full view comes back even when the restricted view shows no rows.
	 */
	public void toutAfficher(DataSet ds) throws DataSetException{
		try{		
			MarqueurFilterRowListener mrf = (MarqueurFilterRowListener)
					ds.getRowFilterListener();	
			mrf.setShowAll(true);
			ds.refilter();	
		}catch(Exception exp){
			exp.printStackTrace() ;
		}
	}

	public void setColumnMarque(String newColumnMarque) {
		columnMarque = newColumnMarque;
	}

	public String getColumnMarque() {
		return columnMarque;
	}

	/**
	 * Alias of getColumnMarque, paired with setColumnName.
	 */
	public String getColumnName() {
		return columnMarque;
	}

	public void setColumnName(String columnName) {
		this.columnMarque = columnName;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSet ds) {
		this.dataSet = ds ;
	}

}
