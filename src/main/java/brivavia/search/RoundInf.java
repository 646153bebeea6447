/*
 * Returns the first operand cast to int, which drops the fraction toward zero: 2.7 gives 2 and
 * -2.7 gives -2.
 */
package brivavia.search;

class RoundInf extends Operator
{
	public double getDoubleValue(OperandIterator oi) throws Exception
	{
		oi.top();
		oi.next();
		int tempt = (int)oi.getDoubleValue();
		
		return tempt;
	
	}

	public double getDoubleValue(OperandIterator oi, Object value) throws Exception
	{
		oi.top();
		oi.next();
		int tempt = (int)oi.getDoubleValue(value);
		
		return tempt;
	
	}
}
