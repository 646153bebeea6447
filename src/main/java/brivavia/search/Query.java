/*
 * Empty public class with no fields or methods.
 */
package brivavia.search;

public class Query {
}
