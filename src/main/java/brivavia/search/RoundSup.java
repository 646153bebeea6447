package brivavia.search;

/**
 * Adds one after truncating toward zero, so 2.3 gives 3, but an exact 2.0 also gives 3 and -2.7
 * gives -1.
 */
class RoundSup extends Operator
{
	public double getDoubleValue(OperandIterator oi) throws Exception
	{
		oi.top();
		oi.next();
		int tempt = (int)oi.getDoubleValue();
		
		return tempt +1;
	
	}

	public double getDoubleValue(OperandIterator oi, Object value) throws Exception
	{
		oi.top();
		oi.next();
		int tempt = (int)oi.getDoubleValue(value);
		
		return tempt + 1;
	
	}
}
