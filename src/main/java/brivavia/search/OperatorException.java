/*
 * Checked exception carrying a message; the operators here throw it for operations they do not
 * implement.
 */
package brivavia.search;

class OperatorException extends Exception {
  public OperatorException(String s) {
    super(s);
  }
}
