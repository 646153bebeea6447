package com.talvalix.security;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import brivavia.search.LocalFindModule;
import brivavia.security.User;

/**
 * The login panel shown while the screen is locked: only the user of the session, with his
 * password, unlocks it.
 */
public class ScreenLockerDialog extends JPanel {
    LocalFindModule fm;
    JTextField login = new JTextField(15);
    JPasswordField password = new JPasswordField(15);

    public ScreenLockerDialog(LocalFindModule fm) {
        this.fm = fm;
        setLayout(new GridLayout(2, 2, 4, 4));
        add(new JLabel(fm.trans("Login")));
        add(login);
        add(new JLabel(fm.trans("Mot de passe")));
        add(password);
        reinitialise();
    }

    /**
     * True when the login typed is the session's user and the password is his.
     */
    public boolean getConnexion() {
        User u = fm.getUser();
        // The login is trimmed and compared without case; with no user in the session, nothing
        // unlocks the screen.
        if (u == null || !u.getUserName().equalsIgnoreCase(login.getText().trim()))
            return false;
        // Only the session's own user is checked, never another account, even a valid one.
        return u.verifyPassword(new String(password.getPassword()));
    }

    /**
     * Empties the password and puts the session's login back.
     */
    public void reinitialise() {
        User u = fm.getUser();
        login.setText(u == null ? "" : u.getUserName());
        // The password is always emptied, so after a failed try it must be typed again in full.
        password.setText("");
    }
}
