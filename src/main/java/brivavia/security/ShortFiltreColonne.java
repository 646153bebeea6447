/*
 * Column filter for short-typed columns: the comparison value is parsed once and each row's short
 * value is compared against it.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

class ShortFiltreColonne extends FiltreColonne 
{
	public ShortFiltreColonne(String colName,Operator colOp,
		String colVal,LocalFindModule lfm,
		boolean filterType,int colType) throws Exception
	{
		super(colName,colOp,colVal,lfm,filterType,colType);
		// Parsed as a double, then truncated: "3.9" gives 3; a non-numeric value throws from the
		// constructor.
		longValue=Double.valueOf(colVal).intValue();
	}
	public boolean canAdd(ReadRow ds) throws Exception
	{
		int data = ds.getShort(columnName);
		// A row passes when the comparison result equals filtreType.
		return columnOperator.compare(data,longValue)==filtreType;
	}
}
