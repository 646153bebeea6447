/*
 * Shows a check-mark icon when the bound DataSet's current row has "marque" set to true, and
 * nothing otherwise; getEndTag adds no markup.
 */
package brivavia.web;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;

public class HtmlMarqueControl extends Text implements ColumnAware{
	DataSet dataSet;
	/**
	 * Default column name reported through ColumnAware.
	 */
	String columnName="code";

	public void setColumnName(String coln){
		columnName=coln;
	}
	public String getColumnName(){
		return columnName;
	}

	public void setDataSet(DataSet ds){
		dataSet=ds;
	}

	public DataSet getDataSet(){
		return dataSet;
	}

	public HtmlMarqueControl(DataSet ds){
		dataSet = ds;
	}
	
        /**
         * A null column name keeps the default "code".
         */
        public HtmlMarqueControl(DataSet ds, String colName){
		dataSet = ds;
                if(colName != null)
                    columnName=colName;
	}

	
	public String getBeginTag(){
		dataSet.getRow();
		boolean ismark = dataSet.getBoolean("marque");
		if(ismark){
                        return "<i class=\"glyphicon glyphicon-ok-circle\"></i>";	
		} else{	return "";}
	}
	
	public String getEndTag(){
		return "";
	}

}
