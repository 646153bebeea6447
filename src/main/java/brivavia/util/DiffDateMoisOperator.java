/*
 * Returns the month difference between two date operands read in order, followed by a flag
 * operand. A date whose first '/' is at index 2 is passed through AwtUtils.reverse, both dates are
 * printed to standard output, and the flag is true only for the text "1".
 */
package brivavia.util;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;


public class DiffDateMoisOperator  extends Operator{
	
	
	
	LocalFindModule fm;
	AppliParameters ap;
	String defaultPeriode,defaultFinPeriode;
    public double getDoubleValue(OperandIterator it)throws Exception{
		it.top();
	String date,date0;
	String entier;
	it.next();
	date=it.getStringValue();
	if(date.indexOf("/")==2) date=AwtUtils.reverse(date);
	System.out.println(date+" v "+date);
	it.next();
	date0=it.getStringValue();
	if(date0.indexOf("/")==2) date0=AwtUtils.reverse(date0);
	System.out.println(" date0 "+date0);
	it.next();
	entier=it.getStringValue();
	
	return AwtUtils.getMonthDifference(AwtUtils.getCalendar(date),AwtUtils.getCalendar(date0),entier.compareTo("1")==0);
    }
	
    
}
