/*
 * Forwards key-typed and key-pressed events from the text field to its t_keyTyped and t_keyPressed
 * methods.
 */
package com.talvalix.autocompletion;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TalnDb_t_keyAdapter extends KeyAdapter
{
  private TalnDbTextField adaptee;
  TalnDb_t_keyAdapter(TalnDbTextField adaptee)
  {
    this.adaptee = adaptee;
  }


  public void keyTyped(KeyEvent e){
    adaptee.t_keyTyped(e);
  }

  public void keyPressed(KeyEvent keyEvent)
  {
  adaptee.t_keyPressed(keyEvent);
  }
}
