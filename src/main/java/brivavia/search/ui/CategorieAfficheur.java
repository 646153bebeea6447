/*
 * Creates a new CategorieFrame on each createFrame call.
 */
package brivavia.search.ui;

import com.borland.jbcl.control.DecoratedFrame;

import brivavia.util.Afficheur;

class CategorieAfficheur extends  Afficheur
{

	public DecoratedFrame createFrame ()
	{
		return new CategorieFrame ();
	}

}
