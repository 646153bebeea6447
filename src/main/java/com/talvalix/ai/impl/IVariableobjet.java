/*
 * Contract for a per-object variable record: it ties a variable code and a variable-list code to a
 * linked element given as two ints, and carries the value choice, formula, field model, role,
 * nature, periodicity and reason as strings, plus activation, closing and life-status data. Every
 * setter is declared to throw Exception.
 */
package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

public interface IVariableobjet extends ValueObject{
  public String getCode();
  public void setCode(String val) throws Exception ;
  public String getCodeListeVariable();
  public void setCodeListeVariable(String val) throws Exception ;
  public String getCodeVariable();
  public void setCodeVariable(String val) throws Exception ;
  public int getTypeElementLie();
  public void setTypeElementLie(int val) throws Exception ;
  public int getElementLie() ;
  public void setElementLie(int val) throws Exception ;
  public String getChoixValeurStatique() ;
  public void setChoixValeurStatique(String val) throws Exception ;
  /**
   * The formula is plain text; nothing in this contract evaluates it.
   */
  public String getFormuleValeur() ;
  public void setFormuleValeur(String val) throws Exception ;
  public String getCodeModeleChamp() ;
  public void setCodeModeleChamp(String val) throws Exception ;
  public String getCodeRole() ;
  public void setCodeRole(String val) throws Exception ;
  public String getCodeNature() ;
  public void setCodeNature(String val) throws Exception ;
  public String getPeriodicite() ;
  public void setPeriodicite(String val) throws Exception ;
  public String getRaisonVariable() ;
  public void setRaisonVariable(String val) throws Exception ;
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
  public int getCodeobjet() ;
  public void setCodeobjet(int val) throws Exception ;
  /**
   * Holds a class name as a string; the contract only stores it and loads nothing.
   */
  public String getAlertProcessorClass() ;
  public void setAlertProcessorClass(String val) throws Exception ;
}
