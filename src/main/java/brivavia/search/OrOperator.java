/*
 * Computes a disjunction: true at the first true operand, false when every operand is false or
 * there are none. Numeric requests throw, and the Object form evaluates each operand against o.
 */
package brivavia.search;

class OrOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    it.top();
    while (it.next()) {
      if (it.getBooleanValue()) {
        return true;
      }
    }
    return false;
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    it.top();
    while (it.next()) {
      if (it.getBooleanValue(o)) {
        return true;
      }
    }
    return false;
  }
}
