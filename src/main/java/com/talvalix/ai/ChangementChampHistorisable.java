/*
 * Changes one auditable field of the current object and records the change with its date, time,
 * reason, description and file path. The field names come either from init's parameter map or from
 * the constructor. setDataSet aligns the parameter column type with the dataset column.
 * okPerformed asks for confirmation, reads the parameters and passes them to process, which writes
 * them through SimpleDataSet.updateAuditableField.
 */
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

public class ChangementChampHistorisable extends TraitementAdapter {
  private int MAX_HISTORY_VAL_LENGTH  =200;
  Map params;
  String fieldName;
  String dsFieldName;
  public ChangementChampHistorisable() {
  }

  public void init(Map p)throws Exception{
	super.init(p);
    params = p;
    String parop = (String) p.get("parametres_operation");
    // Operation parameters, when present, are merged into the map and the field names are read
    // from the merged map, while params keeps the map as received.
    if (!fm.estVide(parop))
		p = MdalUtils.mergeParams(parop, p);
    fieldName = (String)p.get("mdal.parameterfieldname");
    dsFieldName = (String)p.get("mdal.datasetfieldname");
    // Without a dataset field name, the parameter field name is used for both.
    if (dsFieldName==null) dsFieldName=fieldName;
    setChoixReversibiliteCritique(true);
    setCritical(true);
    setParametres(new String[] {
        fieldName, "date_valeur", "heure_valeur", "motif_etat",
        "memo_description", "chemin_upload_fichier"}, true);
  }

  /**
   * Constructeur avec le module couple, le libelle et les noms de champs
   */
  public ChangementChampHistorisable(LocalFindModule lfm, String lib,String fieldName,String dsFieldName) {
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
    // A null module is replaced by the provider's module once the setup above has run.
    if (lfm==null) fm = (LocalFindModule)FindModuleProvider.
             getFindModule();
  }

  boolean saveChanges = true;

  public void setDataSet(DataSet ds){
    // Needs fieldName and dsFieldName to be set already, since both columns are looked up by name.
    getParametersDataSet().getColumn(fieldName).setDataType(ds.getColumn(dsFieldName).getDataType());
	super.setDataSet(ds);
  }

  public void process (Variant statut,String motif,String date,String heure,String desc,String chemin) throws Exception {
	DataSet ds = getDataSet();
	// Without an instance dataset, the module's dataset for the current category is used; if that
	// dataset is closed, the call does nothing.
	if (ds==null) ds = fm.getDataSet(fm.getCurrentCategorie());
	if (!ds.isOpen()) return;
	SimpleDataSet sds = (SimpleDataSet)ds;
	// A null or SQL-null value is passed as null, and any other value is passed as its string
	// form.
	sds.updateAuditableField(dsFieldName,statut==null||statut.isNull()?null:statut.toString(),date,heure,motif,desc,chemin,saveChanges);
  }

  /**
   * demande confirmation puis applique le changement du champ historisable
   * @param e ActionEvent
   */
  public void okPerformed(ActionEvent e) {
    try {
      DataSet ds = getParametersDataSet();
      // The confirmation is skipped in web mode; otherwise an answer of 4 cancels the change.
      if (!FindModuleProvider.isWebMode()){
	      int i = notifyUser(trans("avertissement"),
				 trans("Voulez-vous vraiment changer"),
				 6);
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
