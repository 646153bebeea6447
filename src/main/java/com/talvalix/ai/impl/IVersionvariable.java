/*
 * Contract for a dated version of a variable: it names the historised variable, a start and an end
 * date, and the formula and field model that go with them, plus life-status and management-centre
 * fields.
 */
package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

public interface IVersionvariable extends ValueObject{
  public String getCode() ;
  public void setCode(String val) throws Exception ;
  public String getVariableHistorisee();
  public void setVariableHistorisee(String val) throws Exception ;
  /**
   * Start and end dates are plain strings, so this contract imposes no format and no order between
   * them.
   */
  public String getDateDebut() ;
  public void setDateDebut(String val) throws Exception ;
  public String getDateFin() ;
  public void setDateFin(String val) throws Exception ;
  public String getFormuleValeur() ;
  public void setFormuleValeur(String val) throws Exception ;
  public String getCodeModeleChamp() ;
  public void setCodeModeleChamp(String val) throws Exception ;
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
