/*
 * Forwards each action event from the Cancel button to the package-private
 * NavigationPanel.buttonCancel1_actionPerformed.
 */
package brivavia.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationPanel_buttonCancel1_actionAdapter implements ActionListener{
  NavigationPanel adaptee;

  NavigationPanel_buttonCancel1_actionAdapter(NavigationPanel adaptee) {
    this.adaptee= adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonCancel1_actionPerformed(e);
  }
}
