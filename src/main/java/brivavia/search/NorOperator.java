package brivavia.search;

/**
 * True only when no operand is true, which includes the case of no operands.
 */
class NorOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    OperandIterator oi = it;
    oi.top();
    while (oi.next()) {
      if (oi.getBooleanValue()) {
        return false;
      }
    }
    return true;
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    OperandIterator oi = it;
    oi.top();
    while (oi.next()) {
      if (oi.getBooleanValue(o)) {
        return false;
      }
    }
    return true;
  }
}
