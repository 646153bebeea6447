/*
 * Checked exception that takes an optional message and adds no fields.
 */
package brivavia.search;

public class SessionToCloseException extends Exception
{
	public SessionToCloseException(String s) {
		super(s);
	}
	public SessionToCloseException() {
	}
}
