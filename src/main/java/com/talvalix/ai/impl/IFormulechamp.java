package com.talvalix.ai.impl;

import com.talvalix.ai.fieldcalculator.FieldFormulaAware;
import com.talvalix.util.ValueObject;

/**
 *
 * <p>Title: IFormulechamp.java</p>
 *
 * <p>Description: Interface composant représentant les métadonnées des formules (table FORMULECHAMP).
 * Elles
 * permettent d'automatiser le calcul des valeurs des champs. Les filtres agissent sur le type
 * de champ à calculer , les filtres de sélection et de navigation des données,
 *  les filtres d'égalité, de comparaison et autres filtres optionnels. </p>
 */

public interface IFormulechamp extends ValueObject, FieldFormulaAware {
  public String getCode();
  public void setCode(String val) throws Exception ;
  public String getLibelle();
  public void setLibelle(String val) throws Exception ;
  public String getTypeFormule() ;
  public void setTypeFormule(String val) throws Exception ;
  public String getReference() ;
  public void setReference(String val) throws Exception ;
  public String getNomtable() ;
  public void setNomtable(String val) throws Exception ;
  public String getCodeModeleFiltre() ;
  public void setCodeModeleFiltre(String val) throws Exception ;

  /**
   * Unlike the other getters, this one can throw because the value is computed through a filter
   * model rather than read back.
   */
  public String getFiltresEgalite() throws Exception;
  /**
   * Writes the raw stored value, which the computed getter does not read back.
   */
  public void setFiltresEgalite(String val) throws Exception ;

  public String getFiltresComparaison() ;
  public void setFiltresComparaison(String val) throws Exception ;

  public String getAutresFiltres() ;
  public void setAutresFiltres(String val) throws Exception ;
  /**
   * The stored formula text; a date-taking variant may exist in implementations.
   */
  public String getFormules() ;
  public void setFormules(String val) throws Exception ;
  public String getDateActivation() ;
  public void setDateActivation(String val) throws Exception ;
  public String getDateCloture() ;
  public void setDateCloture(String val) throws Exception ;
  public String getCodeStatutVie() ;
  public void setCodeStatutVie(String val) throws Exception ;
  public String getMotifStatutVie() ;
  public void setMotifStatutVie(String val) throws Exception ;
  public String getDateStatutVie() ;
  public void setDateStatutVie(String val) throws Exception ;
  public String getHeureStatutVie() ;
  public void setHeureStatutVie(String val) throws Exception ;
  public String getCodeCentreGestion() ;
  public void setCodeCentreGestion(String val) throws Exception ;
  /**
   * The object code is the only numeric field; dates and times are all passed as strings.
   */
  public int getCodeobjet() ;
  public void setCodeobjet(int val) throws Exception ;
}
