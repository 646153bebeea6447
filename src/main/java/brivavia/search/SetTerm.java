/*
 * Comparator term that tests a property against a list of values, such as an "in" test. It writes
 * "(column op (?,?,?))" with one placeholder for each value. setParams then binds the values in
 * list order from the given position, and createParamsColumns builds one column for each value.
 * The values come from a comma-separated string, a supplied list or addElement. The query and
 * binding steps must see the same list so that the placeholder count and the bound count agree.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class SetTerm extends ComparatorTerm implements ISetTerm
{
	/**
	 * A null list means there are no values: the condition stays empty, getParamSize gives 0, and
	 * every setParams form returns its starting position unchanged.
	 */
	private List<String>values;

	/**
	 * Splits on commas and trims each piece, so "a, b" gives [a, b]. Unlike setValue, this keeps
	 * inner empty pieces: "a,,b" gives [a, "", b]. A null criteria throws NullPointerException.
	 */
	public static List getList(String criteria) {
		String[] cvals = criteria.split(",");
		List values = new ArrayList();
		for ( String s : cvals ) {
			values.add(s.trim());
		}
		return values;
	}
	
	
	public SetTerm( String prop,String val, String comp,  int cat) {
		super(prop,val,comp, cat);
		setValue(val);
	}
	
	public SetTerm( String prop,String val, String comp,  String cat) {
		super(prop,val,comp, cat);
		setValue(val);
	}
	

	/**
	 * The list is kept by reference, not copied, so a later addElement also changes the caller's
	 * list; the scalar value passed up is "".
	 */
	public SetTerm( String prop, List valeurs,String comp,  String cat) {
		super(prop,"",comp, cat);
		values = valeurs;
	}
	
	public SetTerm( String prop, List valeurs,String comp) {
		super(prop,"",comp);
		values = valeurs;
	}
	
	public SetTerm( String prop,String val, String comp) {
		super(prop,val,comp);
		setValue(val);
	}

	/**
	 * The comparator defaults to " in " with spaces around it, because toString appends the
	 * comparator straight after the caption.
	 */
	public SetTerm( String prop,String val ) {
		this(prop,val, " in ");
	}
	

	/**
	 * The list is created on first use, so a term built with no values can still collect them one
	 * at a time.
	 */
	public void addElement(String s) {
		createValues();
		values.add(s);
	}

	private void createValues() {
		if (values == null)
			values = new  	ArrayList<String>();
	}

	public void setValue(java.util.List<String> l) {
		values = l;
	}

	public List getListValue() {
		return values;
	}

	/**
	 * Découpe la valeur séparée par des virgules en liste de valeurs.
	 */
	public void setValue(String st)
	{
		// The raw string goes to the superclass as well, and the list is always rebuilt. A null
		// string gives an empty list, and StringTokenizer skips empty tokens, so " a ,,b" gives
		// [a, b].
		super.setValue(st);

		values = new  ArrayList<String>();;
		if (st != null)
		{
			StringTokenizer stk = new StringTokenizer(st, ",");
			while (stk.hasMoreTokens())
			{
				values.add(stk.nextToken().trim());
			}
		}

	}

	public String toString() {
		// Gives the field caption, then the comparator, then the list's toString, for example
		// "Name in [a, b]".
		StringBuffer bf = new StringBuffer(Field.getCaption(property));
		bf.append(comparator)
		.append(values == null ? "": values.toString());
		return bf.toString();
	}

	@Override
	public StringBuffer getQueryCondition(StringBuffer bf,brivavia.util.Dao dao) {
		// If the category resolves to a table, the table-aware overload takes over so the column
		// name can come from the field's libelle. Otherwise the raw property name is used.
		String t = getTableName(null);
		if ( t != null ) {
			return getQueryCondition(bf, dao, Table.getTable(t));
		}
		if ( bf == null )
			bf = new StringBuffer();
		// With no values nothing is written, which matches getParamSize returning 0.
		if (values == null || values.size()== 0 )
			return bf;
		if (dao != null)
			bf.append(" (").append(dao.wrap(getProperty())).append(getOperator()).append("(?");
		else
			bf.append(" (").append(getProperty()).append(getOperator()).append("(?");	
		// The first placeholder is written above and each further value adds ",?": three values
		// give "(?,?,?)".
		for ( int i =1 ; i < values.size(); i++) 
			bf.append(",?");
		bf.append(")) ");	
		return bf;
	}

	@Override
	public StringBuffer getQueryCondition(StringBuffer bf,brivavia.util.Dao dao, Table t) {
		if ( bf == null )
			bf = new StringBuffer();
		if (values == null || values.size()== 0 )
			return bf;
		
		Field f = null;
		if ( t != null ) {
			// If the table has no field for the property, the lookup is logged and the property
			// name itself is written as the column.
			f = t.getField(getProperty());
			if ( f == null ) {
				Logger.global.info("le champ null concerne " + getProperty() + " " + f);
			}
		}
		if (dao != null)
			bf.append(" (").append(dao.wrap( t!= null && f != null ? f.getLibelle(): getProperty())).append(getOperator()).append("(?");
		else
			bf.append(" (").append(t!= null && f != null ? f.getLibelle(): getProperty()).append(getOperator()).append("(?");	
		for ( int i =1 ; i < values.size(); i++) 
			bf.append(",?");
		bf.append(")) ");	
		return bf;		
	}

	public int getParamSize() {
		return values == null ? 0 : values.size();
	}	

	/**
	 * Binds the values at consecutive positions and returns the next free one: posinit 2 with
	 * three values binds 2, 3 and 4 and returns 5. When the list is non-empty, t must have a field
	 * for the property.
	 */
	public int setParams( Table t,  PreparedStatement ps,int posinit) throws Exception {
		if ( values ==  null)
			return posinit;
		Field f = t.getField(getProperty());
		for ( int i =0; i < values.size(); i++) {
			f.set(ps,posinit++,values.get(i));
		}
		return posinit;
	}

	/**
	 * Column slots run from posinit to posinit+size-1 and are named property plus slot index. For
	 * example, posinit 0 with two values fills prop0 and prop1 and returns 2. The colonnes array
	 * must be long enough for these slots.
	 */
	public int createParamsColumns( Table t,  Column[] colonnes, int posinit) {		
		if ( values == null	)		
			return posinit;	

		int i;
		int j = posinit;
		Field f = t.getField(getProperty());
		for ( i=0; i<values.size(); i++ ) {
			Column temp = new Column();
			j = posinit + i;
			temp.setColumnName(getProperty() + j);
			temp.setSqlType(f.getType());
			// Timestamp fields also need the dataset data type set, not only the SQL type.
			if ( f.getType()	== java.sql.Types.TIMESTAMP)
				temp.setDataType(com.borland.dx.dataset.Variant.TIMESTAMP);
			colonnes[j] = temp;
		}
		return j+1;
	}
	/**
	 * Binds the values into the row the same way the PreparedStatement form binds them, returning
	 * the position after the last value.
	 */
	public int setParams( Table t, ReadWriteRow pr, int j) throws Exception {
		if ( values ==  null )
			return j;
		Field f = t.getField(getProperty());
		for ( int i =0; i < values.size(); i++) {
			f.set(pr,j++,values.get(i));
		}
		return j;
	}
}
