/*
 * Forwards key typed and key pressed events from the text area to the Gui that created it.
 */
package com.talvalix.autocompletion;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Gui_t_keyAdapter extends KeyAdapter {
  private Gui adaptee;
  Gui_t_keyAdapter(Gui adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.t_keyTyped(e);
  }
  public void keyPressed(KeyEvent keyEvent) {
    adaptee.t_keyPressed(keyEvent);
  }
}
