/*
 * Forwards key presses and typed keys to a SearchFieldControlAutoComplete's t_keyPressed and
 * t_keyTyped; key releases use KeyAdapter's empty default.
 */
package com.talvalix.autocompletion;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchFieldControlAutoComplete_t_keyAdapter extends KeyAdapter {

    private SearchFieldControlAutoComplete adaptee;

  public SearchFieldControlAutoComplete_t_keyAdapter(SearchFieldControlAutoComplete adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent keyEvent) {
    adaptee.t_keyPressed(keyEvent);
  }

  public void keyTyped(KeyEvent e) {
    adaptee.t_keyTyped(e);
  }

}
