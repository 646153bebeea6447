/*
 * Computes the sine of the first operand in radians. The float and int forms cast the double
 * result, so the int form truncates toward zero and gives 0 unless the sine is exactly 1 or -1.
 */
package brivavia.search;

class SinOperator extends Operator
{
	public double getDoubleValue(OperandIterator oi) throws Exception
	{
		oi.top();
		oi.next();		
		return java.lang.Math.sin(oi.getDoubleValue());
	}

	public double getDoubleValue(OperandIterator oi, Object value) throws Exception
	{
		oi.top();
		oi.next();
		return java.lang.Math.sin(oi.getDoubleValue(value));
	}
	public float getFloatValue(OperandIterator oi) throws Exception 
	{
			return (float) this.getDoubleValue(oi);
	}

	public int getIntValue(OperandIterator oi) throws Exception 
	{
			return (int)this.getDoubleValue(oi);
	}
	
}
