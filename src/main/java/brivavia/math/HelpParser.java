/*
 * Registers the static methods of java.lang.Math as named operators, so a parsed expression such
 * as sin(x) can call them through the operator table. The constructor fills a shared table by
 * reflection, keyed by method name and holding each name's list of overloads, and it does this at
 * most once. Then, for each name whose first overload is static, it registers a DefineOperator
 * under the lowercased name. A lone method is registered directly; for an overloaded name, the
 * first overload whose first parameter is double is used. main builds the table and then parses a
 * sample sin expression.
 */
package brivavia.math;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import brivavia.search.Operator;

public class HelpParser {

  /**
   * Static, so it is shared by every instance; it maps a method name to a Vector of all Method
   * objects with that name.
   */
  static Hashtable clMethod = new Hashtable();

  public HelpParser() {

    // This check runs without the lock; the second check inside the lock stops two threads that
    // both saw an empty table from filling it twice.
    if (!clMethod.isEmpty()) //homogeneiser pour ne pas replenir
      return;
    synchronized (clMethod) {
      if (!clMethod.isEmpty()) //homogeneiser pour ne pas replenir
        return;
      try {
        Vector overloads = null;
        Class c = Class.forName("java.lang.Math");
        Method[] methods = c.getMethods();
        setAllClMethod(methods); //remplissage de Hashtable
        //iteration pour trouver les methodes static
        Enumeration keys = clMethod.keys();
        while (keys.hasMoreElements()) {
          overloads = (Vector) clMethod.get(keys.nextElement());
          Method method = (Method) overloads.elementAt(0);
          int nModifiers = method.getModifiers();
          // Only the first overload's static flag is tested; Object methods such as toString are
          // instance methods and are skipped.
          if (Modifier.isStatic(nModifiers)) { //on cherche la methode generic
            if (overloads.size() > 1) {
              Method mm = genericMethod(overloads);
              if (mm != null) {
                Operator.putOperator(mm.getName().toLowerCase(),
                                     new DefineOperator(mm));
              }
            }
            else if (overloads.size() == 1) {
              Operator.putOperator(method.getName().toLowerCase(),
                                   new DefineOperator(method));
            }

          }
        }

      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void setAllClMethod(Method[] meths) {
    for (int i = 0; i < meths.length; i++) {
      setClMethod(meths[i]);
    }
  }

  private void setClMethod(Method meth) {
    Vector vect;
    // Appends to the existing overload list for this name, or starts a new list; putting an
    // existing vector back is harmless.
    if (clMethod.containsKey(meth.getName())) {
      vect = (Vector) clMethod.get(meth.getName());
    }
    else {
      vect = new Vector();
    }
    vect.add(meth);
    clMethod.put(meth.getName(), vect);
  }

  private Method genericMethod(Vector overloads) {
    for (int i = 0; i < overloads.size(); i++) {
      Method method = (Method) overloads.elementAt(i);
      Class[] c = method.getParameterTypes();
      // For abs, which has int, long, float and double forms, this returns the double form; the
      // order of the list follows getMethods, which has no set order.
      if (c[0].getName().compareTo("double") == 0) {
        return method;
      }
    }
    return null;
  }

  public static void main(String[] args) {
    HelpParser hp = new HelpParser();
    brivavia.math.ArithmeticParser ap = new brivavia.math.ArithmeticParser();
    double t;
    t = Math.sin(3.14);
    String s = "sin(45.9865745896)";
    try {
      ap.parse(s);
      System.out.println(t);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
