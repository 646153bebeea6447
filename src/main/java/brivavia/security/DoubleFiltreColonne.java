/*
 * Filters rows by comparing a numeric column with a fixed double.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

class DoubleFiltreColonne extends FiltreColonne {
  public DoubleFiltreColonne(String colName, Operator colOp, String colVal, LocalFindModule lfm, boolean filterType, int colType) throws Exception {
    super(colName, colOp, colVal, lfm, filterType, colType);
    // A null or non-numeric colVal throws here and aborts construction.
    doubleValue = Double.valueOf(colVal).doubleValue();
  }
  @Override
  public boolean canAdd(ReadRow ds) throws Exception {
    double data =  (double) ds.getDouble(columnName);

  
    // The row passes when the comparison result equals filtreType, so false inverts the test.
    return ((columnOperator.compare(data, doubleValue)) == filtreType);
  }
}
