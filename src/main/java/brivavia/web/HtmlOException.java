/*
 * Empty class with no fields, constructors or methods.
 */
package brivavia.web;

public class HtmlOException {
}
