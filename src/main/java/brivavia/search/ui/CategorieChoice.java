/*
 * Choice listing categories by label. fill replaces the items and stores the Vector in objets
 * while isFilling is raised, so the selected entry maps back to a Categorie whose code
 * getSelectedCode returns.
 */
package brivavia.search.ui;

import java.util.Vector;

import brivavia.search.Categorie;
import brivavia.util.ObjectChoice;

class CategorieChoice extends  ObjectChoice
{

  public int getSelectedCode ()
  {
    return ((Categorie)getSelectedObject()).getCode();
  }

  public void fill (Vector categories)
  {
    isFilling = true;
		getItemCount();
    removeAll();
    if (categories!=null) for (int i=0; i<categories.size(); i++)
      addItem (((Categorie)categories.elementAt(i)).getLibelle());
    objets = categories;
    isFilling = false;
  }

}
