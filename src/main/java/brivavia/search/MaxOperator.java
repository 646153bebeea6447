/*
 * Returns the largest numeric operand from an OperandIterator. It rewinds with top, moves to the
 * first operand with next, then keeps the larger of the current maximum and each further operand:
 * for operands 2, 7, 5 the maximum goes 2, 7, 7. Float and int results are casts of the double, so
 * 7.9 becomes 7 as an int; string and object results throw OperatorException.
 */
package brivavia.search;

class MaxOperator extends Operator {

 public double getDoubleValue(OperandIterator it) throws Exception {
     OperandIterator oi=it;
     oi.top();
     oi.next();
     double max=oi.getDoubleValue();
     while (oi.next())
           if (max<oi.getDoubleValue()) max=oi.getDoubleValue();
     return max;
    }
        
        
    /**
     * Same scan, with each operand evaluated against o.
     */
    public  double getDoubleValue(OperandIterator  it,Object o) throws Exception {
   OperandIterator oi=it;
     oi.top();
     oi.next();
     double max=oi.getDoubleValue(o);
     while (oi.next())
           if (max<oi.getDoubleValue(o)) max=oi.getDoubleValue(o);
     return max;
    }
                  
    public float getFloatValue(OperandIterator it) throws Exception {
         return (float) getDoubleValue( it);
        }
                  
    public  int getIntValue(OperandIterator it) throws Exception {
        return (int) getDoubleValue( it);
        }
                  
   public  String getStringValue(OperandIterator it) throws Exception {
            throw new OperatorException("Not implemented");
        }
                  
    public String getObjectValue(OperandIterator it) throws Exception {
             throw new OperatorException("Not implemented");
            }

   
    }
