/*
 * String constants naming four cache levels, compared as text rather than as numbers.
 */
package brivavia.search;

public class CacheOption {
  public CacheOption() {
  }

  public static final String NO_CACHE="0";
  public static final String PARTIAL_CACHE="1";
  public static final String SMART_CACHE="2";
  public static final String CACHE_ALL="4";

}
