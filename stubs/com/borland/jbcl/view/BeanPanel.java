// Stand-in for Borland JBCL (com.borland.jbcl.view): a panel that reports a click as an action event.
package com.borland.jbcl.view;

import java.awt.AWTEventMulticaster;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class BeanPanel extends Panel {
    private ActionListener actionListener;

    public BeanPanel() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(BeanPanel.this, ActionEvent.ACTION_PERFORMED, getName()));
            }
        });
    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
}
