/*
 * Declares an empty public class, with no members of any kind.
 */
package brivavia.help;

public class TocGenerator {
}
