/*
 * Ends the user session through UserMenuCreator whenever its action fires.
 */
package brivavia.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuitListener implements ActionListener {


    public void actionPerformed(ActionEvent e) {

        UserMenuCreator.quitSession();

    }

}
