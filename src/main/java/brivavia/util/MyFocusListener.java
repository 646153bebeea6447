/*
 * Sends focus back to the candidate component whenever the listened component loses focus. Gaining
 * focus does nothing.
 */
package brivavia.util;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class MyFocusListener implements FocusListener {

	private Component candidate;
	MyFocusListener(Component candidate) {
        this.candidate = candidate;
    }
	
	public void focusGained(FocusEvent e) {
		
	}

	public void focusLost(FocusEvent e) {
		candidate.requestFocus();
	}

}
