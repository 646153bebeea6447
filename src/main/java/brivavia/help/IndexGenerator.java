/*
 * Declares an empty public class with no fields or methods.
 */
package brivavia.help;

public class IndexGenerator {
}
