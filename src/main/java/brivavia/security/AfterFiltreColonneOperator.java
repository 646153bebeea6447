/*
 * Operator that checks the second row of a row array against a FiltreColonne built from three
 * string operands: column, operator and value. The filter is built on first use and then reused,
 * and each evaluation holds the instance lock while the shared filter is rebound to the row.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class AfterFiltreColonneOperator extends Operator {
  FiltreColonne filtre;
  DataSet ds;
  public double getDoubleValue(OperandIterator  it) throws Exception{
    throw new Exception("Not implemented");
  }

  /**
   * Without a row array, the test always passes.
   */
  public boolean getBooleanValue(OperandIterator  it) throws Exception{
    return true  ;
  }
  public AfterFiltreColonneOperator(LocalFindModule fm) {
    this.lfm=fm;
  }

  public Operator getInstance(LocalFindModule lfm){
    return new AfterFiltreColonneOperator(lfm);
  }


  public boolean getBooleanValue(OperandIterator  it,Object o) throws Exception{
      synchronized(this){
      if(filtre==null ){
        it.top();
        it.next();
        String col = it.getStringValue();
        it.next();
        String op = it.getStringValue() ;
        it.next();
        String val = it.getStringValue();
        filtre = new FiltreColonne(col,op,val,lfm, true);
      }
      ReadRow ds =  ((ReadRow[])o)[1];
      // An absent second row passes the test.
      if(ds==null)return true;
      filtre.setDataSet(ds);
      boolean  bool = filtre.canAdd(ds);

      return bool;
    }
  }
}
