/*
 * Rejects a value by throwing. getBooleanValue rewinds the operands and evaluates the first one,
 * an Operation, against the first element of the Object array it is given. On a match it throws an
 * exception whose message is the next operand's text, or the default "valeurs_interdites" resource
 * when no further operand exists. Otherwise it returns false, and getDoubleValue always throws.
 */
package brivavia.util;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;


public class DenyOperator  extends  Operator{


    public DenyOperator(LocalFindModule fm){lfm=fm;}
    public double getDoubleValue(OperandIterator it)throws Exception{
						throw(new Exception("Not implemented"));
    }
 int taille=-1;
	String[] colonnes;
	Operation op;
	public Operator getInstance(LocalFindModule lfm)
	{
	    return new DenyOperator(lfm);
	}


    public boolean getBooleanValue(OperandIterator it,Object o)throws Exception
	{
		it.top();
		
		if(it.next()){
			op=(Operation)it.current();
			Object[] ooo=(Object[])o;
			if(op.getBooleanValue(ooo[0]))
				{
					StringBuffer bf=(StringBuffer)ooo[1];
					if(it.next()){
						throw(new Exception(it.getStringValue()));
					
									
						}
					else throw (new Exception(lfm.getDefaultResourceValue("valeurs_interdites")));
				    
				}
				
		    
		    
				}
		return false;
    }
    
}
