/*
 * Processing step that imports links from a file whose path the user enters as its single
 * parameter. Construction takes the label, description and parameter name from the module's
 * default resources. actionPerformed passes control to doAction, and okPerformed reads parameter 0
 * and calls importer. importer checks the current category's right for non-administrators before
 * handing the path to an Importeur, which is created on first use and kept for later calls.
 */
package brivavia.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DateTextFormatter;
import brivavia.util.Dictionnary;
import brivavia.util.Importeur;
import brivavia.util.TraitementAdapter;

/**
classe qui lance l'import des liaisons a partir d'un fichier
*/
public class ImporterLiaisonsListener extends TraitementAdapter implements ActionListener{
  /**
   * Operation code passed to Rigth.check for the current category.
   */
  private int codeOp=265;
  static Dictionnary res=Dictionnary.getDictionnary();
  LocalFindModule lfm;
  DateTextFormatter dtf;
  Importeur importeur;
  public ImporterLiaisonsListener(LocalFindModule fm) {
    lfm=fm;
    this.setLibelle(fm.getDefaultResourceValue("importer_liaisons"));
    this.setDescription(fm.getDefaultResourceValue("description_importer_liaisons"));
    this.setParametres(new String[]{"chemin_fichier"},true);
  }
  public ImporterLiaisonsListener() {
    this((LocalFindModule)FindModuleProvider.getFindModule());
  }
  /**
    Lance l'import avec le chemin saisi
  */
  public void okPerformed(ActionEvent e) {

    // Errors are printed and reported through notifyError instead of propagating to the caller.
    try{
      String chemin=this.getParameterValue(0);
      importer(  chemin);
    }catch(Exception e1){e1.printStackTrace();this.notifyError(res.getString("Erreur"),e1);}
  }

  public void importer(String chemin) throws Exception{
    Rigth r=null;
    int ccat=lfm.getCurrentCategorie().getCode();
    if(!lfm.getUser().isAdministrator(lfm)){
      try{
        r=Rigth.getRigth(ccat);
      }catch(Exception exp1){
        // r is always still null here, because the assignment in the try never completes, so any
        // failure falls back to the default right.
        if(r==null) r=Rigth.getDefaultRigth();
        exp1.printStackTrace();
      }
      // If check throws, the import below is never reached.
      if(r!=null)r.check(codeOp,ccat);
    }
    if(importeur==null)importeur=new Importeur(lfm);

    importeur.importerDataSets(chemin);
  }
  public void actionPerformed(ActionEvent e) {
    this.doAction(e);
  }
}
