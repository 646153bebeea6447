/*
 * Gives access to a DataExpress EditListener through one getter.
 */
package brivavia.util;

import com.borland.dx.dataset.EditListener;

public interface EditListenable {
	public EditListener getEditListener();
}
