/*
 * Forwards mouse presses and releases to TalnPanel2's t_mousePressed and t_mouseReleased; other
 * mouse events keep MouseAdapter's empty defaults.
 */
package com.talvalix.autocompletion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Taln2_t_mouseAdapter extends MouseAdapter {

    private TalnPanel2 adaptee;

  Taln2_t_mouseAdapter(TalnPanel2 adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent mouseEvent) {
    adaptee.t_mousePressed(mouseEvent);
  }

  public void mouseReleased(MouseEvent mouseEvent) {
    adaptee.t_mouseReleased(mouseEvent);
  }

}
