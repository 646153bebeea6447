/*
 * Declares an empty public class whose only member is a public no-argument constructor.
 */
package com.talvalix.security.transition.interfaces;


public class It {
  public It() {
  }
}
