/*
 * Plain holder for one donneevisee record, with ten fields, one per column named in Fdonneevisee.
 * The DataSet constructor copies the current row in, and updateDataSet writes the fields back in
 * the same column order. Adding a column means changing the field, its accessors and both of these
 * methods.
 */
package com.talvalix.signature.pki;

import com.borland.dx.dataset.DataSet;

/**
 * The setters declare throws Exception but only assign; the life-status date and time are held as
 * strings, as read.
 */
public class Donneevisee implements IDonneevisee{
 private String code;
 private int typeElementVise;
 private int elementVise;
 private String typeVisa;
 private String codeStatutVie;
 private String motifStatutVie;
 private String dateStatutVie;
 private String heureStatutVie;
 private String codeCentreGestion;
 private int codeobjet;
 /**
  * Leaves every field at its default: null for strings and zero for ints.
  */
 public Donneevisee() {}

 public String getCode(){ return code;}
 public void setCode(String value)throws Exception{ code= value;}
 public int getTypeElementVise(){ return typeElementVise;}
 public void setTypeElementVise(int value)throws Exception{ typeElementVise= value;}
 public int getElementVise(){ return elementVise;}
 public void setElementVise(int value)throws Exception{ elementVise= value;}
 public String getTypeVisa(){ return typeVisa;}
 public void setTypeVisa(String value)throws Exception{ typeVisa= value;}
 public String getCodeStatutVie(){ return codeStatutVie;}
 public void setCodeStatutVie(String value)throws Exception{ codeStatutVie= value;}
 public String getMotifStatutVie(){ return motifStatutVie;}
 public void setMotifStatutVie(String value)throws Exception{ motifStatutVie= value;}
 public String getDateStatutVie(){ return dateStatutVie;}
 public void setDateStatutVie(String value)throws Exception{ dateStatutVie= value;}
 public String getHeureStatutVie(){ return heureStatutVie;}
 public void setHeureStatutVie(String value)throws Exception{ heureStatutVie= value;}
 public String getCodeCentreGestion(){ return codeCentreGestion;}
 public void setCodeCentreGestion(String value)throws Exception{ codeCentreGestion= value;}
public int getCodeobjet(){ return codeobjet;}
 public void setCodeobjet(int value)throws Exception{ codeobjet= value;}
 
 /**
  * Reads whichever row ds is positioned on, so the caller moves the cursor before constructing.
  */
 public Donneevisee(DataSet ds) throws Exception {
     code= ds.getString(Fdonneevisee.Code);
     typeElementVise= ds.getInt(Fdonneevisee.Type_element__vise);
     elementVise= ds.getInt(Fdonneevisee.Element__vise);
     typeVisa= ds.getString(Fdonneevisee.Type_visa);
     codeStatutVie= ds.getString(Fdonneevisee.Code_statut_vie);
     motifStatutVie= ds.getString(Fdonneevisee.Motif_statut_vie);
     dateStatutVie= ds.getString(Fdonneevisee.Date_statut_vie);
     heureStatutVie= ds.getString(Fdonneevisee.Heure_statut_vie);
     codeCentreGestion= ds.getString(Fdonneevisee.Code_centre_gestion);
     codeobjet= ds.getInt(Fdonneevisee.Codeobjet);
}

 /**
  * Only sets values in the current row of ds and does not call post, unlike DataSigner.process;
  * posting is left to the caller.
  */
 public void updateDataSet(DataSet ds) throws Exception {
     ds.setString(Fdonneevisee.Code, getCode());
     ds.setInt(Fdonneevisee.Type_element__vise, getTypeElementVise());
     ds.setInt(Fdonneevisee.Element__vise, getElementVise());
     ds.setString(Fdonneevisee.Type_visa, getTypeVisa());
     ds.setString(Fdonneevisee.Code_statut_vie, getCodeStatutVie());
     ds.setString(Fdonneevisee.Motif_statut_vie, getMotifStatutVie());
     ds.setString(Fdonneevisee.Date_statut_vie, getDateStatutVie());
     ds.setString(Fdonneevisee.Heure_statut_vie, getHeureStatutVie());
     ds.setString(Fdonneevisee.Code_centre_gestion, getCodeCentreGestion());
     ds.setInt(Fdonneevisee.Codeobjet, getCodeobjet());
}
}
