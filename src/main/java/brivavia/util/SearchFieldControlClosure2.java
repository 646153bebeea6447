/*
 * Action listener that forwards each action to fieldControl_actionPerformed on the wrapped
 * SearchFieldControl, passing null for the three extra arguments and false.
 */
package brivavia.util;

import InterGest.util.Messager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class SearchFieldControlClosure2 implements ActionListener {
		final SearchFieldControl searchFieldControl;
		final SearchFieldControl outerControl;
		
		SearchFieldControlClosure2(SearchFieldControl searchFieldControl) {
			outerControl = searchFieldControl;
			this.searchFieldControl = outerControl;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				outerControl.fieldControl_actionPerformed(e, null, null, null,
						false);
			} catch (Exception exx) {
				// Failures are printed and shown in an alert dialog, not rethrown.
				exx.printStackTrace();
				String message = exx.getMessage();
				Messager.messageDlg(message, Dictionnary.getString("Alerte_1"),
						1);
			}
		}
	}
