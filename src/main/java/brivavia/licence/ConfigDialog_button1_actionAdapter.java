/*
 * Forwards the dialog's OK button action to ConfigDialog.button1_actionPerformed; the listener is
 * registered in jbInit.
 */
package brivavia.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigDialog_button1_actionAdapter
    implements java.awt.event.ActionListener {
  ConfigDialog adaptee;

  ConfigDialog_button1_actionAdapter(ConfigDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.button1_actionPerformed(e);
  }
}
