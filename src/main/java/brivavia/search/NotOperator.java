package brivavia.search;

class NotOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  /**
   * Negates only the first operand and ignores any others.
   */
  public boolean getBooleanValue(OperandIterator it) throws Exception {
    OperandIterator oi = it;
    oi.top();
    oi.next();
    return !oi.getBooleanValue();
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    OperandIterator oi = it;
    oi.top();
    oi.next();
    return !oi.getBooleanValue(o);
  }
}
