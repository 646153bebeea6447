/*
 * Starts a MsgThread and finds its dialog among the open AWT windows by title. It then checks the
 * label and the OK button, checks that the thread is still waiting after 300 ms, and checks that
 * the thread ends once an OK action event is dispatched.
 */
package com.talvalix.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;

import org.junit.Assume;
import org.junit.Test;

import brivavia.util.ui.Components;

/**
 * MsgThread shows an error message in a modal box on its own thread; the thread ends when the
 * user presses OK. Needs a display (run under xvfb-run); skipped without one.
 */
public class MsgThreadTest {

    /**
     * Polls the open windows up to 100 times, 50 ms apart, so a dialog has about five seconds to
     * appear; returns null if none with that title is showing.
     */
    private static Dialog findDialog(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
                    return (Dialog) w;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void messageBoxWaitsForOk() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        MsgThread t = new MsgThread("Envoi impossible");
        t.start();
        Dialog d = findDialog("Envoi impossible");
        assertNotNull("message box not shown", d);
        assertEquals(" erreur", Components.find(d, Label.class).getText());
        Button ok = Components.find(d, Button.class);
        assertEquals("OK", ok.getLabel());
        // The thread not ending within 300 ms shows that it blocks on the box.
        t.join(300);
        assertTrue("returned before a button was pressed", t.isAlive());
        // Sends the button the same event a click would fire, without moving the mouse.
        ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
        t.join(5000);
        assertFalse("thread still waiting after OK", t.isAlive());
    }
}
