/*
 * Implements ITransitionmatrix as a plain holder of nine fields that moves one row between itself
 * and a Borland DataExpress DataSet. The DataSet constructor copies the current row into the
 * fields, setters change them, and updateDataSet writes them back to the row the given DataSet is
 * on. Column names come from Ftransitionmatrix, and only the nine mapped there are touched.
 */
package com.talvalix.security.transition.voimpl;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.transition.interfaces.ITransitionmatrix;


public class Transitionmatrix implements ITransitionmatrix
{
  private int code;
  private String libelle;
  /**
   * Holds the key as an opaque string, which is copied in and out unchanged.
   */
  private String transitionKey;
  /**
   * Holds the object code as an int, read with getInt and written with setInt.
   */
  private int codeobjet;
  private String codeStatutVie;
  private String motifStatutVie;
  /**
   * The status date and time are kept as strings exactly as read, and nothing here parses or
   * validates them.
   */
  private String dateStatutVie;
  private String heureStatutVie;
  private String codeCentreGestion;

  /**
   * Leaves the ints at 0 and the Strings at null until they are set, and updateDataSet writes
   * those defaults as they are.
   */
  public Transitionmatrix()
  {
  }

  public int getCode() {
    return code;
  }

  public void setCode(int value) throws Exception {
    this.code = value;
  }

  public String getLibelle() {
    return libelle;
  }

  public void setLibelle(String value) throws Exception {
    this.libelle = value;
  }

  public String getTransitionKey() {
    return transitionKey;
  }

  public void setTransitionKey(String value) throws Exception {
    this.transitionKey = value;
  }

  public int getCodeobjet() {
    return codeobjet;
  }

  public void setCodeobjet(int value) throws Exception {
    this.codeobjet = value;
  }

  public String getCodeStatutVie()
  {
    return this.codeStatutVie;
  }

  public void setCodeStatutVie(String value) throws Exception {
    this.codeStatutVie = value;
  }

  public String getMotifStatutVie()
  {
    return this.motifStatutVie;
  }
  public void setMotifStatutVie(String value)
      throws Exception
  {
    this.motifStatutVie = value;
  }

  public String getDateStatutVie()
  {
    return this.dateStatutVie;
  }
  public void setDateStatutVie(String value)
      throws Exception
  {
    this.dateStatutVie = value;
  }

  public String getHeureStatutVie()
  {
    return this.heureStatutVie;
  }
  public void setHeureStatutVie(String value)
      throws Exception
  {
    this.heureStatutVie = value;
  }

  public String getCodeCentreGestion()
  {
    return this.codeCentreGestion;
  }

  public void setCodeCentreGestion(String value)
      throws Exception
  {
    this.codeCentreGestion = value;
  }

  /**
   * Reads each column by name from the DataSet's current row, so the cursor must already be on the
   * wanted row. Any failure from the DataSet propagates, and no object is created.
   */
  public Transitionmatrix(DataSet ds) throws Exception
  {
    // Example: a row with code 12 and codeobjet 4 yields getCode() 12 and getCodeobjet() 4.
    this.code = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Code );
    this.libelle = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Libelle );
    this.transitionKey = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Transition_key );
    this.codeobjet = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Codeobjet );
    this.codeStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Statutvie );
    this.motifStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Motif_statut_vie );
    this.dateStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Date_statut_vie );
    this.heureStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Heure_statut_vie );
    this.codeCentreGestion = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Code_centre_gestion );
  }

  /**
   * Writes the same nine columns the constructor reads, so the two methods must change together.
   * Columns such as code_createur or signature in Ftransitionmatrix are not written here, so those
   * values stay as they are in the row. The method does not post or save the edits.
   */
  public void updateDataSet(DataSet ds) throws Exception {
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Code ,getCode() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Libelle ,getLibelle() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Transition_key ,getTransitionKey() );
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Codeobjet ,getCodeobjet() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Statutvie ,getCodeStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Motif_statut_vie ,getMotifStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Date_statut_vie ,getDateStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Heure_statut_vie ,getHeureStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrix.Code_centre_gestion ,getCodeCentreGestion() );
  }
}
