// Stand-in for Borland JBCL (com.borland.jbcl.control): a (bevelled) panel that reports a click as an action event.
package com.borland.jbcl.control;

import java.awt.AWTEventMulticaster;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Draws no bevel border, unlike JBCL's BevelPanel.
 */
public class BevelPanel extends Panel {
    private ActionListener actionListener;

    public BevelPanel() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(BevelPanel.this, ActionEvent.ACTION_PERFORMED, getName()));
            }
        });
    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
}
