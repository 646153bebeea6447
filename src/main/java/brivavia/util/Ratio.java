/*
 * Totals one numeric column over the rows of a dataset that pass its row filter, and divides
 * values by that total to give ratios. A Ratio is built through the static getRatio(col, das),
 * which fixes the column's type and sums at once. setDataSet rebinds it and sums again. Values are
 * read from the current row as a double, whatever numeric type the column has.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

public class Ratio
{
	double sum;
	String columnName;
	double[] bornes;
	DataSet ds;
	int type;
	
	/**
	 * change the live dataset reference
	 */
	public void setDataSet( DataSet das) throws Exception
	{
		ds = das;
		calcSum();
	}
	
	public double getRatio(double d) throws Exception
	{
		// A zero sum returns the value unchanged instead of dividing; with a sum of 200, a value
		// of 50 gives 0.25.
		if( sum == 0) return d;
		return d/sum;
	}
	
	public double getRatio() throws Exception
	{
		// Same rule applied to the current row of ds.
		if( sum == 0) return getValue();
		return getValue()/sum;
	}
	
	public Ratio()
	{
	}
	
	/**
	 * create a ratio object with reference to a dataset
	 */
	private Ratio( String col, DataSet das) throws Exception
	{
		columnName = col;
		ds = das;
		// The column type is fixed here. The public no-argument constructor leaves columnName and
		// type unset.
		type = ds.getColumn(col).getDataType();
		calcSum();
	}
	
	/**
	 * define the sum for the current columnName in the current dataset
	 */
	public void calcSum() throws Exception
	{
		// An empty dataset keeps the previous sum rather than resetting it to zero.
		if( ds.getRowCount() == 0) return;
		DataSetView dsv = new DataSetView();
		// A separate view over the same storage, carrying the same row filter, has its own cursor,
		// so the walk counts only the rows the filter keeps. ds must be a StorageDataSet for this
		// cast.
		dsv.setStorageDataSet((StorageDataSet)ds);
		if( ds.getRowFilterListener() != null)
			dsv.addRowFilterListener( ds.getRowFilterListener());
		dsv.open();
		dsv.first();
		sum = 0.0;
		do
		{
			sum += getValue(dsv);
		} while( dsv.next());
	}
	
	public static Ratio getRatio( String col, DataSet das) throws Exception
	{
		return new Ratio(col, das);
	}
	
	public double getSum() 
	{
		return sum;
	}
	
	public String getColumnName()
	{
		return columnName;
	}
	
	public double getValue( DataSet ds) throws Exception
	{
		// Any of seven numeric Variant types becomes a double, a BigDecimal through doubleValue.
		// Any other type throws "not a number".
		if( type == Variant.DOUBLE)
			return ds.getDouble( columnName);
		else if( type == Variant.INT)
			return ds.getInt( columnName);
		else if( type == Variant.FLOAT)
			return ds.getFloat( columnName);
		else if( type == Variant.SHORT)
			return ds.getShort( columnName);
		else if( type == Variant.LONG)
			return ds.getLong( columnName);
		else if( type == Variant.BIGDECIMAL)
			return ds.getBigDecimal( columnName).doubleValue();
		else if( type == Variant.BYTE)
			return ds.getByte( columnName);
		else
			throw new Exception( "not a number");
	}
	
	public double getValue() throws Exception
	{
		{
			// Same conversion as above, but for the current row of the bound ds instead of a given
			// dataset.
			if( type == Variant.INT)
				return ds.getInt( columnName);
			else if( type == Variant.DOUBLE)
				return ds.getDouble( columnName);
			else if( type == Variant.FLOAT)
				return ds.getFloat( columnName);
			else if( type == Variant.SHORT)
				return ds.getShort( columnName);
			else if( type == Variant.LONG)
				return ds.getLong( columnName);
			else if( type == Variant.BIGDECIMAL)
				return ds.getBigDecimal( columnName).doubleValue();
			else if( type == Variant.BYTE)
				return ds.getByte( columnName);
			else
				throw new Exception( "not a number");
		}
	}
	
	public static boolean isNumeric( Column col) throws Exception
	{
		int type = col.getDataType();
		boolean bool = (type == Variant.INT ||
					type == Variant.DOUBLE ||
					type == Variant.SHORT ||
					type == Variant.FLOAT ||
					type == Variant.LONG ||
					type == Variant.BIGDECIMAL ||
					type == Variant.BYTE);
		// The column name is printed on every call, numeric or not.
		System.out.println( col.getColumnName());
		if( bool)
			dbu.print( "est numerique");
		return bool;
	}
}
