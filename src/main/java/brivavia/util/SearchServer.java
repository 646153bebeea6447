/*
 * Empty public class with no fields, methods or declared constructors.
 */
package brivavia.util;

public class SearchServer {
}
