/*
 * Answers only boolean requests: true as soon as any operand is false, and false when all are true
 * or there are none.
 */
package brivavia.search;

class NandOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    it.top();
    while (it.next()) {
      if (!it.getBooleanValue()) {
        return true;
      }
    }
    return false;
  }
}
