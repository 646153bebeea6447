/*
 * Boolean operator that accepts the row at index 1 of a ReadRow array when any one of a list of
 * column filters accepts it. On the first call, it builds the filters from the operands and caches
 * them. After top(), the next two operands give the column and the operator, and each remaining
 * operand gives one value. Because the list is cached, later calls ignore their operands.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.util.ArrayList;
import java.util.List;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class InListAfterFiltreColonneOperator extends Operator{
  List<FiltreColonne> filtre;
  DataSet ds;
  public double getDoubleValue(OperandIterator it) throws Exception{
    throw new Exception("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception{
    return true;
  }

  public InListAfterFiltreColonneOperator(LocalFindModule fm) {
    lfm=fm;
  }


  public InListAfterFiltreColonneOperator() {
  }
  public Operator getInstance(LocalFindModule lfm) {
    return new InListAfterFiltreColonneOperator(lfm);
  }

  /**
  this method returns true if one of the column op val filters accepts the row at index 1
  */
synchronized public boolean getBooleanValue(OperandIterator it,Object ds) throws Exception{
  // For example, the operands col, "=", "1", "2" give two filters on col, one for each value.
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

  ReadRow myDataSet=((ReadRow[])ds)[1];
  // A missing row at index 1 is accepted without consulting any filter.
  if(myDataSet==null) return true;
  for(FiltreColonne fl:filtre){
    fl.setDataSet(myDataSet);
  }
  // Returns true on the first filter that accepts. With no value operands the list is empty and
  // the result is false.
  for(FiltreColonne fl:filtre){
    if(fl.canAdd(myDataSet)) return true;
  }

  return false;
}
}
