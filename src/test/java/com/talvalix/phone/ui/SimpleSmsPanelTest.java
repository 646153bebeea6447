/*
 * Drives the SMS panel end to end. The test starts the panel through its main and finds the
 * showing frame whose first component is the panel. It then points the panel's sender properties
 * at a local SmsGateway, fills the fields on the event thread and queues a click on the send
 * button. closeMessageBox polls the open windows for the option pane the click shows. The fields
 * gateway and frame are shared with stop, which releases them after the test whatever its outcome.
 */
package com.talvalix.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import smsgateway.SmsGateway;

/**
 * The small SMS window (its main, with the Clickatell sender) sends the text to each number
 * of its recipients through the gateway (the stand-in on loopback) and says so in a message box.
 */
public class SimpleSmsPanelTest {

    SmsGateway gateway;
    Frame frame;

    /**
     * Each field is null-checked because the test may fail before setting it, and because the test
     * clears gateway itself once it has stopped it.
     */
    @After
    public void stop() {
        if (gateway != null)
            gateway.stop();
        if (frame != null)
            frame.dispose();
    }

    /**
     * Searches the component tree depth first and returns the first JOptionPane met, or null when
     * none is nested anywhere in c.
     */
    static JOptionPane findOptionPane(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JOptionPane)
                return (JOptionPane) k;
            if (k instanceof Container) {
                JOptionPane p = findOptionPane((Container) k);
                if (p != null)
                    return p;
            }
        }
        return null;
    }

    /** Waits for the message box, closes it and gives its text. */
    static String closeMessageBox() throws Exception {
        // Up to 100 rounds of 100 ms, so it waits about ten seconds before giving up with null.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane p = findOptionPane((JDialog) w);
                    if (p != null) {
                        // String.valueOf gives the text "null" for a null message instead of
                        // failing.
                        String text = String.valueOf(p.getMessage());
                        // Disposing the modal box lets the click that opened it return on the
                        // event thread.
                        w.dispose();
                        return text;
                    }
                }
            Thread.sleep(100);
        }
        return null;
    }

    @Test(timeout = 30000)
    public void sendsToEachRecipient() throws Exception {
        // The panel needs a real display, so a headless run skips the test instead of failing it.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        gateway = new SmsGateway(0, null);
        SimpleSmsPanel.main(new String[0]);
        final SimpleSmsPanel[] panel = new SimpleSmsPanel[1];
        // Every frame of the JVM is checked; if several hold a panel, the last one found is kept.
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getComponentCount() > 0 && f.getComponent(0) instanceof SimpleSmsPanel) {
                frame = f;
                panel[0] = (SimpleSmsPanel) f.getComponent(0);
            }
        assertNotNull(panel[0]);
        // The sender reads its address and credentials from these properties, so they are set
        // before the click; the path ends in http/sendmsg, which is the path each received request
        // shows below.
        panel[0].smss.setProperty("mail.sms.clickatell.url", gateway.getUrl() + "http/sendmsg");
        panel[0].smss.setProperty("mail.sms.user", "societe");
        panel[0].smss.setProperty("mail.sms.password", "secret");
        panel[0].smss.setProperty("mail.sms.api_id", "42");
        // invokeAndWait makes sure the fields hold their text before the click is queued.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0].from.setText("237699000000");
                // Two numbers separated by a comma; the expected result below holds one request
                // per number, in the order written.
                panel[0].texDestinataires.setText("237650000001, 237650000002");
                panel[0].textMessage.setText("Livraison demain");
            }
        });
        // invokeLater, not invokeAndWait, because the click shows a modal box that would block
        // this thread until closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel[0].benvoyer.doClick();
            }
        });
        assertEquals("Sms envoy\u00e9", closeMessageBox());
        List<String> got = new ArrayList<String>();
        for (SmsGateway.Received r : gateway.getReceived())
            got.add(r.toString());
        // Both requests carry the same credentials and text and differ only in the to parameter.
        assertEquals("[/http/sendmsg {user=societe, password=secret, api_id=42, to=237650000001, text=Livraison demain},"
                + " /http/sendmsg {user=societe, password=secret, api_id=42, to=237650000002, text=Livraison demain}]", got.toString());

        // the gateway can't be reached: the error is shown
        gateway.stop();
        // Cleared so that stop does not stop the gateway a second time.
        gateway = null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel[0].benvoyer.doClick();
            }
        });
        String err = closeMessageBox();
        assertNotNull(err);
        // Only checks that the error differs from the success text; its exact wording is left
        // open.
        assertEquals(false, err.equals("Sms envoy\u00e9"));
    }
}
