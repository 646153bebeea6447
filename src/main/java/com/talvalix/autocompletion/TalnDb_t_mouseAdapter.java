/*
 * Forwards mouse presses and releases on the text field to its t_mousePressed and t_mouseReleased
 * methods, which turn the click into an estimated caret pixel position.
 */
package com.talvalix.autocompletion;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TalnDb_t_mouseAdapter extends MouseAdapter
{
  private TalnDbTextField adaptee;
  TalnDb_t_mouseAdapter(TalnDbTextField adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent mouseEvent)
  {
    adaptee.t_mousePressed(mouseEvent);
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
    adaptee.t_mouseReleased(mouseEvent);
  }
}
