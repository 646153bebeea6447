/*
 * Action listener that relays each action event to btCache_actionPerformed on the
 * SearchFieldControl given at construction, which both fields reference.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class SearchFieldControlClosure5 implements ActionListener  {
		final SearchFieldControl searchFieldControl;
		final SearchFieldControl outerControl;
		
		SearchFieldControlClosure5(SearchFieldControl searchFieldControl) {
			outerControl = searchFieldControl;
			this.searchFieldControl = outerControl;
		}

		public void actionPerformed(ActionEvent e) {
			outerControl.btCache_actionPerformed(e);
		}
	}
