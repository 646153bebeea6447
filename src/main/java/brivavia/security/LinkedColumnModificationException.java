/*
 * Checked exception that carries only a message and adds no state.
 */
package brivavia.security;

public class LinkedColumnModificationException extends Exception{
  public LinkedColumnModificationException(String msg) {
    super(msg);
  }
}
