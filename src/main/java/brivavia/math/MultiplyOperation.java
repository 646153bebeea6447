/*
 * An Operation node whose operator is the one registered under "*".
 */
package brivavia.math;

import brivavia.search.Operator;

public class MultiplyOperation extends Operation {
  public MultiplyOperation() throws Exception {
    setOperateur(Operator.getOperator("*"));

  }
}
