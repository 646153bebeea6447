/*
 * Action that loads categories into the find module from descriptor text entered as its single
 * memo parameter, then tells the user it finished or shows the error.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;

public class ChargeurCategorie extends TraitementAdapter{
	public ChargeurCategorie(LocalFindModule lfm){
	try{
		fm=lfm;
 		}
  catch(Exception e){e.printStackTrace();}
  setLibelle(trans("Charger_les_categories"));
  setDescription(trans("Cree_les_categories_a_partir_de_leur_description"));
  setParametres(new String[]{"memo_description"},true);
 }

 public void okPerformed(ActionEvent e){
  try{
   // Parameter 0 is the memo_description text declared in the constructor.
   fm.loadCategoriesFromDescriptor(getParameterValue(0));
   notifyUser("OK","End");
  }
  catch(Exception exp){exp.printStackTrace();
  		notifyError("Erreur!",exp);
  }
 }
 
}
