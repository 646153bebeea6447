package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

/**
 * Holds the column names a filter works on. Subclasses supply the value and may override the query
 * hooks.
 */
public   abstract class ItemEditorFilter 
{
	private String  customColumnName ; 
	private String  columnToFilter ;
	
	public abstract String getStringValue() throws Exception  ;
	
	public abstract int getIntValue() throws Exception  ;
	
	/**
	 * Does nothing by default, and subclasses override it to change the query of ds.
	 */
	public void requery(DataSet ds) throws Exception 
	 {  
		
	 }
	 
	  /**
	   * Also a no-op by default.
	   */
	  public void restaureQuery(DataSet ds , QueryDescriptor qd)  throws Exception  
	 {
	  
	 }
/**
 * Returns the customColumnName.
 * @return String
 */
public String getCustomColumnName()
{
	return customColumnName;
}

/**
 * Sets the customColumnName.
 * @param newCustomColumnName The customColumnName to set
 */
public void setCustomColumnName(String  newCustomColumnName)
{
	this.customColumnName = newCustomColumnName;
}

	/**
	 * Sets the columnToFilter.
	 * @param newColumnToFilter The columnToFilter to set
	 */
	public void setColumnToFilter(String newColumnToFilter)
	{
		this.columnToFilter = newColumnToFilter;
	}
	
	/**
	 * Returns the columnToFilter.
	 * @return String
	 */
	public String getColumnToFilter()
	{
		return columnToFilter;
	}

}
