/*
 * Operator giving Math.floor of its first operand after rewinding the iterator; later operands are
 * not read. The second form passes o on to the operand's evaluation.
 */
package brivavia.math;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class FloorOperator extends Operator {
  @Override
public double getDoubleValue(OperandIterator it)throws Exception{
    it.top();
    it.next();
   return Math.floor(it.getDoubleValue());
 }

  @Override
public double getDoubleValue(OperandIterator it, Object o)throws Exception{
    it.top();
    it.next();
    return Math.floor(it.getDoubleValue(o));
 }
}
