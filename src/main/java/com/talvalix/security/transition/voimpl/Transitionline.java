/*
 * Implements ITransitionline as a plain holder of nine fields and moves one row between itself and
 * a Borland DataExpress DataSet. The DataSet constructor copies the current row's columns into the
 * fields, and the setters change those fields. updateDataSet then copies the fields back into
 * whatever row the given DataSet is positioned on. Column names come from the static fields of
 * Ftransitionline, so the two classes must agree on the names and on int versus string types.
 */
package com.talvalix.security.transition.voimpl;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.transition.interfaces.ITransitionline;


public class Transitionline implements ITransitionline
{
  /**
   * The row key is read from and written to the code column, and it is 0 on an object made with
   * the no-argument constructor.
   */
  private int code;
  /**
   * Holds the int read from the code_matrice_transition column, which is the same column name
   * Transitionmatrixtable uses.
   */
  private int codeMatriceTransition;
  private String libelle;
  private int codeOperation;
  private String champAudite;
  /**
   * The before and after values are both held as text, and nothing in this class compares them.
   */
  private String valeurInitiale;
  private String valeurModifiee;
  /**
   * Holds the predicate as text, stored and returned without being evaluated.
   */
  private String predicatTransition;
  private String codeStatutVie;

  /**
   * Leaves every int at 0 and every String at null until a setter runs, so calling updateDataSet
   * right away writes those defaults.
   */
  public Transitionline()
  {

  }

  public int getCode() {
    return code;
  }

  /**
   * The setter only assigns. The throws clause comes from the interface, and nothing here raises
   * it.
   */
  public void setCode(int value) throws Exception {
    this.code = value;
  }

  public int getCodeMatriceTransition() {
    return codeMatriceTransition;
  }

  public void setCodeMatriceTransition(int value) throws Exception {
    this.codeMatriceTransition = value;
  }

  public String getLibelle() {
    return libelle;
  }

  public void setLibelle(String value) throws Exception {
    this.libelle = value;
  }

  public int getCodeOperation() {
    return codeOperation;
  }

  public void setCodeOperation(int value) throws Exception {
    this.codeOperation = value;
  }

  public String getChampAudite() {
    return champAudite;
  }

  public void setChampAudite(String value) throws Exception {
    this.champAudite = value;
  }

  public String getValeurInitiale() {
    return valeurInitiale;
  }

  public void setValeurInitiale(String value) throws Exception {
    this.valeurInitiale = value;
  }

  public String getValeurModifiee() {
    return valeurModifiee;
  }

  public void setValeurModifiee(String value) throws Exception {
    this.valeurModifiee = value;
  }

  public String getPredicatTransition() {
    return predicatTransition;
  }

  public void setPredicatTransition(String value) throws Exception {
    this.predicatTransition = value;
  }

  public String getCodeStatutVie()
  {
    return this.codeStatutVie;
  }

  public void setCodeStatutVie(String value) throws Exception {
    this.codeStatutVie = value;
  }
  /**
   * Reads each column by name from the DataSet's current row, so the caller must position the
   * cursor first. Any failure from getInt or getString propagates, so no object is created.
   */
  public Transitionline(DataSet ds) throws Exception
  {
    // Example: a row with code 7 and code_matrice_transition 3 gives getCode() 7 and
    // getCodeMatriceTransition() 3.
    this.code = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionline.Code );
    this.codeMatriceTransition = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionline.Matricetransition );
    this.libelle = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionline.Libelle );
    this.codeOperation = ds.getInt(com.talvalix.security.transition.ffiles.Ftransitionline.Operation );
    this.champAudite = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionline.Champ_audite );
    this.valeurInitiale = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionline.Valeur_initiale );
    this.valeurModifiee = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionline.Valeur_modifiee );
    this.predicatTransition = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionline.Predicat_transition );
    this.codeStatutVie = ds.getString(com.talvalix.security.transition.ffiles.Ftransitionline.Statutvie );
  }

  /**
   * Writes the same nine columns that the DataSet constructor reads, going through the getters, so
   * a row that is loaded and written back unchanged gets the same values. A column added to one
   * method must also be added to the other. The method does not post or save, so what happens to
   * the edits is up to the caller.
   */
  public void updateDataSet(DataSet ds) throws Exception {
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionline.Code ,getCode() );
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionline.Matricetransition ,getCodeMatriceTransition() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionline.Libelle ,getLibelle() );
    ds.setInt(com.talvalix.security.transition.ffiles.Ftransitionline.Operation ,getCodeOperation() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionline.Champ_audite ,getChampAudite() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionline.Valeur_initiale ,getValeurInitiale() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionline.Valeur_modifiee ,getValeurModifiee() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionline.Predicat_transition ,getPredicatTransition() );
    ds.setString(com.talvalix.security.transition.ffiles.Ftransitionline.Statutvie ,getCodeStatutVie() );
  }
}
