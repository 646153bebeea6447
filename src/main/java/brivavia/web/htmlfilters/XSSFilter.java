/*
 * An empty public class that declares no fields, constructors or methods.
 */
package brivavia.web.htmlfilters;

public class XSSFilter {

}
