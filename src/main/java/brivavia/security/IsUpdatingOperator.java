/*
 * Operator that is true only when both index 1 and index 2 of the ReadRow array hold a row. The
 * array must have at least three entries. The single-argument form returns false.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class IsUpdatingOperator extends Operator{
  FiltreColonne filtre;
  public double getDoubleValue(OperandIterator it) throws Exception{
    Thread.dumpStack();
    throw new Exception("Not implemented");
  }
  public boolean getBooleanValue(OperandIterator it) throws Exception{
    return false;
  }

  public boolean getBooleanValue(OperandIterator it,Object ds) throws Exception{
    ReadRow[] rs=(ReadRow[])ds;
    return (rs[1]!=null&&rs[2]!=null);
  }

}
