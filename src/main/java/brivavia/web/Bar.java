/*
 * An HtmlElement whose getCode always returns the empty string.
 */
package brivavia.web;

public class Bar extends HtmlElement {
	public String getCode(){
		return "";
	}
}
