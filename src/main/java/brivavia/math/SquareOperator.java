package brivavia.math;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class SquareOperator extends Operator{
  public SquareOperator() {

  }

  /**
   * Squares only the first operand; the caller is not passed down.
   */
  public double getDoubleValue(OperandIterator it) throws Exception{
    it.top();
    it.next();
    double var=it.getDoubleValue();
    return var*var;
  }

  public double getDoubleValue(OperandIterator it,Object caller) throws Exception{
    it.top();
    it.next();
    double var=it.getDoubleValue();
    return var*var;

  }
}
