/*
 * Negates the boolean value of the first operand only, with or without an evaluation object;
 * numeric requests throw OperatorException.
 */
package brivavia.search;

class NotOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    it.top();
    it.next();
    return !it.getBooleanValue();
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    it.top();
    it.next();
    return !it.getBooleanValue(o);
  }
}
