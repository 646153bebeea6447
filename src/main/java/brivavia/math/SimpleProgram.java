/*
 * Runs named assignments in insertion order, storing each result in this node's variable table,
 * then returns the value stored under "return".
 */
package brivavia.math;

import java.util.Vector;

public class SimpleProgram extends Operation {

    Vector operations=new Vector();

    public SimpleProgram() {

    }
    public void add(String varname,Operation o){
        operations.add(new OpKey(varname,o));
    }

  public double getDoubleValue() throws Exception {
      for (int i=0;i<operations.size();i++){
          OpKey ok=(OpKey)operations.get(i);
          setVariable(ok.key,ok.o.getDoubleValue());
      }
      // Falls back to the global "return" value; if neither table has one, getVariable throws.
      return getVariable("return");
  }

    public double getDoubleValue(Object o) throws Exception{
      for (int i=0;i<operations.size();i++){
          OpKey ok=(OpKey)operations.get(i);
          setVariable(ok.key,ok.o.getDoubleValue(o));
      }
      return getVariable("return");

    }
}
