/*
 * Forwards window-closing events to ConfigDialog.this_windowClosing, which disposes the dialog.
 */
package brivavia.licence;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfigDialog_this_windowAdapter
    extends java.awt.event.WindowAdapter {
  ConfigDialog adaptee;

  ConfigDialog_this_windowAdapter(ConfigDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
