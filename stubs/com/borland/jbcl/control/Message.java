// Stand-in for Borland JBCL (com.borland.jbcl.control): a modal message box (a plain class wrapping a Dialog) returning the pressed button.
package com.borland.jbcl.control;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Button sets as the callers use them: 1 = OK; 9 = Yes/No; any other = OK/Cancel.
 * getResult() is 1 for OK or Yes, 0 for No, Cancel or a closed window.
 */
public class Message {
    protected Dialog dialog;
    private final String message;
    private int buttonSet = 1;
    private int result;

    public Message(Frame frame, String title, String message) {
        dialog = new Dialog(frame, title, true);
        this.message = message;
    }

    public void setButtonSet(int buttonSet) {
        this.buttonSet = buttonSet;
    }

    public int getResult() {
        return result;
    }

    /** Shows the message and waits until a button is pressed or the window is closed. */
    public void show() {
        String[] labels = buttonSet == 1 ? new String[]{"OK"} : buttonSet == 9 ? new String[]{"Oui", "Non"} : new String[]{"OK", "Annuler"};
        dialog.removeAll();
        dialog.setLayout(new BorderLayout());
        TextArea text = new TextArea(message == null ? "" : message, 6, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        text.setEditable(false);
        dialog.add(text, BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout());
        result = 0;
        for (int i = 0; i < labels.length; i++) {
            Button b = new Button(labels[i]);
            int value = i == 0 ? 1 : 0;
            b.addActionListener(e -> {
                result = value;
                dialog.dispose();
            });
            buttons.add(b);
        }
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.dispose();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
