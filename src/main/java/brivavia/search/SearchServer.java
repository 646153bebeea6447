/*
 * Empty public class with no fields, constructors of its own or methods.
 */
package brivavia.search;

public class SearchServer 
{
}
