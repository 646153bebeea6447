/*
 * An expression-tree node made of an Operator and an ordered operand list. Every value getter
 * delegates to the operator, which reads the operands through the VectorIterator. Variables are
 * looked up by lowercased name, first in the node's own table and then in one static table shared
 * by all nodes. setVariables replaces the table reference, so several nodes can share one table.
 */
package brivavia.math;

import java.util.Hashtable;
import java.util.Map;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;
import brivavia.security.Predicate;

public class Operation implements Predicate {
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String nom) {
    this.name = nom;
  }

  /**
   * Shared by every Operation in the program; the setters store its keys lowercased.
   */
  protected static Hashtable globalVariables = new Hashtable();
  private Operator operateur;

  public static Hashtable getGlobalVariables() {
    return globalVariables;
  }

  public static void setGlobalVariable(String name, double d) {
    Operation.globalVariables.put(name.toLowerCase(), new Double(d));
  }

  /**
   * Throws NullPointerException when the name is absent, because the null lookup result is
   * unboxed.
   */
  public static double getGlobalVariable(String name) throws Exception {
    return ( (Double) Operation.globalVariables.get(name.toLowerCase())).
        doubleValue();
  }

  public static boolean isGlobalVariable(String name) {
    return Operation.globalVariables.get(name.toLowerCase()) != null;
  }

  public void setVariable(String name, double d) {
    variables.put(name.toLowerCase(), new Double(d));
  }

  /**
   * Accepts any object, such as a Variant or the undefined marker read by SimpleOperation;
   * getVariable would throw ClassCastException on such values.
   */
  public void setVariable(String name, Object d) {
    variables.put(name.toLowerCase(), d);
  }

  /**
   * A local value wins; otherwise the global table is used. When neither table has the name, a
   * NullPointerException follows.
   */
  public double getVariable(String name) throws Exception {
    Double idx = (Double) variables.get(name.toLowerCase());
    if (idx != null) {
      return idx.doubleValue();
    }
    else {
      return ( (Double) Operation.globalVariables.get(name.toLowerCase())).
          doubleValue();
    }
  }

  private VectorIterator operands = new VectorIterator();
  protected Hashtable variables = new Hashtable();
  private Map mesparams;

  public void add(Operation o) {
    operands.add(o);
  }

  public void setOperateur(Operator newOperateur) {
    operateur = newOperateur;
  }

  public Operator getOperateur() {
    return operateur;
  }

  public OperandIterator getOperands() {
    return operands;
  }

  /**
   * Evaluation is recursive: the operator pulls each operand through the iterator, which calls
   * that operand's own getDoubleValue.
   */
  public double getDoubleValue() throws Exception {
    return operateur.getDoubleValue(operands);
  }

  public double getDoubleValue(Object o) throws Exception {
    return operateur.getDoubleValue(operands, o);
  }

  public float getFloatValue() throws Exception {
    return (float) getDoubleValue();
  }

  /**
   * The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
   */
  public int getIntValue() throws Exception {
    return (int) getDoubleValue();
  }

  public boolean getBooleanValue() throws Exception {
    return operateur.getBooleanValue(operands);
  }

  public boolean getBooleanValue(Object o) throws Exception {
    return operateur.getBooleanValue(operands, o);
  }

  public boolean isTrue() throws Exception {
    return getBooleanValue();
  }

  public boolean isTrue(Object o) throws Exception {
    return getBooleanValue(o);
  }

  public String getStringValue() throws Exception {
    return operateur.getStringValue(operands);
  }

  public String getStringValue(Object o) throws Exception {
    return operateur.getStringValue(operands, o);
  }

  public Object getValue() throws Exception {
    return operateur.getValue(operands);
  }

  public void setVariables(Hashtable newVariables) {
    variables = newVariables;
  }

  public Hashtable getVariables() {
    return variables;
  }

  public void init(Map paramsmap) throws Exception {
    mesparams = paramsmap;
  }

}
