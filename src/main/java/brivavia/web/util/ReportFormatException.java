/*
 * Checked exception carrying a message, raised for template directives found out of place.
 */
package brivavia.web.util;

public class ReportFormatException extends Exception {
	public ReportFormatException(String s) { super(s); }
}
