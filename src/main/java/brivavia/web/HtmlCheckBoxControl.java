/*
 * Renders a checkbox for the current DataSet row in one of two forms. With hp null it emits a
 * row-selection box; otherwise it becomes a checkbox whose value comes from the boolean column
 * named columnName.
 */
package brivavia.web;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class HtmlCheckBoxControl extends HtmlControl
    implements com.borland.dx.dataset.ColumnAware

{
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
    public HtmlCheckBoxControl(com.borland.dx.dataset.DataSet ds)
	{
		dataSet = ds;
    }
    public HtmlCheckBoxControl(com.borland.dx.dataset.DataSet ds,String colName)
    {
		dataSet = ds;
		if ( colName != null )
			columnName = colName;

    }
    public String getBeginTag()
    {
        // Selection mode: name, id and value all carry the row index, e.g. row 3 gives name
        // 'select3' and value '3'. When the application parameter mdal.web.directmark is not empty
        // per estVide, an onclick calling setMarqueValue with the row index is added.
        if (hp == null)
        {
            int nr =  dataSet.getRow();
            LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            String directmark = lfm.getAppliParameters().getParameter("mdal.web.directmark");

            String beg = "";
            if(!lfm.estVide(directmark))
                beg = " <input type='checkbox' name='select"+nr+"' id='select"+nr+"'  value='"+nr+"'"+" onclick=\"setMarqueValue(this, " +nr+ ");\">";
            else
                beg = " <input type='checkbox' name='select"+nr+"' id='select"+nr+"'  value='"+nr+"'>";
            return beg;
        }
            else
        {
            // TYPE and Value are set again from the current row on each render, so the output
            // follows the DataSet cursor.
            StringBuffer bf = new StringBuffer();
            set("TYPE","checkbox");
            set("Value",new Boolean( dataSet.getBoolean(columnName)));
            bf.append("<input ");
            hp.toString(bf);
            bf.append('>');
            return bf.toString();
        }
    }
    public String getEndTag()
    {
        return "";
    }

	com.borland.dx.dataset.DataSet dataSet;
    String columnName="code";
}
