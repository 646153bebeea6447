/*
 * Timestamp column filter that resolves the same placeholders as the string filter, then tries to
 * parse the value as a Timestamp. Rows are compared as timestamp text against the parsed value, or
 * against the raw text when parsing fails.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import java.sql.Timestamp;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;
import brivavia.util.AwtUtils;

class TimestampFiltreColonne extends FiltreColonne 
{
	public TimestampFiltreColonne(String colName,Operator colOp,String colVal,LocalFindModule lfm,boolean filterType,int colType) throws Exception
	{
		super(colName,colOp,colVal,lfm,filterType,colType);
		String cols=(colVal==null)?"":colVal.trim().toLowerCase();
		if (cols.startsWith("-userfield-"))//l'utilisateur sac sur quels champs utilser 
		{
			String field=cols.substring(cols.lastIndexOf("-")+1).trim();
			columnValue=fm.getUser().getUserFieldValue(fm,field);
		}
		if (cols.compareTo("-today-")==0)
		{
			columnValue= AwtUtils.dbToday(lfm);
		}
		//userposte
		if (cols.compareTo("-userposte-".toLowerCase())==0)
		{
			columnValue=fm.getUser().getUserPoste();
		}
		if ( (colVal==null) || (colVal.compareTo("null")==0) || (colVal.trim().length()==0) )
		{
			colVal="";
			columnValue=colVal;
		}
		try
		{
			// Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss[.f]; on failure the trace is printed,
			// construction continues, and canAdd falls back to columnValue.
			objectValue=Timestamp.valueOf(columnValue);
		}catch(Exception ig)
		{
			ig.printStackTrace();
		}
	}
	public boolean canAdd(ReadRow ds) throws Exception
	{
		Timestamp data = ds.getTimestamp(columnName);
		// A null row timestamp compares as "".
		String sdata=(data == null)?"":data.toString();
		String svalue=(objectValue == null)?columnValue:objectValue.toString();
		if (svalue == null)
			svalue="";
		return columnOperator.compare(sdata,svalue)==filtreType;
	}
}
