/*
 * Numeric column filter that compares a BigDecimal column, read as a double, with the parsed
 * filter value.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

class BigDecimalFiltreColonne extends FiltreColonne{
  public BigDecimalFiltreColonne(String colName,Operator colOp,String colVal, LocalFindModule lfm, boolean filterType,int colType ) throws Exception {
    super(colName,colOp,colVal,lfm,filterType,colType);
    doubleValue=Double.valueOf(colVal).doubleValue();
  }

  public boolean canAdd(ReadRow ds) throws Exception {
    double data = ds.getBigDecimal(columnName).doubleValue();
    // Passes when the comparison result equals filtreType, so false inverts the test.
    return (columnOperator.compare(data,doubleValue) == filtreType);
  }
}
