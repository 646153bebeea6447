package com.talvalix.security.transition.interfaces;

import com.talvalix.util.ValueObject;


/**
 * Declares the accessor contract for a transition matrix as a ValueObject. It has an int code and
 * object code, and string fields for the label, the key, and the life status with its reason,
 * date, time and management centre. Every setter declares throws Exception, so callers must catch
 * or propagate it even though the setters in Transitionmatrix only assign.
 */
public interface ITransitionmatrix extends ValueObject {
  public int getCode();
  public void setCode(int value)
      throws Exception ;

  public String getLibelle();
  public void setLibelle(String value)
      throws Exception ;

  public String getTransitionKey();
  public void setTransitionKey(String value)
      throws Exception ;

  public int getCodeobjet();
  public void setCodeobjet(int value)
    throws Exception ;

  public String getCodeStatutVie() ;
  public void setCodeStatutVie(String value)
      throws Exception ;

  public String getMotifStatutVie() ;
  public void setMotifStatutVie(String value)
      throws Exception ;

  public String getDateStatutVie() ;
  public void setDateStatutVie(String value)
      throws Exception ;

  public String getHeureStatutVie() ;
  public void setHeureStatutVie(String value)
      throws Exception ;

  public String getCodeCentreGestion() ;

  public void setCodeCentreGestion(String value)
      throws Exception ;
}
