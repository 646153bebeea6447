/*
 * Same as the index-1 operator, but it tests the row at index 2 of the ReadRow array against a
 * cached list of column filters. The filters are built once, on the first call, from the operands:
 * a column and an operator, then one FiltreColonne for each remaining value. The method is
 * synchronized because it fills the shared list and rebinds the shared filters to each row.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.util.ArrayList;
import java.util.List;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class InListBeforeFiltreColonneOperator extends Operator{
  List<FiltreColonne> filtre;
  DataSet ds;
  public double getDoubleValue(OperandIterator it) throws Exception{
    throw new Exception("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception{
    return true;
  }

  public InListBeforeFiltreColonneOperator(LocalFindModule fm) {
    lfm=fm;
  }

  public Operator getInstance(LocalFindModule lfm) {
    return new InListBeforeFiltreColonneOperator(lfm);
  }

  /**
  this method returns true if one of the column op val filters accepts the row at index 2
  */
  synchronized  public boolean getBooleanValue(OperandIterator it,Object ds) throws Exception{
    // Only the first call's operands matter, because the list is never rebuilt once it exists.
    if(filtre==null) {
       filtre=new ArrayList<FiltreColonne>();
       it.top();
       it.next();
       String col=it.getStringValue();
       it.next();
       String op=it.getStringValue();
       while(it.next()){
         String val=it.getStringValue();
         FiltreColonne fl= new FiltreColonne(col,op,val,lfm,true);
         filtre.add(fl);
       }
    }

    ReadRow myDataSet=((ReadRow[])ds)[2];
    // A null row at index 2 makes the operator true.
    if(myDataSet==null) return true;
    for(FiltreColonne fl:filtre){
      fl.setDataSet(myDataSet);
    }
    // This is an OR over the values: with values "a" and "b", a row matching either one passes. If
    // there are no values at all, the result is false.
    for(FiltreColonne fl:filtre){
      if(fl.canAdd(myDataSet)) return true;
    }

    return false;
}
}
