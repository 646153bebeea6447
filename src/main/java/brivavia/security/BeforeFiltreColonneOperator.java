/*
 * Operator that tests the third row of a row array against a FiltreColonne built from three string
 * operands: column, operator and value. The two-argument test builds the filter lazily under the
 * instance lock and then reuses it, rebinding it to each row before canAdd.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class BeforeFiltreColonneOperator extends Operator {
  FiltreColonne filtre;
  DataSet ds;
  public double getDoubleValue(OperandIterator  it) throws Exception{
    throw new Exception("Not implemented");
  }

  public BeforeFiltreColonneOperator(LocalFindModule fm) {
    this.lfm=fm;
  }

  public Operator getInstance(LocalFindModule lfm){
    return new BeforeFiltreColonneOperator(lfm);
  }
  /**
   * Rebuilds the filter from the operands on every call, logs them and always passes. A later
   * two-argument call then reuses that filter.
   */
  public boolean getBooleanValue(OperandIterator  it)throws Exception {
    it.top();
    it.next();
    String col = it.getStringValue();
    it.next();
    String op = it.getStringValue() ;
    it.next();
    String val = it.getStringValue();
    Logger.global.log(Level.INFO,"parametres filtre bc " + col+" "+op+" "+val);
    filtre = new FiltreColonne(col,op,val,lfm, true);
    return true ;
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
      ReadRow ds =  ((ReadRow[])o)[2];
      // No third row means nothing to filter, so the test passes.
      if(ds==null)return true;
      filtre.setDataSet(ds);
      return  filtre.canAdd(ds);

    }
  }
}
