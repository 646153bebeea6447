/*
 * Forwards key presses and typed keys to a TalnPanel2; key releases keep KeyAdapter's empty
 * default.
 */
package com.talvalix.autocompletion;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Taln2_t_keyAdapter extends KeyAdapter {

    private TalnPanel2 adaptee;

  Taln2_t_keyAdapter(TalnPanel2 adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent keyEvent) {
    adaptee.t_keyPressed(keyEvent);
  }

  public void keyTyped(KeyEvent e) {
    adaptee.t_keyTyped(e);
  }

}
