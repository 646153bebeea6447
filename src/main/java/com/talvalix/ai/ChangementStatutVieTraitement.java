/*
 * Changes the life-cycle status of one or more rows of a dataset, as a processing step flagged
 * critical with the reversibility choice enabled. Set-up, through either the constructor or init,
 * declares the parameter fields and makes quantite an integer. okPerformed reads those parameters,
 * asks for confirmation outside web mode and passes them to process. process starts on the target
 * dataset's current row and updates quantite consecutive rows. It uses the SimpleDataSet
 * life-cycle methods when the dataset offers them, and otherwise writes the status columns
 * directly.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.HtmlViewProcessListener;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.CalcFieldManager;
import brivavia.util.Dao;
import brivavia.util.DefaultCalcFieldManager;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class ChangementStatutVieTraitement extends TraitementAdapter {
  static final String parametres_operation="parametres_operation";
  static final String parametres_droit="parametres_droit";
  static final String fichier_script="fichier_script";
  String scriptfile;
  String[] userVars;
  String[] datasetVars;
  String[] userVarsValues;
  String[] userTypes;
  String[] dataSetTypes;
  Dao dao;

  public ChangementStatutVieTraitement() {
    try {
      Thread.dumpStack();
    }catch(Exception exp){
      exp.printStackTrace();
    }
  }
  /**
   * Alternative set-up where the find module comes from the "fm" entry of params. Unlike the
   * LocalFindModule constructor, it sets no default for quantite and attaches no process listener.
   */
  public void init(Map params) {
    try {
      super.init(params);
      fm=(LocalFindModule)params.get("fm");
      setLibelle(trans("Changer le statut"));
      setDescription(trans("Change_le_statut_de_la_donnee_dans_son_cycle_de_vie"));
      setParametres(new String[]{"code_statut_vie","motif_statut_vie","date_statut_vie","heure_statut_vie","memo_description","chemin_upload_fichier","quantite"},true);
       getParametersDataSet();
      getParametersDataSet().getColumn("quantite").setDataType(com.borland.dx.dataset.Variant.INT);
      setChoixReversibiliteCritique(true);
      this.setCritical(true);
    }catch(Exception exp){
      exp.printStackTrace();
    }
  }

  /**
   * Sets the quantite default to 1 and attaches an HtmlViewProcessListener. A null lfm is replaced
   * by the provider's find module only after the try block has run.
   */
  public ChangementStatutVieTraitement(LocalFindModule lfm) {
    try {
      fm=lfm;
      setLibelle(trans("Changer le statut"));
      setDescription(trans("Change_le_statut_de_la_donnee_dans_son_cycle_de_vie"));
      setParametres(new String[]{"code_statut_vie","motif_statut_vie","date_statut_vie","heure_statut_vie","memo_description","chemin_upload_fichier","quantite"},true);
      getParametersDataSet();
      getParametersDataSet().getColumn("quantite").setDataType(com.borland.dx.dataset.Variant.INT);
      getParametersDataSet().getColumn("quantite").setDefault("1");
      setChoixReversibiliteCritique(true);
      this.setCritical(true);
      setProcessListener(new HtmlViewProcessListener(fm));
    }catch(Exception exp){
      exp.printStackTrace();
    }
    if (lfm==null){
      fm=(LocalFindModule)FindModuleProvider.getFindModule();
    }
  }
  /**
   * The target is getDataSet(), or fm's dataset for its current category when none is set; a
   * closed dataset makes the call return without changes. statut must be non-null because it is
   * compared with equals.
   */
  public void process(String statut,String motif,String date,String heure,String desc,String chemin) throws Exception{

    DataSet ds=getDataSet();
    if (ds==null){
      ds=fm.getDataSet(fm.getCurrentCategorie());
    }
    if (!ds.isOpen()) {
      return;
    }
    
    int nbl=0;
    int qte=getParametersDataSet().getInt("quantite");
    // A quantite of 0 is treated as 1, so at least the current row is updated.
    if (qte==0){
      qte=1;
    }
    
    
    // for several rows, events and caption calculation are suspended until the end
    int cf=DefaultCalcFieldManager.getInstance(fm).getCaptionCalcOption();
    if(qte>1) {
      ds.enableDataSetEvents(false);
      DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
    }
    try {
    // Counts updated rows against qte. For example, qte=3 with the cursor on row 5 updates rows 5,
    // 6 and 7 and returns with the cursor on row 7. It stops early with fewer updates when next()
    // finds no further row.
    while (! (nbl==qte) ) {
      
      if(ds instanceof SimpleDataSet) {
      SimpleDataSet sds=(SimpleDataSet)ds;
      // ACTIF, ANNULE and CLOTURE go to the dedicated SimpleDataSet methods; any other code is
      // written as an audited change of code_statut_vie.
      if(statut.equals(ValeurStatutVie.ACTIF)) {
        sds.activateData(date,heure,motif,desc);
      }else if (statut.equals(ValeurStatutVie.ANNULE)) {
        sds.cancelData(date,heure,motif,desc);
      }else if (statut.equals(ValeurStatutVie.CLOTURE)) {
        sds.closeData(date,heure,motif,desc);
      }else {
        sds.updateAuditableField("code_statut_vie",statut,date,heure,motif,desc);
      }
      }else {
        // Plain datasets get the four status columns set and posted one row at a time; desc is not
        // stored on this path.
        ds.setString("code_statut_vie", statut);
        ds.setString("motif_statut_vie", motif);
        ds.setString("date_statut_vie", date);
        ds.setString("heure_statut_vie", heure);
        ds.post();
        
      }
      nbl=nbl+1;
      if((nbl==qte)) {
        return;
      }
      if (!ds.next()) {
        return;
      }
    }
    }finally {
      // Runs on every exit, including the early returns. The saved caption option is put back, and
      // events are re-enabled even when qte was 1 and they were never switched off.
      DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(cf);
      ds.enableDataSetEvents(true);
    }
  }


  /**
   * Returns without changes when the confirmation dialog gives 4; the dialog is skipped in web
   * mode. Any exception from process is printed and reported through notifyError instead of
   * reaching the caller.
   */
  public void okPerformed(ActionEvent e) {
    try {
      DataSet ds=getParametersDataSet();
      if (!FindModuleProvider.isWebMode()) {
        int i=notifyUser(trans("avertissement"),trans("Voulez-vous vraiment changer"),6);
        if(i==4){
          return;
        }
      }
      Logger.global.info("Le nouveau statut "+ds.getString("code_statut_vie"));

      process(ds.getString("code_statut_vie"),ds.getString("motif_statut_vie"),ds.getString("date_statut_vie"),ds.getString("heure_statut_vie"),ds.getString("memo_description"),ds.getString("chemin_upload_fichier"));
      String vc="<script type=\"text/javascript\">$(document).ready(function() { alert(\"Aucun Dossier non solde pour ce client\");  });</script>";
      notifyUserCorrectProcessEnd();
    }catch(Exception exp){
      exp.printStackTrace();
      notifyError("Erreur!",exp);
    }
  }
}
