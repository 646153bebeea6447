/*
 * Declares an empty class with only a no-argument constructor.
 */
package brivavia.util;

public class FReport {

  public FReport() {}

}
