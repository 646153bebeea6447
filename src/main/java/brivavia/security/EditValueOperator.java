/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package brivavia.security;

public class EditValueOperator {
  public EditValueOperator() {
  }
}
