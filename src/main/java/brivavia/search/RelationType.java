/*
 * Constants for the two relation type codes, UNIQUE and MANY.
 */
package brivavia.search;

public class RelationType {
  public static final String UNIQUE = "un";
  public static final String MANY = "n";
}
