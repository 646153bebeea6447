/*
 * Contract for a variable-value record exposing both a double accessor and a String accessor for
 * the value, alongside a value code, a date string and life-status fields; the contract itself
 * does not say which accessor holds the value for a given record.
 */
package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

public interface IValeurvariable extends ValueObject{
  public String getCode();
  public void setCode(String val) throws Exception ;
  public String getCodeVariable();
  public void setCodeVariable(String val) throws Exception ;
  /**
   * The linked element is given by two ints, a type and an element, while the variable is
   * referenced by a string code.
   */
  public int getTypeElementLie();
  public void setTypeElementLie(int val) throws Exception ;
  public int getElementLie() ;
  public void setElementLie(int val) throws Exception ;
  public String getCodeValeur() ;
  public void setCodeValeur(String val) throws Exception ;
  public double getValeurNumerique();
  public void setValeurNumerique(double val) throws Exception ;
  public String getValeurCaractere() ;
  public void setValeurCaractere(String val) throws Exception ;
  public String getDateValeur() ;
  public void setDateValeur(String val) throws Exception ;
  public String getObservations() ;
  public void setObservations(String val) throws Exception ;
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
}
