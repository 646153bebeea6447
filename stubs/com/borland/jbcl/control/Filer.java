// Stand-in for Borland JBCL (com.borland.jbcl.control): a file chooser wrapping java.awt.FileDialog.
package com.borland.jbcl.control;

import java.awt.FileDialog;
import java.awt.Frame;

/** Mode 0 opens (FileDialog.LOAD), 1 saves (FileDialog.SAVE). getFile() is null when cancelled. */
public class Filer {
    private Frame frame;
    private int mode = FileDialog.LOAD;
    private String file, directory;

    public Filer() {
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVisible(boolean visible) {
        if (visible) show();
    }

    /** Shows the modal file dialog and keeps the chosen file and directory. */
    public void show() {
        FileDialog d = new FileDialog(frame == null ? new Frame() : frame, null, mode);
        d.setVisible(true);
        file = d.getFile();
        directory = d.getDirectory();
        d.dispose();
    }

    public String getFile() {
        return file;
    }

    public String getDirectory() {
        return directory;
    }
}
