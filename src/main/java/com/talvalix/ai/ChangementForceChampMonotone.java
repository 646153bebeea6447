package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.util.MdalUtils;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

/**
 * Same as ChangementChampHistorisable, except that the monotone-field check is turned off during
 * the update, so a value may move against the usual order.
 */
public class ChangementForceChampMonotone extends TraitementAdapter {
  static final String parametres_operation = "parametres_operation";
  private int MAX_HISTORY_VAL_LENGTH  =200;
  Map params;
  String fieldName;
  String dsFieldName;
  public ChangementForceChampMonotone() {
  }

  /**
   * initialise l'operation en lisant les parametres d'instance.
   * @param p java.util.Map  parametres d'initialisation
   * @throws Exception
   */
  public void init(Map p)throws Exception{
	super.init(p);
    params = p;
    // When "parametres_operation" is not empty, its values are merged with the instance parameters
    // before the field names are read.
    String parop = (String) p.get(parametres_operation);
    if (!fm.estVide(parop))
		p = MdalUtils.mergeParams(parop, p);
    fieldName = (String)p.get("mdal.parameterfieldname");
    dsFieldName = (String)p.get("mdal.datasetfieldname");
    if (dsFieldName==null) dsFieldName=fieldName;
    setChoixReversibiliteCritique(true);
    setCritical(true);
    setParametres(new String[] {
        fieldName, "date_valeur", "heure_valeur", "motif_etat",
        "memo_description", "chemin_upload_fichier"}, true);
  }

  /**
   * Constructeur
   * @param lfm le module couplé à l'operation
   * @param lib libellé
   * @param fieldName nom du champ de donnée à modifier
   * @param dsFieldName nom du champ historisable correspondant dans le dataset de l'objet.
   */
  public ChangementForceChampMonotone(LocalFindModule lfm, String lib,String fieldName,String dsFieldName) {
    try {
      fm = lfm;
      setLibelle(trans(lib));
      this.fieldName = fieldName;
      this.dsFieldName=dsFieldName;
      if (dsFieldName==null) this.dsFieldName=fieldName;
      setChoixReversibiliteCritique(true);
      setCritical(true);
      setParametres(new String[] {
          fieldName, "date_valeur", "heure_valeur", "motif_etat", "memo_description",
          "chemin_upload_fichier"}, true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // The fallback module is used even when the setup above threw.
    if (lfm==null) fm = (LocalFindModule)FindModuleProvider.getFindModule();
  }

  boolean saveChanges = true;
  /**
   * associe un dataset d'instance et aligne le type du champ parametre sur celui du dataset
   */
  public void setDataSet(DataSet ds){
    // The parameter column takes the data type of the dataset column, so the value entered can be
    // passed on unchanged.
    getParametersDataSet().getColumn(fieldName).setDataType(ds.getColumn(dsFieldName).getDataType());
	  super.setDataSet(ds);
  }

  /**
   * execute le changement voulu en desactivant temporairement le controle de monotonie.
   * @param statut Variant
   * @param motif String
   * @param date String
   * @param heure String
   * @param desc String
   * @param chemin String
   * @throws Exception
   */
  public void process (Variant statut,String motif,String date,String heure,String desc,String chemin) throws Exception {
	DataSet ds = getDataSet();
	if (ds==null) ds = fm.getDataSet(fm.getCurrentCategorie());
	// A closed dataset is silently skipped, and the monotone setting is not touched.
	if (!ds.isOpen()) return;
	SimpleDataSet sds = (SimpleDataSet)ds;
	// setCheckMonotoneField returns the previous setting. The finally block restores it even if
	// the update throws, so the check is never left off.
	boolean stat = sds.setCheckMonotoneField(false);
	try{
		  sds.updateAuditableField(dsFieldName,statut==null||statut.isNull()?null:statut.toString(),date,heure,motif,desc,chemin,saveChanges);
    }finally {
       sds.setCheckMonotoneField(stat);
	  }
  }

  /**
   * demande confirmation puis applique le changement du champ
   * @param e ActionEvent
   */
  public void okPerformed(ActionEvent e) {
    try {
      DataSet ds = getParametersDataSet();
      if (!FindModuleProvider.isWebMode()){
	      int i = notifyUser(trans("avertissement"),
				 trans("Voulez-vous vraiment changer"),
				 6);
	      // The code 4 returned by notifyUser cancels the change. Web mode skips the confirmation.
	      if (i==4) return;
			}
      Variant var = new Variant();
      getParametersDataSet().getVariant(fieldName,var);
      process(var,ds.getString("motif_etat"),
			ds.getString("date_valeur"),
			ds.getString("heure_valeur"),
			ds.getString("memo_description"),
			ds.getString("chemin_upload_fichier")
		 	);
      notifyUserCorrectProcessEnd();
    }
    catch (Exception exp) {
      exp.printStackTrace();
      notifyError("Erreur!", exp);
    }
  }
  public static void main(String [] args){

  }
}
