/*
 * Field for SQL SMALLINT columns. It parses text to a short for prepared statements and dataset
 * rows and reads the column back as a double. It also copies the value between a value object and
 * a DataSet by reflection, through accessors named by getVoAccessor.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;

class SmallIntField extends Field {
	
	

	

	public SmallIntField(String libelle) {
		super(libelle, java.sql.Types.SMALLINT);

	}


	
	public void set(PreparedStatement ps,int i,String value) throws Exception
	{
		// Decimal text outside -32768 to 32767, such as "70000", throws NumberFormatException.
		// This form does not check for null or empty values, unlike the row form.
		ps.setShort(i,new Short(value).shortValue());	
	}
	
	public void parse(String s) throws Exception
	{
		// Only checks that the text parses; the result is thrown away, and bad input shows up as
		// an exception.
		Short.parseShort(s);
	}
	
	public void set(ReadWriteRow ps, int i,String value) throws Exception
	{
		// If setNullValue says it has handled the value, no short is written.
		if (setNullValue(ps, i, value))
			return;		
		ps.setShort(i,new Short(value).shortValue());	
	}

	public double getDoubleValue(ReadWriteRow rwr)
		throws Exception
	{

		// The row's column is looked up by the field's libelle, and the short widens to a double.
		return rwr.getShort(libelle);

	}

	/**
	 * The accessor is looked up without parameters, so it must declare exactly that signature.
	 */
	public void set(Object vo, DataSet rwr) throws Exception
	{
		// The getter must return a Short or a short, which invoke boxes. A null return fails when
		// unboxed.
		java.lang.reflect.Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(),libelle,false));
		rwr.setShort(libelle, ((Short)m.invoke(vo)).shortValue());
	}
	
	public void invokeMethod(Object vo,java.lang.reflect.Method m, DataSet ds, boolean setter) throws Exception
	{
		// A method passed in skips the lookup. The lookup itself wants a single primitive short
		// parameter. The value always comes from the DataSet, and setter only changes the accessor
		// name that is built.
		if ( m == null)
			m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(),libelle,setter),short.class);
		m.invoke(vo,new Object[] {
			new Short(ds.getShort(libelle))}
		);
	}	
	
	

}
