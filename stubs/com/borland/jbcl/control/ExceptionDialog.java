// Stand-in for Borland JBCL (com.borland.jbcl.control): a dialog showing an exception's message and stack trace.
package com.borland.jbcl.control;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionDialog extends Dialog {
    public ExceptionDialog(Frame owner, String title, Throwable ex, boolean modal) {
        super(owner, title, modal);
        setLayout(new BorderLayout());
        add(new Label(String.valueOf(ex == null ? "" : ex.getMessage())), BorderLayout.NORTH);
        StringWriter trace = new StringWriter();
        if (ex != null) ex.printStackTrace(new PrintWriter(trace));
        TextArea details = new TextArea(trace.toString(), 10, 60);
        details.setEditable(false);
        add(details, BorderLayout.CENTER);
        Button ok = new Button("OK");
        ok.addActionListener(e -> dispose());
        Panel south = new Panel();
        south.add(ok);
        add(south, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(owner);
    }
}
