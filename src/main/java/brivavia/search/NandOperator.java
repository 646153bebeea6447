package brivavia.search;

/**
 * True as soon as one operand is false; with no operands the result is false.
 */
class NandOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    OperandIterator oi = it;
    oi.top();
    while (oi.next()) {
      if (!oi.getBooleanValue()) {
        return true;
      }
    }
    return false;
  }
}
