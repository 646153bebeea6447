/*
 * A leaf of the expression tree: a number literal, a quoted text constant, or a variable name.
 * Each constructor tries the quoted and number cases, and a failed number parse falls into the
 * variable case. A variable's value is resolved at evaluation time, first from the node's table
 * and then from the shared global table. Both Double and Variant values are accepted, and the
 * ArithmeticParser marker counts as undefined.
 */
package brivavia.math;

import com.borland.dx.dataset.Variant;

import java.util.Hashtable;

public class SimpleOperation extends Operation {
  double valeur;
  String varName;
  /**
   * True only for quoted literals; such nodes keep their text in varName, and valeur stays 0.0.
   */
  boolean isConstant = false;

  public SimpleOperation(String s) {
    try {
      // For example, "'abc'" gives varName abc and " 2.5 " gives valeur 2.5, while "X" makes
      // Double.valueOf throw, so varName becomes x.
      if (s.trim().startsWith("'")) {
        // strip the surrounding quotes of the trimmed literal
        String trimmed = s.trim();
        varName = trimmed.substring(1, trimmed.length() - 1);
        isConstant = true;
      }
      else {
        valeur = (Double.valueOf(s.trim())).doubleValue();

      }
    }
    catch (Exception ignore) {
      varName = s.toLowerCase();
    }
  }

  public SimpleOperation(String s, Hashtable variables) {
    try {
      if (s.trim().startsWith("'")) {
        // strip the surrounding quotes of the trimmed literal
        String trimmed = s.trim();
        varName = trimmed.substring(1, trimmed.length() - 1);
        isConstant = true;
      }
      else {
        valeur = (Double.valueOf(s.trim())).doubleValue();

      }
    }
    catch (Exception ignore) {
      varName = s.toLowerCase();
      setVariables(variables);
      // Registers the name in the caller's table with the undefined marker, so the table lists
      // each variable the expression uses; any value already stored under that name is
      // overwritten.
      variables.put(varName, ArithmeticParser.NOT_DEFINED_VAR);
    }
  }

  public double getDoubleValue() {
    if (varName == null || isConstant)
      return valeur;
    else {
      Object o = variables.get(varName);
      // The marker, a missing local value or an unhandled type falls through to the global table;
      // a missing or unusable global value gives 0.0.
      if (o == ArithmeticParser.NOT_DEFINED_VAR) {
        o = null;
      }
      else if (o instanceof Double) {
        Double dval = (Double) o;
        if (dval != null)
          return dval.doubleValue();
      }
      else if (o instanceof com.borland.dx.dataset.Variant) {
        Variant dval = (Variant) o;
        if (dval != null)
          return dval.getAsDouble();
      }

      o = globalVariables.get(varName);
      if (o == ArithmeticParser.NOT_DEFINED_VAR)
        return 0.0;
      else if (o instanceof Double) {
        Double dval = (Double) o;
        if (dval != null)
          return dval.doubleValue();
      }
      else if (o instanceof com.borland.dx.dataset.Variant) {
        Variant dval = (Variant) o;
        if (dval != null)
          return dval.getAsDouble();
      }
      return 0.0;
    }
  }

  public double getDoubleValue(Object o) {
    return getDoubleValue();
  }

  public String getStringValue() throws Exception {
    // An unresolved variable prints its own name, so text output keeps symbolic names.
    if (varName != null && !isConstant) {
      Object o = variables.get(varName);
      if (o == null || o == ArithmeticParser.NOT_DEFINED_VAR)
        o = globalVariables.get(varName);
      if (o == ArithmeticParser.NOT_DEFINED_VAR || o == null)
        return varName;
      return o.toString();
    }
    else {
      // Whole numbers print without a fraction: 3.0 gives "3", while 2.5 gives "2.5".
      if ( -valeur + (int) valeur == 0.0d) {
        return Integer.toString( (int) valeur);
      }
      return Double.toString(valeur);
    }
  }

  public String getStringValue(Object o) throws Exception {
    return getStringValue();
  }

  /**
   * Unlike getStringValue, quoted constants also go through the local lookup, the global table is
   * not consulted, and a stored marker is returned as its toString.
   */
  public String lastgetStringValue() throws Exception {
    if (varName != null) {
      Object o = variables.get(varName);
      if (o != null)
        return o.toString();
      return varName;
    }
    else {
      if ( -valeur + (int) valeur == 0.0d) {
        return Integer.toString( (int) valeur);
      }
      return Double.toString(valeur);
    }
  }

  public String lastgetStringValue(Object o) throws Exception {
    if (varName != null) {
      Object ob = variables.get(varName);
      if (ob != null)
        return ob.toString();
      return varName;
    }
    else {
      if ( -valeur + (int) valeur == 0.0d) {
        return Integer.toString( (int) valeur);
      }
      return Double.toString(valeur);
    }
  }

  public boolean getBooleanValue() throws Exception {
    // The variable's value is not looked up: text counts as true only when it equals "true"
    // ignoring case, and numbers only at exactly 1.0.
    if (varName != null)
      return varName.equalsIgnoreCase("true");
    else
      return valeur == 1.0d;

  }

  public boolean getBooleanValue(Object o) throws Exception {
    if (varName != null)
      return varName.equalsIgnoreCase("true");
    else
      return valeur == 1.0d;

  }

}
