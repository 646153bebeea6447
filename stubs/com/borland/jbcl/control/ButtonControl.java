// Stand-in for Borland JBCL (com.borland.jbcl.control): a push button.
package com.borland.jbcl.control;

import java.awt.Button;

public class ButtonControl extends Button {
    public ButtonControl() {
    }
}
