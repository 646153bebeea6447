/*
 * Answers boolean requests as a negated disjunction: false at the first true operand, true when
 * all are false or there are none. The Object form evaluates each operand against o.
 */
package brivavia.search;

class NorOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    it.top();
    while (it.next()) {
      if (it.getBooleanValue()) {
        return false;
      }
    }
    return true;
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    it.top();
    while (it.next()) {
      if (it.getBooleanValue(o)) {
        return false;
      }
    }
    return true;
  }
}
