/*
 * Callback contract for controls bound to a column: init receives string parameters, then
 * actionPerformed handles each control event.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.ColumnAware;

import java.awt.Component;
import java.awt.Container;
import java.util.Hashtable;

public interface ColumnAwareControlListener {
	void actionPerformed(ColumnAware column, Container container,
			Component control) throws Exception;

	/**
	 * Initialisation du listener
	 *
	 * @param params
	 *            parametres
	 */
	void init(Hashtable<String, String> params);

}
