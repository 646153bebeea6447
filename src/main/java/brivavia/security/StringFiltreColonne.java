/*
 * String column filter whose value can be a placeholder resolved once at construction:
 * -userfield-name reads a field of the current user, -today- the database date and -userposte- the
 * user's post. Otherwise the literal is kept, and null, "null" or blank becomes empty.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;
import brivavia.util.AwtUtils;

class StringFiltreColonne extends FiltreColonne 
{
	public StringFiltreColonne(String colName,Operator colOp,String colVal,LocalFindModule lfm,boolean filterType,int colType) throws Exception
	{
		super(colName,colOp,colVal,lfm,filterType,colType);
		String cols=(colVal==null)?"":colVal.trim().toLowerCase();
		if (cols.startsWith("-userfield-"))//l'utilisateur sac sur quels champs utilser 
		{
			// The field name is the text after the last dash: "-userfield-site" gives "site".
			String field=cols.substring(cols.lastIndexOf("-")+1).trim();
			columnValue=fm.getUser().getUserFieldValue(fm,field);
			return;
		}
		if (cols.compareTo("-today-")==0)
		{
			columnValue=AwtUtils.dbToday(lfm);
			return;
		}
		//userposte
		if (cols.compareTo("-userposte-".toLowerCase())==0)
		{
			columnValue=fm.getUser().getUserPoste();
			return;
		}
		if ( (colVal==null) || (colVal.compareTo("null")==0) || (colVal.trim().length()==0) )
		{
			colVal="";

		}
		columnValue=colVal;
	}
	public boolean canAdd(ReadRow ds) throws Exception
	{
		String data = ds.getString(columnName);
		// Blank row values compare as "", so they match an empty filter value.
		if (fm.estVide(data))
		{
			data="";
		}
		return columnOperator.compare(data,columnValue)==filtreType;
	}
}
