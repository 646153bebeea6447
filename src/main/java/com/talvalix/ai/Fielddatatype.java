package com.talvalix.ai;

/**
 * Numeric test on data type codes.
 */
public class Fielddatatype {

  // data type codes treated as numeric
  public static boolean isNumeric(int type) {
    boolean bool = (type == 4) || (type == 7) || (type == 3) ||
        (type == 6) || (type == 5) || (type == 10) ||
        (type == 2);
    return bool;
  }
}
