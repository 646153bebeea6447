/*
 * Forwards mouse presses and releases on the text area to Gui, which uses them to re-estimate the
 * caret position for the popup.
 */
package com.talvalix.autocompletion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Gui_t_mouseAdapter extends MouseAdapter {
  private Gui adaptee;
  Gui_t_mouseAdapter(Gui adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent mouseEvent) {
    adaptee.t_mousePressed(mouseEvent);
  }
  public void mouseReleased(MouseEvent mouseEvent) {
    adaptee.t_mouseReleased(mouseEvent);
  }
}
