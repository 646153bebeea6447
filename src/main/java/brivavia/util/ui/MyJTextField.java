/*
 * Text field that only adds a keepFocus flag, false until set.
 */
package brivavia.util.ui;

import javax.swing.JTextField;

class MyJTextField extends JTextField {
  boolean keepFocus = false;
}
