/*
 * Operator that combines all operands. The numeric forms add the operand doubles, giving 0 when
 * there are none. The boolean forms are a logical OR, and the string forms join the operand texts.
 */
package brivavia.search;

class SumOperator extends Operator
{
	public double getDoubleValue(OperandIterator oi) throws Exception
	{
		oi.top();
		double s = 0;
		// For example, the operands 1, 2 and 3.5 give 6.5.
		while (oi.next())
		{
			s += oi.getDoubleValue();
		}
		return s;
	}

	public double getDoubleValue(OperandIterator oi, Object value) throws Exception
	{
		oi.top();
		double s = 0;
		while (oi.next())
		{
			s += oi.getDoubleValue(value);
		}
		return s;
	}

	public boolean getBooleanValue(OperandIterator oi) throws Exception
	{
		oi.top();

		// Stops at the first true operand, so later operands are not evaluated. No operands gives
		// false.
		while (oi.next())
		{
			if (oi.getBooleanValue())
			{
				return true;
			}
		}
		return false;
	}

	public boolean getBooleanValue(OperandIterator oi, Object obj) throws Exception
	{
		oi.top();

		while (oi.next())
		{
			if (oi.getBooleanValue(obj))
			{
				return true;
			}
		}
		return false;
	}
	
	
	public float getFloatValue(OperandIterator oi) throws Exception 
	{		
			return (float) this.getDoubleValue(oi);
	}

	/**
	 * The int cast truncates, so a sum of 2.9 gives 2.
	 */
	public int getIntValue(OperandIterator oi) throws Exception 
	{		
			return (int)this.getDoubleValue(oi);
	}
	
	public String getStringValue(OperandIterator oi) throws Exception 
	{
			oi.top();		
			StringBuffer bf = new StringBuffer();
	
			while (oi.next())
			{
				// StringBuffer.append writes a null operand as the text "null".
				bf.append(oi.getStringValue());
			}
			return bf.toString();

	}
	
	public String getStringValue(OperandIterator oi, Object obj)throws Exception 
	{
			oi.top();		
			StringBuffer bf = new StringBuffer();

			while (oi.next())
			{
				bf.append(oi.getStringValue(obj));
			}
			return bf.toString();

	}


}
