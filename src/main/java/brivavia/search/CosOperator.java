/*
 * Returns the cosine of the first operand only, after rewinding the iterator; float and int
 * results truncate the double, so an int cos(0) is 1 and cos(2) is 0.
 */
package brivavia.search;

class CosOperator extends Operator {

  public double getDoubleValue(OperandIterator it) throws Exception {
    OperandIterator oi =it;
    oi.top();
    oi.next();
    return Math.cos(oi.getDoubleValue());
  }
  public double getDoubleValue(OperandIterator it,Object object) throws Exception {
    OperandIterator oi =it;
    oi.top();
    oi.next();
    return Math.cos(oi.getDoubleValue(object));

  }

  public float getFloatValue(OperandIterator it) throws Exception {
    return (float)getDoubleValue(it);
  }
  public int getIntValue(OperandIterator it) throws Exception {
    return (int)getDoubleValue(it);

  }

}
