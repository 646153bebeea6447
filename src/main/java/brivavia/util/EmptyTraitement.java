/*
 * Traitement with no effect: an empty label, the same empty description and an action that does
 * nothing.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

public class EmptyTraitement implements Traitement {
	/* (non-Javadoc)
	 * @see brivavia.util.Traitement#getLibelle()
	 */
	public String getLibelle() {
		return "";
	}

	/* (non-Javadoc)
	 * @see brivavia.util.Traitement#getDescription()
	 */
	public String getDescription() {
		// Built from getLibelle, so a subclass changing the label changes this too.
		return getLibelle();
	}

	/* (non-Javadoc)
	 * @see brivavia.util.Traitement#doAction(java.awt.event.ActionEvent)
	 */
	public void doAction(ActionEvent e) {	
	}

}
