/*
 * Checked exception built from another exception; the constructor keeps nothing.
 */
package brivavia.web;

public class HtmlIOException extends java.lang.Exception
	{
	public HtmlIOException(Exception e)
		{
		}
	}
