/*
 * Ends the session through UserMenuCreator.quitSession each time the action it is registered on
 * fires.
 */
package brivavia.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
	public ExitListener() { 
	}
	@Override
	public void actionPerformed(ActionEvent e) {
    UserMenuCreator.quitSession();
	}
}
