/*
 * Subtracts each following operand from the first in iteration order; the tagged variant passes
 * the tag to every read.
 */
package brivavia.search;

class MinusOperator extends Operator {

  /**
   * Example: operands 10, 3, 2 give 10 - 3 - 2 = 5; a single operand is returned unchanged.
   */
  public double getDoubleValue(OperandIterator it) throws Exception {
    OperandIterator oi = it;
    oi.top();
    oi.next();
    double m = oi.getDoubleValue();
    while (oi.next()) {
      m -= oi.getDoubleValue();
    }
    return m;
  }

  public double getDoubleValue(OperandIterator it, Object tag) throws Exception {
    OperandIterator oi = it;
    oi.top();
    oi.next();
    double m = oi.getDoubleValue(tag);

    while (oi.next()) {
      m -= oi.getDoubleValue(tag);
    }
    return m;
  }

  public float getFloatValue(OperandIterator it) throws Exception {
    Thread.dumpStack();
    return (float) getDoubleValue(it);
  }

  public int getIntValue(OperandIterator it) throws Exception {
    return (int) getDoubleValue(it);
  }

}
