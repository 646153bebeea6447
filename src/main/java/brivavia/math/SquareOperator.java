/*
 * An operator that returns its operand multiplied by itself, so -3 gives 9.
 */
package brivavia.math;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class SquareOperator extends Operator{
  public SquareOperator() {

  }

  /**
   * Squares only the first operand.
   */
  public double getDoubleValue(OperandIterator it) throws Exception{
    // Rewinds to before the first operand and then steps onto it, since the iterator keeps its
    // position from earlier passes.
    it.top();
    it.next();
    double var=it.getDoubleValue();
    return var*var;
  }

  public double getDoubleValue(OperandIterator it,Object caller) throws Exception{
    it.top();
    it.next();
    double var=it.getDoubleValue(caller);
    return var*var;

  }
}
