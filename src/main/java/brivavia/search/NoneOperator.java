/*
 * Yields the first operand's numeric value unchanged, with float and int forms made by casting, so
 * 2.7 gives 2 as an int.
 */
package brivavia.search;

class NoneOperator extends Operator {
  @Override
public double getDoubleValue(OperandIterator it) throws Exception {
    it.top();
    it.next();
    return it.getDoubleValue();
  }

  @Override
public float getFloatValue(OperandIterator it) throws Exception {
    return (float) getDoubleValue(it);
  }

  @Override
public int getIntValue(OperandIterator it) throws Exception {
    return (int) getDoubleValue(it);
  }

}
