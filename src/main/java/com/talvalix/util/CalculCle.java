/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.talvalix.util;

public class CalculCle {


  public CalculCle() {
  }

}
