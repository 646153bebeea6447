/*
 * Operator that reads three numeric operands in order (year, month and day), truncates each to an
 * int and joins them with slashes as text.
 */
package brivavia.util;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

/** operator making dates.
 *
 **/
public class DateOperator extends Operator{
	
	AppliParameters ap;
	
	String defaultPeriode;
	
	String defaultFinPeriode;
	
	/** builds a yyyy/MM/dd string from the next three operands. */
	public String getStringValue(OperandIterator it)throws Exception{
		it.next();
		String an=""+(int)it.getDoubleValue();
		it.next();
		an+="/"+AwtUtils.lpad((int)it.getDoubleValue(),2,'0');
		it.next();
		an+="/"+AwtUtils.lpad((int)it.getDoubleValue(),2,'0');
		return an;
	}
	
	public double getDoubleValue(OperandIterator it)throws Exception{
		// Numeric evaluation always throws, so only the string form of this operator can be used.
		throw new Exception("methode non implmente");
	}
	
}
