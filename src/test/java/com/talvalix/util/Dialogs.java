package com.talvalix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Window;

/**
 * Runs a process's action on a thread of its own and closes the message boxes it shows until it
 * ends; returns their texts (each box's title first when asked, and the separator after each box).
 */
class Dialogs {

    /**
     * Walks nested containers depth first, so labels come in component order; each text is trimmed
     * and followed by one space, including the last.
     */
    static void texts(Container c, StringBuilder b) {
        for (Component x : c.getComponents()) {
            if (x instanceof Label)
                b.append(((Label) x).getText().trim()).append(' ');
            if (x instanceof Container)
                texts((Container) x, b);
        }
    }

    static String run(Runnable action, boolean titles, String separator) throws Exception {
        Thread t = new Thread(action);
        t.start();
        StringBuilder b = new StringBuilder();
        // Polls every 50 ms only while the action's thread lives; a box still showing after the
        // thread ends is neither read nor closed.
        while (t.isAlive()) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) {
                    if (titles)
                        b.append(((Dialog) w).getTitle()).append(": ");
                    texts(w, b);
                    b.append(separator);
                    // Disposing the box lets the action go on past it; without this a modal box
                    // keeps the thread alive until the test timeout.
                    w.dispose();
                }
            Thread.sleep(50);
        }
        return b.toString();
    }
}
