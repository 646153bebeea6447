/*
 * Counts the operands an iterator yields after rewinding it; double evaluation throws instead.
 */
package brivavia.search;

class CountOperator extends Operator{

  public double getDoubleValue(OperandIterator it) throws Exception{
    throw new OperatorException("Not implemented");

  }
  public int getIntValue(OperandIterator it){
    OperandIterator oi =it;
    oi.top();
    int c=0;
    while(oi.next()){
      c++;
    }
    return c;
  }

}
