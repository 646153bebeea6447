/*
 * Displays the current DataSet row as a 1-based number in a badge span; rendering does not read
 * the bound column.
 */
package brivavia.web;

public class HtmlAutoIncrementControl extends Text
implements com.borland.dx.dataset.ColumnAware {
	public void setColumnName(String coln)
	{
		columnName = coln;
	}
	public String getColumnName()
	{
		return columnName;
	}
	public void setDataSet(com.borland.dx.dataset.DataSet ds)
	{
		dataSet = ds;

	}
	public com.borland.dx.dataset.DataSet getDataSet()
	{
		return dataSet;
	}
    public HtmlAutoIncrementControl(com.borland.dx.dataset.DataSet ds)
	{
		dataSet = ds;
    }
    /**
     * A null colName keeps the default column "code".
     */
    public HtmlAutoIncrementControl(com.borland.dx.dataset.DataSet ds,String colName)
    {
		dataSet = ds;
		if ( colName != null )
			columnName = colName;

    }
    public String getBeginTag()
    {
		// getRow is zero-based, so the first row shows as 1 and row 4 as 5.
		int nr =  dataSet.getRow()+1;
        String beg = " <span class=\"badge\">" +nr+ "</span>";

        return beg;
    }
    public String getEndTag()
    {
        return "";
    }

	com.borland.dx.dataset.DataSet dataSet;
    String columnName="code";
}
