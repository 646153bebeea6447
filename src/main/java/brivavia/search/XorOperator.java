/*
 * Evaluates a boolean over the operands. After rewinding, the first operand's value is the
 * reference, and the first later operand that differs returns true. If every operand matches, or
 * there is only one, it returns false; for example true, true, false gives true. Numeric
 * evaluation always throws.
 */
package brivavia.search;

class XorOperator extends Operator
{
  XorOperator ()
  {
  }
  
  public double getDoubleValue(OperandIterator it) throws Exception
  {
    throw new OperatorException ("Not implemented");
  }
  
  public boolean getBooleanValue(OperandIterator it) throws Exception
  {
    OperandIterator oi = it;
    boolean test;
    oi.top ();
    oi.next ();
    test = oi.getBooleanValue ();
    while (oi.next())
      if (oi.getBooleanValue()!=test) return true;
    return false;
  }

  public boolean getBooleanValue(OperandIterator it,Object o) throws Exception
  {
    OperandIterator oi = it;
    boolean test;
    oi.top ();
    oi.next ();
    test = oi.getBooleanValue (o);
    while (oi.next())
      if (oi.getBooleanValue(o)!= test) return true;
    return false;
  }
}
