/*
 * Action listener that relays each action event to okPerformed on the SearchFieldControl passed to
 * its constructor, which both fields reference.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class SearchFieldControlClosure3 implements ActionListener  {
		final SearchFieldControl searchFieldControl;
		final SearchFieldControl outerControl;
		
		SearchFieldControlClosure3(SearchFieldControl searchFieldControl) {
			outerControl = searchFieldControl;
			this.searchFieldControl = outerControl;
		}

		public void actionPerformed(ActionEvent e) {
			outerControl.okPerformed(e);
		}
	}
