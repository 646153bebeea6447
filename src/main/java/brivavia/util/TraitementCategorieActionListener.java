/*
 * An action listener that runs the process belonging to the category currently selected in the
 * find module. It builds its access right from the category code when constructed. On each action
 * it shows the category's own process frame, or, when the category has none, treats the module's
 * current dataset as a Traitement and runs it.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;

public class TraitementCategorieActionListener
   extends TraitementAdapter implements ActionListener{

  static  Dictionnary res=Dictionnary.getDictionnary();
   protected Rigth rigth;
   private int ccat;
   private int codeOp;
   Traitement traitement;

  public TraitementCategorieActionListener() {
  }
  public TraitementCategorieActionListener(int cat,int op) {
   this.ccat=cat;
   this.codeOp=op;
   try {
    rigth = Rigth.getRigth(ccat);
   }
   catch (Exception exp1) {
    // When Rigth.getRigth fails, the right falls back to Rigth.getDefaultRigth() before the
    // exception is printed.
    if (rigth == null)
     rigth = Rigth.getDefaultRigth();
    exp1.printStackTrace();
   }
  }
  public void actionPerformed(ActionEvent e){
   doAction(e);
  }

  public void doAction(ActionEvent e) {
   // The find module is fetched on the first action and kept for later calls.
   if (fm == null) {
    fm = (LocalFindModule) FindModuleProvider.getFindModule();
   }
   try {
     Categorie c=fm.getCurrentCategorie();
   System.out.print("recupere es etats categorie "+c.getCode());
   TraitementFrame report=c.getProcessesFrame();
   if(report !=null){
    Afficheur.showCenteredFrame(report,true);
    return;
   }

   // Reached only when the category has no process frame; the current dataset must implement
   // Traitement, otherwise the cast fails and the exception is only printed.
   Traitement tr= (Traitement)fm.getCurrentDataset();

   tr.doAction(e);
   return;
   }

   catch (Exception exp) {
    exp.printStackTrace();
   }
  }
  /**
   * @param newCcat int
   * @uml.property  name="ccat"
   */
  public void setCcat(int newCcat) {
    ccat = newCcat;
  }
  /**
   * @uml.property  name="ccat"
   */
  public int getCcat() {
   return ccat;
  }
  /**
   * @param newCodeOp int
   * @uml.property  name="codeOp"
   */
  public void setCodeOp(int newCodeOp) {
    codeOp = newCodeOp;
  }
  /**
   * @uml.property  name="codeOp"
   */
  public int getCodeOp() {
   return codeOp;
  }
 
}
