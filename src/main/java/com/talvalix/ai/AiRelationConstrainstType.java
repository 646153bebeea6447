/*
 * Single-letter codes for a relation rule's effect: ignore, restrict or cascade.
 */
package com.talvalix.ai;

public class AiRelationConstrainstType {
  /**
   * ignore
   */
  public static final String IGNORE = "i";
  /**
   * restricte
   */
  public static final String RESTRICT = "r";
  /**
   * cascader
   */
  public static final String CASCADE = "c";

}
