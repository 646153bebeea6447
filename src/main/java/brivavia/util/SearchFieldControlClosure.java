/*
 * Key listener for a SearchFieldControl that reacts only to key releases.
 */
package brivavia.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

	class SearchFieldControlClosure extends KeyAdapter {
		final SearchFieldControl searchFieldControl;
		final SearchFieldControl outerControl;
		
		SearchFieldControlClosure(SearchFieldControl searchFieldControl) {
			outerControl = searchFieldControl;
			this.searchFieldControl = outerControl;
		}

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent keyEvent) {
		}

		public void keyReleased(KeyEvent e) {
			// F4, or any key while autoCompleteur is null, goes to fieldControl_keyReleased; every
			// other released key goes to the autocompleter's t_keyTyped.
			if ((e.getKeyCode() != KeyEvent.VK_F4) && (outerControl.autoCompleteur != null)){
			outerControl.autoCompleteur.t_keyTyped(e);	
			}
			else outerControl.fieldControl_keyReleased(e);
		}
	}
