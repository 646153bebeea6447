/*
 * Computes a product over the operands of an OperandIterator, rewinding it with top() before each
 * pass and stepping with next(). The same operator also answers boolean and string requests:
 * booleans combine like a conjunction and strings are concatenated in operand order.
 */
package brivavia.search;

class MultiplyOperator extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    it.top();
    // With no operands the loop never runs and the neutral value 1.0 is returned.
    double p = 1.0;
    double t = 0;
    while (it.next()) {
      t = it.getDoubleValue();
      // A zero ends the loop at once and later operands are not read, so 3, 0, 5 gives 0.0.
      if (t == 0.0) {
        return 0.0;
      }
      p = p * t;
    }
    return p;
  }

  public double getDoubleValue(OperandIterator it,Object o) throws Exception {
    it.top();
    double p = 1.0;
    while (it.next()) {
      // The Object form has no early exit on zero; every operand is evaluated against o.
      p = p * it.getDoubleValue(o);
    }
    return p;
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    it.top();
    while (it.next()) {
      // Returns false at the first false operand; returns true when all are true or there are
      // none.
      if (!it.getBooleanValue()) {
        return false;
      }
    }
    return true;
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    it.top();
    while (it.next()) {
      if (!it.getBooleanValue(o)) {
        return false;
      }
    }
    return true;
  }

  @Override
public float getFloatValue(OperandIterator it) throws Exception {
    return (float) getDoubleValue(it);
  }

  @Override
public int getIntValue(OperandIterator it) throws Exception {
    return (int) getDoubleValue(it);
  }

  @Override
public String getStringValue(OperandIterator it) throws Exception {
    it.top();
    StringBuffer bf = new StringBuffer();
    while (it.next()) {
      bf.append(it.getStringValue());
    }
    return bf.toString();
  }

  @Override
public String getStringValue(OperandIterator it, Object o) throws Exception {
    it.top();
    StringBuffer bf = new StringBuffer();
    while (it.next()) {
      bf.append(it.getStringValue(o));
    }
    return bf.toString();
  }
}
