/*
 * Operator whose string value is today's date from AwtUtils.dbToday, whatever the operands. A
 * numeric value throws an Exception.
 */
package brivavia.util;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class NowOperator extends Operator {
	AppliParameters ap;
	String defaultPeriode;
	String defaultFinPeriode;

	public String getStringValue(OperandIterator it) throws Exception
	{
		return AwtUtils.dbToday();
	}
	public double getDoubleValue(OperandIterator it) throws Exception { 
		throw new Exception("methode non impl ment e");
	}
}
