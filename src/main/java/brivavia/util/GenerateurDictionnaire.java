/*
 * A processing action that takes a category code and a file path as parameters. On OK, it has the
 * search module print the fields dictionary of that category, and shows any exception in an error
 * dialog.
 */
package brivavia.util;

import InterGest.util.Messager;

import java.awt.event.ActionEvent;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class GenerateurDictionnaire extends TraitementAdapter {

  public GenerateurDictionnaire(LocalFindModule lfm) {
    try {
      this.fm = lfm;
      // Parameter 0 is the category code and parameter 1 the path read by okPerformed.
      setParametres(new String[]{"code_categorie", "chemin_fichier_exclus"},true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    setLibelle(trans("Creer le dicionnaire de champs"));
  }

  public void okPerformed(ActionEvent e) {
    try {
      // Parameter 0 is parsed as an int, so a non-numeric code throws NumberFormatException, which
      // the catch below shows.
      fm.printFieldsDictionary(Categorie.get(Integer.
                                             parseInt(getParameterValue(0))),
                               getParameterValue(1));
    }
    catch (Exception exp) {
      exp.printStackTrace();
      Messager.messageDlg("Erreur!", exp.getMessage(), 1);
    }
  }
}
