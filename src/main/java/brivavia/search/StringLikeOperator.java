/*
 * Case-insensitive prefix match operator that shows itself as the SQL " like ". Numeric evaluation
 * through getDoubleValue throws OperatorException.
 */
package brivavia.search;

class StringLikeOperator extends Operator
{
	public String getAsString()
	{
		return " like ";
	}

	public double getDoubleValue(OperandIterator oi)
	throws Exception
	{
		throw new OperatorException("Not implemented");
	}
	public boolean getBooleanValue(OperandIterator oi)
		throws Exception
	{
		// The first operand is the prefix; a null operand counts as "", and case is ignored.
		oi.top();
		oi.next();		
		String temp= oi.getStringValue();
		if ( temp == null)
			temp = "";
		temp = temp.toLowerCase();
		// Every later operand must start with the prefix. With prefix "ab", the operands "ABC" and
		// "abd" give true, and adding "xab" gives false. A lone operand gives true.
		while (oi.next() )
		{
			String te =oi.getStringValue();
			if ( te == null)
				te = "";
			te = te.toLowerCase();
			if (!te.startsWith(temp))
				return false;
		}
		
		return true;
	}
	public boolean compare(double x, double y) throws Exception
	{
		// For doubles this is a plain less-than test, not a prefix test.
		return (x<y);
	}
	
	public boolean compare(String x, String y) throws Exception
	{
		// Here the second argument is the prefix, and case is ignored. A null argument throws
		// NullPointerException.
		return x.toLowerCase().startsWith(y.toLowerCase());

	}

	public boolean compare(long x, long y) throws Exception
	{
		// Compares decimal text, so 1234 with 12 gives true, and -12 with 1 gives false because
		// the text starts with "-".
		String temp = Long.toString(y);
		return Long.toString(x).startsWith(temp);

	}
}
