/*
 * Field for SQL TIME columns. It parses text in the hh:mm:ss form that Time.valueOf accepts and
 * binds it to statements or dataset rows. It turns the column into a chart value and copies it
 * between value objects and DataSets by reflection.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;

class TimeField extends brivavia.search.Field
{
	
	public TimeField(String libelle)
	{
		super(libelle, java.sql.Types.TIME);
	}

	public void set( PreparedStatement ps,int i,String value) throws Exception
	{
		// "14:30:00" is accepted, while "14:30" makes Time.valueOf throw IllegalArgumentException.
		// There is no null check here, unlike the row form.
		ps.setTime(i,java.sql.Time.valueOf(value));	
	}
	
	public void set( Object vo,  DataSet rwr) throws Exception
	{
		// The getter found by reflection must return java.sql.Time, or the cast fails.
		java.lang.reflect.Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(),libelle,false));
		rwr.setTime(libelle, (java.sql.Time)m.invoke(vo));
	}

	public double getDoubleValue( ReadWriteRow rwr) throws Exception
	{
		java.sql.Time t = rwr.getTime(libelle);
		// An empty time throws rather than yielding a default number.
		if (t == null)
			throw new Exception("Date vide ");
		// The milliseconds are copied into a java.util.Date, which DataSetChart.getValue turns
		// into the number.
		java.util.Date d = new java.util.Date(t.getTime());
		return brivavia.util.DataSetChart.getValue(d);
	}

	public void set(ReadWriteRow ps, int i,String value) throws Exception
	{		if (setNullValue(ps, i, value))
			return;
		ps.setTime(i,java.sql.Time.valueOf(value));
	}
	
	public void invokeMethod(Object vo,java.lang.reflect.Method m, DataSet ds, boolean setter) throws Exception
	{
		// The lookup wants a single java.sql.Time parameter. The value always comes from the
		// DataSet, and setter only changes the accessor name.
		if ( m == null)
			m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(),libelle,setter),java.sql.Time.class);
		m.invoke(vo,new Object[] {
			ds.getTime(libelle)}
		);
	}	
	
	public void parse(String s) throws Exception 
	{
		// Only checks the format; the Time it builds is discarded.
		java.sql.Time.valueOf(s);
	}
}
