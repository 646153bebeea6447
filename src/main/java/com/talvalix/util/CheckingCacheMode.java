/*
 * Holds two string constants, IMPLICIT as "0" and EXPLICIT as "43200"; instances carry no state.
 */
package com.talvalix.util;

public class CheckingCacheMode
{
  public final static String IMPLICIT="0";
  public final static String EXPLICIT="43200";

  public CheckingCacheMode()
  {
  }
}
