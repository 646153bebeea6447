/*
 * Row filter that keeps the rows whose named column equals a stored value. For string columns it
 * compares text, treating null on either side as empty. For any other type it reads the column as
 * int and compares it with the value parsed as int. Any failure, including an unparsable value, is
 * rethrown as DataSetException.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;

public class ValueItemEditorFilter
    extends ItemEditorFilter implements RowFilterListener
{
    public String getStringValue()throws Exception{
	return value;
    }

    public int getIntValue()throws Exception{
	// Throws NumberFormatException when value is null or not numeric.
	return Integer.parseInt(value);
    }

    public void setValue(String newValue){
	value=newValue;
    }

    public void filterRow(ReadRow row, RowFilterResponse response) throws
        DataSetException {
	    try{

		// 16 : colonne de type chaine
		if(row.getColumn(getColumnName()).getDataType()==16){
			String st = row.getString(getColumnName());
			if(st==null)st="";
			String st1 = value;
			if (st1 == null)st1 = "";
			// Exact, case-sensitive match. A null cell matches a null or empty value, since both
			// sides become "".
			if (st.compareTo(st1) == 0)
			{
			    System.out.println(" st st1 " + st + " " + st1);
			    response.add();
			}
			else
			{
			    response.ignore();
			}
		return;
	}

		// Every non-string column is read with getInt, so the column must be readable as an int.
		int st = row.getInt(getColumnName());
		int st1 = getIntValue();
		if (st == st1)
		{
		    System.out.println(" st st1 " + st + " " + st1);
		    response.add();
		}
		else
		{
		    response.ignore();
		}
		return;

	    }catch(Exception exp){
		exp.printStackTrace();
		throw new DataSetException(exp.getMessage());
	    }

    }

    private String value;
    private String columnName;

    public String getValue(){
	return value;
    }

    public void setColumnName(String newColumnName){
	columnName=newColumnName;
    }

    public String getColumnName(){
	return columnName;
    }

}
