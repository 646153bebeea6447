/*
 * Declares a single method that gives a designable column's caption cell.
 */
package brivavia.web;

public interface HtmlColumnDesignable {
	public HtmlCell getCaptionCell();

}
