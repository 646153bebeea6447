/*
 * Exposes a method obtained by reflection as a formula operator. Each form rewinds the operand
 * iterator, fills an array sized by the method's parameter count with operand values, and invokes
 * the method with a null receiver. The numeric forms pass Double operands, then turn the result
 * into text and parse it. getValue passes raw operand values and returns the result as it is.
 */
package brivavia.math;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class DefineOperator extends Operator{
 private Method method;
 public DefineOperator(Method m){
   method=m;
 }
@SuppressWarnings("unchecked") 
  @Override
  public double getDoubleValue(OperandIterator it)throws Exception{
       int i=0;
      int j=method.getParameterTypes().length;
      Double[] tab=new Double[j];
      it.top();
    
      while(it.next()){
        tab[i++]=new Double(it.getDoubleValue());
      }
      // Any result goes through its string form: an Integer 3 becomes "3" and then 3.0, while a
      // non-numeric result throws NumberFormatException.
      String test=""+method.invoke(null,(Object[])tab);
    return Double.parseDouble(test);
   }

   @Override
   public double getDoubleValue(OperandIterator it, Object o)throws Exception{
       int i=0;
      int j=method.getParameterTypes().length;
      Double[] tab=new Double[j];
      it.top();
     while(it.next()){
        tab[i++]=new Double(it.getDoubleValue(o));
      }
      String test=""+method.invoke(null,(Object[])tab);
      return Double.parseDouble(test);
   }


  @Override
 public Object getValue(OperandIterator it)throws Exception{
       int i=0;
      Object[] tab=new Object[method.getParameterTypes().length];
      it.top();      
      while(it.next()){
        tab[i++]=it.getValue();
      }
     return method.invoke(null,tab);


   }



   @Override
   public float getFloatValue(OperandIterator it){
     int i=0;
       int j=method.getParameterTypes().length;
      Double[] tab=new Double[j];
      it.top();
      while(it.next()){
        try{
          // The index advances before evaluation, so a failing operand leaves its slot null and
          // later operands keep their positions.
          tab[i++]=new Double(it.getDoubleValue());
         }catch(Exception e){}
      }
      String test=null;
      try{test=""+method.invoke(null,(Object[])tab);}catch(InvocationTargetException | IllegalArgumentException | IllegalAccessException e){}
    return Float.parseFloat(test);
   }

  @Override
   public int getIntValue(OperandIterator it){
       int i=0;
      int j=method.getParameterTypes().length;
      Double[] tab=new Double[j];
      it.top();
      String test=null;
      try{
        while(it.next()){
          tab[i++]=new Double(it.getDoubleValue());
        }

        test=""+method.invoke(null,(Object[])tab);
      }catch(Exception e){}
    // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
    return (int)Double.parseDouble(test);
   }
   public static void main(String[] args){
   }

}
