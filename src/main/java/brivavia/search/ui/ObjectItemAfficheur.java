/*
 * Creates a new ItemFrame per call with both navigation and keywords buttons disabled.
 */
package brivavia.search.ui;

import com.borland.jbcl.control.DecoratedFrame;

import brivavia.util.Afficheur;

class ObjectItemAfficheur extends Afficheur
{

	public DecoratedFrame createFrame()
	{
		ItemFrame f = new ItemFrame();
		f.disableNavigationButtons();
		return f;
	}
}
