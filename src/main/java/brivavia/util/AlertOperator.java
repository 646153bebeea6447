/*
 * An operator for search expressions that supports only the boolean form; getDoubleValue always
 * throws.
 */
package brivavia.util;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;

public class AlertOperator extends brivavia.search.Operator {
	public AlertOperator(LocalFindModule fm) {
		lfm=fm;
	}

	public double getDoubleValue(OperandIterator it) throws Exception{
		throw new Exception("Not implemented");
	}

	int taille=-1;
	String[] colonnes;
	Operation op;
	public brivavia.search.Operator getInstance(LocalFindModule lfm){
		return new AlertOperator(lfm);
	}

	/**
	 * o must be an Object[] with the value to test at index 0 and a StringBuffer at index 1. When
	 * the first operand, an Operation, is true for that value, the second operand's text plus a
	 * space is appended and true returned.
	 */
	public boolean getBooleanValue(OperandIterator it,Object o) throws Exception{
		it.top();
		if(it.next()){
			op=(Operation)it.current();
			Object[] ooo=(Object[])o;
			if(op.getBooleanValue(ooo[0])){
				StringBuffer bf=(StringBuffer)ooo[1];
				if(it.next()){
					bf.append(it.getStringValue()).append(" ");
				}
				return true;
			}
		}
		return false;
	}

}
