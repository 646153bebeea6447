/*
 * Public class with a no-argument constructor, no fields and no behaviour.
 */
package brivavia.security;

public class NewClass {
  public NewClass() {

  }
}
