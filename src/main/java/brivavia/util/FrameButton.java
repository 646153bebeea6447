/*
 * Wires a button to a frame: clicking it shows the frame centered through Afficheur, and closing
 * the frame only hides it, so the same instance can be shown again.
 */
package brivavia.util;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Button that shows the given frame centered when clicked.
 */
public class FrameButton extends Button {

    DecoratedFrame frame;

    /**
     * jbInit dereferences frame, so a null frame makes it throw; the exception is printed and the
     * button is left without its listener.
     */
    public FrameButton(DecoratedFrame f) {
        try {
            frame = f;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // Turning off exit-on-close and hiding on windowClosing lets the frame be closed and
        // reopened through this button.
        frame.setExitOnClose(false);
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                frame_windowClosing(e);
            }
        });

        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                button_actionPerformed(e);
            }
        });
    }

    void frame_windowClosing(WindowEvent e) {
        frame.setVisible(false);
    }

    void button_actionPerformed(ActionEvent e) {
        Afficheur.showCenteredFrame(frame, true);
    }
}
