package brivavia.search;

/**
 * Rounds up to the next whole number: 2.3 gives 3, an exact 2.0 gives 2 and -2.7 gives -2.
 */
class RoundSup extends Operator
{
	public double getDoubleValue(OperandIterator oi) throws Exception
	{
		oi.top();
		oi.next();
		int tempt = (int)Math.ceil(oi.getDoubleValue());
		
		return tempt;
	
	}

	public double getDoubleValue(OperandIterator oi, Object value) throws Exception
	{
		oi.top();
		oi.next();
		int tempt = (int)Math.ceil(oi.getDoubleValue(value));
		
		return tempt;
	
	}
}
