/*
 * Tests inequality: getBooleanValue takes the first operand's number and returns false if any
 * later operand equals it, so 1, 2, 1 gives false and 1, 2, 3 gives true. The compare overloads
 * use != for numbers and compareTo for strings.
 */
package brivavia.search;

class NotEqual extends Operator {
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    it.top();
    it.next();
    double temp = it.getDoubleValue();
    while (it.next()) {
      if (temp == it.getDoubleValue()) {
        return false;
      }
    }
    return true;
  }

  public boolean compare(double x, double y) throws Exception {
    return x != y;
  }

  public boolean compare(String x, String y) throws Exception {
    return x.compareTo(y) != 0;
  }

  public boolean compare(long x, long y) throws Exception {
    return x != y;
  }

}
