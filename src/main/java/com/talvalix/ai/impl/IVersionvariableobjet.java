/*
 * Declares typed read and write access to one value record on top of ValueObject, with a getter
 * and setter pair for each column. Getters return the column value directly, while every setter is
 * declared to throw Exception, so any caller of a setter must handle or propagate a checked
 * exception. Most columns are Strings; TypeElementLie, ElementLie and Codeobjet are ints.
 */
package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

public interface IVersionvariableobjet extends ValueObject {
	// With typed getters and setters

  public String getCode();
  /**
   * Setters may reject a value by throwing, so a caller that sets several columns can leave the
   * record partly updated if one of the later calls fails.
   */
  public void setCode(String value) throws Exception;
  public String getCodeVariable() ;
  public void setCodeVariable(String value) throws Exception ;
  /**
   * Int-typed accessors have no null, so each implementation decides what an unset column returns.
   */
  public int getTypeElementLie() ;
  public void setTypeElementLie(int value) throws Exception ;
  public int getElementLie() ;
  public void setElementLie(int value) throws Exception ;
  public String getChoixValeurStatique() ;
  public void setChoixValeurStatique(String value) throws Exception ;
  public String getFormuleValeur() ;
  public void setFormuleValeur(String value) throws Exception ;
  public String getCodeModeleChamp() ;
  public void setCodeModeleChamp(String value) throws Exception ;
  public String getCodeRole();
  public void setCodeRole(String value) throws Exception;
  public String getCodeNature();
  public void setCodeNature(String value) throws Exception;
  public String getPeriodicite();
  public void setPeriodicite(String value) throws Exception;
  public String getRaisonVariable();
  public void setRaisonVariable(String value) throws Exception;
  public String getCodeStatutVie();
  public void setCodeStatutVie(String value) throws Exception;
  public String getMotifStatutVie();
  public void setMotifStatutVie(String value) throws Exception;
  public String getDateStatutVie();
  public void setDateStatutVie(String value) throws Exception;
  public String getHeureStatutVie();
  public void setHeureStatutVie(String value) throws Exception;
  public String getCodeCentreGestion() ;
  public void setCodeCentreGestion(String value) throws Exception;
  public int getCodeobjet();
  public void setCodeobjet(int value) throws Exception;
  /**
   * AlertProcessorClass is carried as a plain String, and nothing in this contract checks that it
   * names a loadable class.
   */
  public String getAlertProcessorClass() ;
  public void setAlertProcessorClass(String value) throws Exception;

}
