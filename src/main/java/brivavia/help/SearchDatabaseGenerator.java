/*
 * Declares an empty public class that has no fields or methods.
 */
package brivavia.help;

public class SearchDatabaseGenerator {
}
