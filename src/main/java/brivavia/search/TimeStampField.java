/*
 * Field for SQL TIMESTAMP columns. When it is built, it picks a display mask from tests on the
 * column name, and prepareType later applies that mask to a dataset column. Text is parsed with
 * Timestamp.valueOf, which needs the yyyy-mm-dd hh:mm:ss[.f...] form, for both statements and
 * rows. It also copies values between value objects and DataSets by reflection, and turns the
 * column into a chart value.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

class TimeStampField extends brivavia.search.Field
{
	/**
	 * Stays null when none of the name tests match.
	 */
	String editMask;
	/**
	 * Built only in the non-isTime branch, and only when a mask was chosen.
	 */
	DateFormat df;
	/**
	 * Holds the last column passed to prepareType.
	 */
	Column colon;
	
	public double getDoubleValue( ReadWriteRow rwr) throws Exception
	{
		
		// A null timestamp throws instead of returning a number.
		java.sql.Timestamp t = rwr.getTimestamp(libelle);
		if (t == null)
			throw new Exception("Date vide ");
		java.util.Date d = new java.util.Date(t.getTime());
		if ( fm == null)
			fm = (LocalFindModule)FindModuleProvider.getFindModule();
			
		return brivavia.util.DataSetChart.getValue(d);
	}
	
	/**
	 * The lookup wants a single java.sql.Timestamp parameter. The value always comes from the
	 * DataSet, and setter only changes the accessor name.
	 */
	public void invokeMethod(Object vo,java.lang.reflect.Method m, DataSet ds, boolean setter) throws Exception
	{
		if ( m == null)
			m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(),libelle,setter),java.sql.Timestamp.class);
		m.invoke(vo,new Object[] {
			ds.getTimestamp(libelle)}
		);
	}	
	
	
	
	
	public void set( Object vo,  DataSet rwr) throws Exception
	{
		// The getter found by reflection must return java.sql.Timestamp, or the cast fails.
		Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(),libelle,false));
		rwr.setTimestamp(libelle, (java.sql.Timestamp)m.invoke(vo));
	}	
	
	public void prepareType( Column col) throws Exception
	{
		// Sets the dataset type to TIMESTAMP and applies the mask chosen in the constructor, which
		// may be null.
		col.setDataType(com.borland.dx.dataset.Variant.TIMESTAMP);
		col.setDisplayMask(editMask);
		colon = col;
		
	}
	
	public TimeStampField(String libelle)
	{
		super(libelle, java.sql.Types.TIMESTAMP);		
		// isTime takes priority. Otherwise isHour is checked after isDate, so when both match,
		// "HH:mm:ss" wins.
		if (isTime(libelle))
			editMask = "0000-00-00 00:00:00";
		else
		{
			if (isDate(libelle) )
				editMask = "dd/MM/yyyy";
			if (isHour(libelle))
				editMask = "HH:mm:ss";
			try
			{
				if (editMask != null)
					df = new SimpleDateFormat(editMask);
				
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
		}
		
	}
	
	
	public void parse(String s) throws Exception 
	{
		java.sql.Timestamp.valueOf(s);
	}

	java.sql.Timestamp getTimeStamp( String value)
	{

		java.sql.Timestamp ts;
		 	// Text that is null or not in the yyyy-mm-dd hh:mm:ss[.f...] form makes valueOf throw
		 	// IllegalArgumentException.
		 	ts = java.sql.Timestamp.valueOf(value);

		return ts;
	}

	/**
	 * Milliseconds since the epoch for the parsed text.
	 */
	long getTimeStampAsLong(String value)
	{
		return (getTimeStamp(value)).getTime();
	}
	
	/**
	 * There is no null check here, unlike the row form.
	 */
	public void set(PreparedStatement ps, int i,String value) throws Exception
	{
	    ps.setTimestamp(i,getTimeStamp(value));
	}

	
	public void set(ReadWriteRow ps, int i,String value) throws Exception
	{	if (setNullValue(ps, i, value))
		return;		java.sql.Timestamp ts = getTimeStamp(value);
		// The row is written twice, first from the milliseconds and then from a TIMESTAMP Variant
		// that wraps the same Timestamp; the Variant write comes last.
		Variant v = new Variant( Variant.TIMESTAMP);
		v.setTimestamp(ts);
		long l = ts.getTime();
		ps.setTimestamp(i,l);
		ps.setVariant(i,v);
	}



}
