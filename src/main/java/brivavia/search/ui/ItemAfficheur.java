/*
 * Creates a new ItemFrame per call, set to category code 1 with the keywords button disabled.
 */
package brivavia.search.ui;

import com.borland.jbcl.control.DecoratedFrame;

import brivavia.util.Afficheur;

class ItemAfficheur   extends Afficheur
{

	public DecoratedFrame createFrame ()
	{
    ItemFrame iframe = new ItemFrame ();
    iframe.setCodeCategorie (1);
    iframe.disableKeywordButton ();
    return iframe;
	}
}
