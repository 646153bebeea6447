/*
 * Declares a grid type with no members of its own, so it renders exactly as HtmlGrid.
 */
package brivavia.web;

public class HtmlEditableGrid  extends HtmlGrid {
}
