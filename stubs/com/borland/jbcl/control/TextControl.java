// Stand-in for Borland JBCL (com.borland.jbcl.control): a read-only text.
package com.borland.jbcl.control;

import javax.swing.JLabel;

public class TextControl extends JLabel {
    public TextControl() {
    }
}
