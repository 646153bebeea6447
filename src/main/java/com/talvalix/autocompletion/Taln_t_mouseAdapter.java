/*
 * Forwards mouse presses and releases to the wrapped TalnPanel's t_mousePressed and
 * t_mouseReleased; every other mouse event keeps MouseAdapter's empty default.
 */
package com.talvalix.autocompletion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Taln_t_mouseAdapter extends MouseAdapter {
  private TalnPanel adaptee;
  Taln_t_mouseAdapter(TalnPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent mouseEvent) {
    adaptee.t_mousePressed(mouseEvent);
  }
  public void mouseReleased(MouseEvent mouseEvent) {
    adaptee.t_mouseReleased(mouseEvent);
  }
}
