/*
 * Forwards each action event from the OK button to the package-private
 * NavigationPanel.buttonOk1_actionPerformed.
 */
package brivavia.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationPanel_buttonOk1_actionAdapter implements ActionListener{
  NavigationPanel adaptee;

  NavigationPanel_buttonOk1_actionAdapter(NavigationPanel adaptee) {
    this.adaptee= adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonOk1_actionPerformed(e);
  }
}
