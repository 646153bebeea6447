/*
 * Checked exception, raised with or without a message, carrying no other state.
 */
package brivavia.security;

public class NoRightException extends Exception{
  public NoRightException() {
  }

  public NoRightException(String msg) {
    super(msg);
  }
}
