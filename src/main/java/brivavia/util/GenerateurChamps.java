/*
 * A processing action, labelled through the translator, that on OK asks Categorie to create the
 * security fields and shows any exception in an error dialog.
 */
package brivavia.util;

import InterGest.util.Messager;

import java.awt.event.ActionEvent;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class GenerateurChamps extends TraitementAdapter {

  public GenerateurChamps(LocalFindModule lfm) {
    try {
      this.fm = lfm;
    }  catch (Exception e) {
      e.printStackTrace();
    }
    setLibelle(trans("Creer les champs de securite"));

  }

  public void okPerformed(ActionEvent e) {
    try {
      // Static call that takes no parameter, so the action ignores any category or input.
      Categorie.createSecurityFields();

    }
    catch (Exception exp) {
      exp.printStackTrace();
      // The exception message is shown to the user instead of being propagated.
      Messager.messageDlg("Erreur!", exp.getMessage(), 1);
    }
  }
}
