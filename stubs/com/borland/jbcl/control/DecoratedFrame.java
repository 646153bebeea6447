// Stand-in for Borland JBCL (com.borland.jbcl.control): an AWT frame that closes itself (exit or dispose) on its close box.
package com.borland.jbcl.control;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** On closing: exits the JVM when exitOnClose (the default), else disposes when disposeOnClose (the default), else only hides. */
public class DecoratedFrame extends Frame {
    private boolean exitOnClose = true, disposeOnClose = true;

    public DecoratedFrame() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (exitOnClose) System.exit(0);
                else if (disposeOnClose) dispose();
                else setVisible(false);
            }
        });
    }

    public void setExitOnClose(boolean exitOnClose) {
        this.exitOnClose = exitOnClose;
    }

    public void setDisposeOnClose(boolean disposeOnClose) {
        this.disposeOnClose = disposeOnClose;
    }
}
