/*
 * Checked exception that carries only a message.
 */
package brivavia.security;

public class CancelByUserException extends Exception {
 
public CancelByUserException(String string)
    {
        super(string);
 
    }	
}
