/*
 * Yields value and display-name pairs that HtmlList turns into options.
 */
package brivavia.web;

public interface HtmlListIterator extends Iterator{
	public String getValue();
	public String getName();
}
