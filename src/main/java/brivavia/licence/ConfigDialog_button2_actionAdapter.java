/*
 * Forwards the dialog's Cancel button action to ConfigDialog.button2_actionPerformed, which
 * disposes the dialog.
 */
package brivavia.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigDialog_button2_actionAdapter
    implements java.awt.event.ActionListener {
  ConfigDialog adaptee;

  ConfigDialog_button2_actionAdapter(ConfigDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.button2_actionPerformed(e);
  }
}
