/*
 * Column condition on a float column that compares each row's value with a number parsed from the
 * condition text.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

class FloatFiltreColonne extends  FiltreColonne{
    public FloatFiltreColonne(String colName, Operator colOp, String colVal, LocalFindModule lfm, boolean filterType, int colType) throws Exception {
        super(colName, colOp, colVal, lfm, filterType, colType);
        // The raw text is parsed, so null throws NullPointerException and non-numeric text
        // NumberFormatException; the number is rounded to float precision before being stored.
        doubleValue=Double.valueOf(colVal).floatValue();
    }
    public boolean canAdd(ReadRow ds) throws Exception{
        float data=ds.getFloat(columnName);
        // The row passes when the comparison result equals filtreType, so an inactive condition
        // accepts the rows the operator rejects.
        return  columnOperator.compare(data,doubleValue)==filtreType;
    }

}
