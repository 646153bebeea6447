/*
 * An operator that rounds its first operand to the nearest whole number and returns it as a
 * double.
 */
package brivavia.math;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class RoundOperator extends Operator{
  public RoundOperator() {

  }

  public double getDoubleValue(OperandIterator it) throws Exception{
    it.top();
    it.next();
    // Math.round rounds halves upward, so 2.5 gives 3.0 and -2.5 gives -2.0.
    return (double) Math.round(it.getDoubleValue());
  }

  public double getDoubleValue(OperandIterator it,Object caller) throws Exception{
    it.top();
    it.next();
    return (double) Math.round(it.getDoubleValue(caller));

  }

}
