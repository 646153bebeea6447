/*
 * Declares an empty public class without any members or behaviour.
 */
package brivavia.help;

public class MapGenerator {
}
