/*
 * Checked exception carrying only a message, visible only within this package.
 */
package com.talvalix.util;

class SessionException extends Exception {

  public SessionException(String msg) {
    super(msg);
  }
}
