/*
 * Builds a reciprocal node under the "/" operator, with the constant 1 as first operand and the
 * given name or expression as second.
 */
package brivavia.math;

import java.util.Hashtable;

import brivavia.search.Operator;

public class InverseOperation extends Operation {
  public InverseOperation(String st, Hashtable variables) throws Exception {
    setOperateur(Operator.getOperator("/"));
    setVariables(variables);
    add(new SimpleOperation("1"));
    add(new SimpleOperation(st, variables));
  }

  /**
   * This node shares the wrapped operation's variable table instead of getting its own.
   */
  public InverseOperation(Operation op) throws Exception {
    setOperateur(Operator.getOperator("/"));
    add(new SimpleOperation("1"));
    setVariables(op.getVariables());
    add(op);
  }

}
