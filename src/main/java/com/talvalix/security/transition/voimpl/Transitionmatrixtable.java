/*
 * Implements ITransitionmatrixtable as a plain holder of eleven fields that moves one row between
 * itself and a Borland DataExpress DataSet. The DataSet constructor copies the current row into
 * the fields, setters change them, and updateDataSet writes them back to the row the given DataSet
 * is on. Column names come from Ftransitionmatrixtable, and both sides map the same eleven of
 * them.
 */
package com.talvalix.security.transition.voimpl;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.transition.interfaces.ITransitionmatrixtable;


public class Transitionmatrixtable implements ITransitionmatrixtable
{
  private int code;
  /**
   * Holds the int read from code_matrice_transition, the same column name Transitionline uses.
   */
  private int codeMatriceTransition;
  /**
   * Holds the table name as plain text, and this class never checks that the table exists.
   */
  private String nomTable;
  /**
   * Holds the category code as an int, with 0 when the object is built by the no-argument
   * constructor.
   */
  private int codeCategorie;
  /**
   * Holds a fully qualified class name as text only; this class never loads or calls it.
   */
  private String nomcompletClasseAuditeur;
  private int codeobjet;
  private String codeStatutVie;
  private String motifStatutVie;
  /**
   * The status date and time are stored as strings and are neither parsed nor validated.
   */
  private String dateStatutVie;
  private String heureStatutVie;
  private String codeCentreGestion;

  /**
   * Leaves every int at 0 and every String at null until set, and updateDataSet writes those
   * defaults as they are.
   */
  public Transitionmatrixtable()
  {
  }

  public int getCode() {
    return code;
  }

  public void setCode(int value) throws Exception {
    this.code = value;
  }

  public int getCodeMatriceTransition() {
    return codeMatriceTransition;
  }

  public void setCodeMatriceTransition(int value) throws Exception {
    this.codeMatriceTransition = value;
  }

  public String getNomTable() {
    return nomTable;
  }

  public void setNomTable(String value) throws Exception {
    this.nomTable = value;
  }

  public int getCodeCategorie() {
    return codeCategorie;
  }

  public void setCodeCategorie(int value) throws Exception {
    this.codeCategorie = value;
  }

  public String getNomcompletClasseAuditeur() {
    return nomcompletClasseAuditeur;
  }

  /**
   * The setter only assigns, so any text is accepted, including null.
   */
  public void setNomcompletClasseAuditeur(String value) throws Exception {
    this.nomcompletClasseAuditeur = value;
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
   * Reads each of the eleven columns by name from the DataSet's current row, so the caller must
   * position the cursor first. If any getInt or getString call fails, the exception propagates and
   * no object is created.
   */
  public Transitionmatrixtable(DataSet ds) throws Exception
  {
    // Example: a row with code 5, code_matrice_transition 3 and nom_table "T" gives getCode() 5,
    // getCodeMatriceTransition() 3 and getNomTable() "T".
    this.code = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Code );
    this.codeMatriceTransition = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Matricetransition );
    this.nomTable = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Nom_table );
    this.codeCategorie = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Code_categorie );
    this.nomcompletClasseAuditeur = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Nomcomplet_classe_auditeur );
    this.codeobjet = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Codeobjet );
    this.codeStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Statutvie );
    this.motifStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Motif_statut_vie );
    this.dateStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Date_statut_vie );
    this.heureStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Heure_statut_vie );
    this.codeCentreGestion = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Code_centre_gestion );
  }

  /**
   * Writes the same eleven columns the constructor reads, through the getters, so a row loaded and
   * written back unchanged keeps its values. Columns such as code_createur, date_creation or
   * signature in Ftransitionmatrixtable are not touched, so they keep whatever the row already
   * holds. The method does not post or save the edits.
   */
  public void updateDataSet(DataSet ds) throws Exception {
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Code ,getCode() );
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Matricetransition ,getCodeMatriceTransition() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Nom_table ,getNomTable() );
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Code_categorie ,getCodeCategorie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Nomcomplet_classe_auditeur ,getNomcompletClasseAuditeur() );
    // The object code is written with setInt, matching the getInt read in the constructor, so the
    // column must be an int column.
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Codeobjet ,getCodeobjet() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Statutvie ,getCodeStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Motif_statut_vie ,getMotifStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Date_statut_vie ,getDateStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Heure_statut_vie ,getHeureStatutVie() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionmatrixtable.Code_centre_gestion ,getCodeCentreGestion() );
  }
}
