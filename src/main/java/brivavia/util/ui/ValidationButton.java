package brivavia.util.ui;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import brivavia.util.Validable;

/**
 * A button that validates or cancels its window: it listens to its own clicks, and the subclass
 * hands them to the Validable (by default the parent window when it is one).
 */
public abstract class ValidationButton extends JButton implements ActionListener {
    protected Validable val;

    /**
     * Registers itself as its own listener, so every click reaches the subclass's actionPerformed.
     */
    public ValidationButton() {
        addActionListener(this);
    }
}
