/*
 * A process that transfers a right (code droit) to a user group through the rights data set. Input
 * comes from three places: the parameter form in okPerformed, a map of strings in process(Map), or
 * command-line arguments in main. All three reach process(int, int). avoirDroitGroupe is a
 * separate membership and role check on the user-group data set.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TransfererDroit extends TraitementAdapter{
  private static String CODE_DROIT="code_droit" ;
  private static String CODE_GROUPE="zoom_code_1050_groupe" ;
  boolean useDecimalForInt;

  public TransfererDroit(LocalFindModule lfm){
    fm = lfm;
    setLibelle(trans("Transferer droit"));
    setParametres(new String[]{CODE_GROUPE, CODE_DROIT},true);
    Parametre p = getParametres()[0];
    useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);
    // The mdal.usedecimalforint setting gives both parameter columns the same type: BIGDECIMAL
    // when true, INT otherwise.
    p.getColumn().setDataType(useDecimalForInt?Variant.BIGDECIMAL:Variant.INT);
    p = getParametres()[1];
    p.getColumn().setDataType(useDecimalForInt?Variant.BIGDECIMAL:Variant.INT);
    setDescription(trans("Transferer le droit. Laisser le code droit vide pour le droit selectionné"));
  }

    public void okPerformed(ActionEvent e) {
    try{
      DataSet ds = getParametersDataSet();
      int codedroit = SimpleDataSet.getAsInt(ds, CODE_DROIT) ;
      int codegroupe = SimpleDataSet.getAsInt(ds, CODE_GROUPE) ;
      process(codedroit , codegroupe);
      // This is reached only if process did not throw; any exception is reported through
      // notifyError instead.
      notifyUserCorrectProcessEnd();
    }catch(Exception exp){
      notifyError(trans("Erreur"), exp);
    }
  }

  public void process(int codeDroit , int codeGroupe) throws Exception{
    // The process's own data set is used when one is attached; otherwise the find module's shared
    // data set for the rights category is used.
    DroitDataSet dds = (DroitDataSet)getDataSet();
    if(dds==null){
      dds = (DroitDataSet)fm.getDataSet(DroitDataSet.CODE_CATEGORIE);
    }
    
    dds.transfererDroit(codeDroit, codeGroupe);
  }

    /**
     * vérifie l'appartenance active de l'utilisateur au groupe
     * @param codeUtilisateur code de l'utilisateur
     * @param codeGroupe code du groupe
     * @return true si le code utilisateur lu vaut 1
     * @throws Exception si l'utilisateur est inconnu ou si l'opération est interdite
     */
  public boolean avoirDroitGroupe(int  codeUtilisateur ,int  codeGroupe)throws Exception{
    boolean trouve=false;
    UsergroupDataSet ugds = (UsergroupDataSet)getDataSet();
    if(ugds==null){
      ugds = (UsergroupDataSet)fm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
    }
    // Only active rows matching both the user and the group are selected, with the codes passed as
    // strings.
    ugds.select(new String[]{Fusergroup.Code_utilisateur, Fusergroup.Code_groupe, Fusergroup.Statutvie},
    new String[]{"=", "=", "="},
    new String[]{codeUtilisateur+"" ,codeGroupe+"", ValeurStatutVie.ACTIF  }
    ,true);

    // When no active membership row exists, the method throws instead of returning false.
    if(ugds.getRowCount()==0)throw  new Exception(trans("utilisateur inconnue"));
    int code = ugds.getCodeUtilisateur();
    // Only a code of 1 returns true. A code of 4 for the group's creator returns false without any
    // check. A code of 2 with role 2 throws, and so does a code of 3 for any group other than 2.
    // Every other case returns false.
    if(code==1  )trouve=true;
    else
    if(code!=4 || codeUtilisateur!= ugds.getCodeCreateur()){
      if(code==2 && ugds.getCodeRoleUtilisateur().equals(2)  ){
        throw new Exception("Operation interdite");
      }
      if(code==3 &&  codeGroupe !=2) throw new Exception("operation interdite");
    }

   return trouve;
  }


    public void process(Map params) throws Exception {
      // Both values must be strings holding an int. A missing key gives null, and parseInt then
      // throws NumberFormatException.
      String code_droit = (String)params.get("CODE_DROIT");
      String code_groupe = (String)params.get("CODE_GROUPE");
      process(Integer.parseInt(code_droit) , Integer.parseInt(code_groupe));
    }

    public static void main(String[] args)throws Exception {
      LocalFindModule lfm = MainClass.getFindModule();
      // the rights and user-group categories are read through their own data sets
      lfm.addDataSet(DroitDataSet.CODE_CATEGORIE, DroitDataSet.class.getName());
      lfm.addDataSet(UsergroupDataSet.CODE_CATEGORIE, UsergroupDataSet.class.getName());
      TransfererDroit activc = new TransfererDroit(lfm);
      Map params = new HashMap();
      // args: code of the right, code of the group it is copied to
      params.put("CODE_DROIT" , args.length > 0 ? args[0] : "0");
      params.put("CODE_GROUPE" , args.length > 1 ? args[1] : "1000000017");
      activc.process(params);
      // The session is closed before System.exit ends the JVM.
      lfm.closeSession();
      System.exit(0);
    }

}
