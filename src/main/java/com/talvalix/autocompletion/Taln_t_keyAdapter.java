/*
 * Forwards key typed and key pressed events to the wrapped TalnPanel's t_keyTyped and
 * t_keyPressed; key releases keep KeyAdapter's empty default.
 */
package com.talvalix.autocompletion;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Taln_t_keyAdapter extends KeyAdapter {
  private TalnPanel adaptee;
  Taln_t_keyAdapter(TalnPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.t_keyTyped(e);
  }
  public void keyPressed(KeyEvent keyEvent)
  {
      adaptee.t_keyPressed(keyEvent);
  }
}
