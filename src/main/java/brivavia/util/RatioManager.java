/*
 * Keeps one Ratio per numeric column of a dataset, keyed by column name or by a number's string
 * form. setDataSet creates the missing ones and rebinds the existing ones. recalc sums every
 * stored Ratio again.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.util.Enumeration;
import java.util.Hashtable;

public class RatioManager
{
	Hashtable columns;
	
	public RatioManager()
	{
		columns = new Hashtable();
	}
	
	public void setDataSet( DataSet das) throws Exception
	{
		for( int i=0; i<das.getColumnCount();i++)
		{
			Column col = das.getColumn( i);
			Ratio temp = (Ratio)columns.get( col.getColumnName());
			if( temp == null)
			{
				// Whether a column is numeric is decided by ColScope.isNumeric. Non-numeric
				// columns get no Ratio.
				if( ColScope.isNumeric( col))
				{
					temp = Ratio.getRatio( col.getColumnName(), das);
					columns.put( col.getColumnName(), temp);
				}
			}
			else temp.setDataSet( das);
		}
	}

	public void recalc() throws Exception
	{
		Enumeration e = columns.elements();
		Ratio temp;
		while( e.hasMoreElements())
		{
			temp = (Ratio)e.nextElement();
			temp.calcSum();
		}
	}
	
	public void put(Ratio col)
	{
		columns.put( col.getColumnName(), col);
	}
	
	public Ratio get( String columnName)
	{
		return (Ratio)columns.get( columnName);
	}
	/**
	 * Number keys share the map with column names, so number 3 and a column named "3" overwrite
	 * each other.
	 */
	public void put( int number, Ratio col)
	{
		columns.put( Integer.toString(number), col);
	}
	
	public Ratio get( int number)
	{
		return (Ratio)columns.get( Integer.toString( number));
	}
}
