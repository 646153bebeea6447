/*
 * Holds integer constants for cumul modes and value validation kinds.
 */
package brivavia.util;

public class CumulMode {
  public static final int STANDARD = 1;
  public static final int ALL = 2; // Tout
  public static final int VALID_BOOLEAN = 2;
  public static final int VALID_STRING = 3;
}
