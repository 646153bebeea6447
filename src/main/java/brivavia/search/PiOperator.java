/*
 * Constant operator that ignores its operands: returns Math.PI, which is 3.1415927f as a float and
 * 3 as an int after truncation.
 */
package brivavia.search;

class PiOperator extends Operator {
  @Override
public double getDoubleValue(OperandIterator it) throws Exception {
    return Math.PI;
  }

   @Override
public float getFloatValue(OperandIterator it) throws Exception {
    return (float)getDoubleValue(it);
  }

  @Override
public int getIntValue(OperandIterator it) throws Exception {
    return (int) getDoubleValue(it);
  }
}
