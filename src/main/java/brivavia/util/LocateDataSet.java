/*
 * Wraps a DataSet and moves its cursor to the row whose key column equals a given value, returning
 * whether such a row was found. The constructor stores the dataset, the key column name and the
 * find module. For a dataset without a master link, it also builds a template row for
 * DataSet.locate. The locate methods test the current row first, then try the template locate,
 * then scan rows by hand. Finally, when findInDatabase is true and the dataset is a QueryDataSet
 * with no master link, they rerun its query restricted to that key value.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class LocateDataSet {
	
	/**
	 * Template row that holds only the key column. It stays null when the base is null or has a
	 * master link, and a null template sends the locate methods to the manual scan.
	 */
	DataRow dr ;
	/**
	 * Key column used when the constructor receives a null name.
	 */
	String fieldToFind = "code" ;
	DataSet storage = null ;
	LocalFindModule fm ;
	
	
	public DataSet getDataSet() {
		return storage ;
	}

	
	public LocateDataSet(DataSet base,String thefieldToFind,LocalFindModule lfm) {
		
		storage = base ;
		fm = lfm ;	
		
		if(thefieldToFind != null) fieldToFind = thefieldToFind ;
		if(base == null) return ;
		// A detail dataset gets no template, so lookups on it always use the row-by-row scan.
		if(base.getMasterLink() == null) {			
			dr = new DataRow(storage, fieldToFind) ;
		}
		
	}
	
	
	/**
	 * The scan calls next() before the first read, so it starts at the row after the current one
	 * and never tests the current row. A non-string column returns false without moving. Blank
	 * text matches a blank or null value. The case-insensitive mode trims only the text: "ab"
	 * matches "xABy". Other modes use an exact substring. On a match the cursor stays on that row;
	 * otherwise it goes back to the starting row. Events are re-enabled in finally on every path.
	 */
	public boolean locateText(DataSet ds,String colName,String text,int locateType) {
		
        int i = ds.getRow() ;
        Column col  = ds.getColumn(colName) ;        
        
        if (col.getDataType() != Variant.STRING) return false ;
        
        String val ; 
        try {
        	ds.enableDataSetEvents(false)  ;
        	while(ds.next()) {
                val = ds.getString(colName);
                
                    if (text == null && val == null) return true ;
                    if (text != null && text.trim().length() == 0 && (val == null || val.trim().length() == 0)) return true ;
                    if (locateType == Locate.CASE_INSENSITIVE) {                    	
                    	if (val != null && text != null && val.toLowerCase().contains(text.toLowerCase().trim())) return true ;                    	
                     }
                    else if (val != null && text != null && val.contains(text)) return true ;
                
            }	        
        }finally {
        	ds.enableDataSetEvents(true)  ;        
        }
        ds.goToRow(i);

        return false;
    }
	
	
	/**
	 * Without a find module, a string is empty when it is null or only whitespace.
	 */
	public boolean estVide(String st) {
		if(fm == null) return st == null || st.trim().length() == 0 ;
		return fm.estVide(st) ;
	}
	
	/**
	 * Numeric lookup with no database fallback. If the open current row already holds id, nothing
	 * moves. Otherwise the search runs from the first row, through the template or by scanning. An
	 * exception in the template path ends in false.
	 */
	public boolean locateInDataSet(long id) {
		if(storage == null) return false ;
		boolean res = false ;
		boolean doelse = true ;
		Long vfield ;
		if(storage.isOpen()) {			
			vfield = (storage.getLong(fieldToFind)) ;
			long i = vfield ;
			if(i == id) return true ;
				
		}
		if(!storage.isOpen()) {
			storage.open() ;
		}
		// Puts the cursor on the first row so the do/while scan below covers every row.
		storage.first() ;
		if(dr != null){
			try {
				dr.setLong(fieldToFind,id) ;
				if(!storage.isOpen()) storage.open() ;	
				storage.enableDataSetEvents(false) ;			
				storage.first() ;
				res = storage.locate(dr,Locate.FIRST);
				storage.enableDataSetEvents(true) ;	
				return res ;							 
			}catch(Exception e){
			} 
		}
		else {
			do {
				if(storage.getLong(fieldToFind) == id) {
					return true ;					
				}
			}while(storage.next()) ;
		}
		return false ;
	}

	
	
	/**
	 * String keys are compared case-insensitively, and a value that estVide treats as empty never
	 * matches.
	 */
	public boolean locate(String id,boolean findInDatabase) {
		if(storage == null) return false ;
		boolean res = false ;
		boolean doelse = true ;
		String vfield ;
		if(storage.isOpen()) {			
			vfield = (storage.getString(fieldToFind)) ;
			if(!estVide(vfield)){
				if(vfield.compareToIgnoreCase(id) == 0) return true ;
			}				
		}
		if(!storage.isOpen()) {
			storage.open() ;
		}
		storage.first() ;
		if(storage.getMasterLink() == null){
			if(dr != null){
				try {
					dr.setString(fieldToFind,id) ;					
					if(!storage.isOpen()) storage.open() ;
					storage.enableDataSetEvents(false) ;
					storage.first() ;
					res = storage.locate(dr,Locate.FIRST);
					storage.enableDataSetEvents(true) ;	
					// If the template locate fails and findInDatabase is true, doelse becomes
					// false. The manual scan is then skipped and control goes straight to the
					// database query.
					if(res || !findInDatabase) return res ;
					else doelse = false ;
				}catch(Exception e){
				} 
			}
		}
		if(doelse){
			if(!storage.isOpen()) storage.open() ;
			vfield = (storage.getString(fieldToFind)) ;
			if(!estVide(vfield)){
				if(vfield.compareToIgnoreCase(id) == 0) return true ;
			}			
			// The scan runs forward from pos to the end, then from the first row up to pos, so
			// each row is visited once.
			int pos = storage.getRow() ;
			storage.enableDataSetEvents(false) ;	
			while(storage.next()){
				vfield = (storage.getString(fieldToFind)) ;
				if(!estVide(vfield)){
					if(vfield.compareToIgnoreCase(id) == 0) {
						res = true ;
						storage.enableDataSetEvents(true) ;	
						return true ;
					}
				}				
			}		
			storage.first() ;
			while(storage.getRow() != pos){
				vfield = (storage.getString(fieldToFind)) ;
				if(!estVide(vfield)){
					if(vfield.compareToIgnoreCase(id) == 0) {
						res = true ;
						storage.enableDataSetEvents(true) ;	
						return true ;
					}
				}	
				if(!storage.next()) break ;
			}	
			storage.enableDataSetEvents(true) ;	
			if(res || !findInDatabase) return res ;
		}
		
		// A database reload happens only for a QueryDataSet with no master link and only when
		// findInDatabase is true.
		if(storage.getMasterLink() != null) return false ;
		if(!(storage instanceof QueryDataSet)) return false ;
		if(!findInDatabase) return false ;
		
		// The dataset is closed before its query is replaced. Afterwards it holds only rows whose
		// key equals id, so the result is true when at least one row came back.
		storage.close() ;
		QueryDataSet qss = (QueryDataSet) storage ;
		 String query = "select * from " 
             + storage.getTableName()
			+" where "+fieldToFind +"= ?";
		ParameterRow params = new ParameterRow() ;
		params.addColumn(fieldToFind, Variant.STRING) ;
		params.setString(fieldToFind, id) ;
		qss.setQuery(new QueryDescriptor(fm.getDatabase(),query,params));
		qss.executeQuery() ;	
		return storage.getRowCount() != 0 ;
	}
	
	
	/**
	 * Integer variant, which reads and writes the key through SimpleDataSet.getAsInt and setAsInt.
	 * Its flow matches the string version.
	 */
	public boolean locate(int id,boolean findInDatabase) {
		if(storage == null) return false ;
		boolean res = false ;
		boolean doelse = true ;
		int vfield ;
		if(storage.isOpen()) {			
			try {
				vfield = SimpleDataSet.getAsInt(storage,fieldToFind) ;
				if(vfield == id) return true ;
			}catch(Exception exp){
				exp.printStackTrace();
			}
		}
		
		if(storage.getMasterLink() == null){
			if(dr != null){
				try {
					SimpleDataSet.setAsInt(dr,fieldToFind,id) ;	
					if(!storage.isOpen())storage.open() ;
					storage.enableDataSetEvents(false) ;
					res = storage.locate(dr,Locate.FIRST);
					storage.enableDataSetEvents(true) ;	
					if(res || !findInDatabase) return res ;
					else doelse = false ;
				}catch(Exception e){
				} 
			}
		}
		if(doelse){
			if(!storage.isOpen())storage.open() ;
			try{
				vfield = SimpleDataSet.getAsInt(storage,fieldToFind) ;
				if(vfield == id) return true ;
				int pos = storage.getRow() ;				
				storage.enableDataSetEvents(false) ;					
				// The do/while tests the row at pos before moving, then wraps from the first row
				// back to pos. Any exception while scanning is logged and the result stays false.
				do {
					vfield = SimpleDataSet.getAsInt(storage,fieldToFind) ;
					if(vfield == id) {
						res = true ;
						storage.enableDataSetEvents(true) ;	
						return true ;  
					}
				}while(storage.next()) ;	
					
				storage.first() ;
				do {
					if(storage.getRow() == pos) break ;
					vfield = SimpleDataSet.getAsInt(storage,fieldToFind) ;
					if(vfield == id) {
						res = true ;
						storage.enableDataSetEvents(true) ;	
						return true ;  
					}
				}while(storage.next()) ;
			}catch(Exception ig) {
				Logger.global.info("table a probleme "+storage.getTableName());
				ig.printStackTrace() ;
			}
			storage.enableDataSetEvents(true) ;	
			if(res || !findInDatabase) return res ;
		}
		
		
		if(!(storage instanceof QueryDataSet)) return false ;		
		if(storage.getMasterLink() != null)return false ;
		if(!findInDatabase) return false ;
		storage.close() ;
		QueryDataSet qss = (QueryDataSet) storage ;
		// Here the key is written into the SQL text as a number, not bound as a parameter.
		qss.setQuery(new QueryDescriptor(fm.getDatabase(),"select * from " 
				+ storage.getTableName()
				+" where "+fieldToFind +"="+id+"")
				);
		qss.executeQuery() ;	
		return storage.getRowCount() != 0 ;
	}

	/**
	 * Searches only the loaded rows and never queries the database.
	 */
	public boolean locate(String id) {
		return locate(id,false) ;
	}

	public boolean locate(int id) {
		return locate(id,false) ;
	}

	/**
	 * Reads from whichever row the last locate left current.
	 */
	public double getDouble(String field) {
		return getDataSet().getDouble(field) ;
	}

	public String getString(String field) {
		return getDataSet().getString(field) ;
	}

}
