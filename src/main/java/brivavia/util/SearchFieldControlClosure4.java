/*
 * Action listener that relays each action event to buttonSearch_actionPerformed on the
 * SearchFieldControl given at construction, which both fields reference.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class SearchFieldControlClosure4 implements ActionListener  {
		final SearchFieldControl searchFieldControl;
		final SearchFieldControl outerControl;
		
		SearchFieldControlClosure4(SearchFieldControl searchFieldControl) {
			outerControl = searchFieldControl;
			this.searchFieldControl = outerControl;
		}

		public void actionPerformed(ActionEvent e) {
			outerControl.buttonSearch_actionPerformed(e);
		}
	}
