package com.talvalix.security.transition.interfaces;

import com.talvalix.util.ValueObject;


/**
 * Declares the accessor contract for one table entry of a transition matrix as a ValueObject. It
 * has int codes for the entry, its matrix, its category and its object, a table name, an auditor
 * class name, and the same life-status strings as ITransitionmatrix. Every setter declares throws
 * Exception, so callers must handle it even though the implementation only assigns.
 */
public interface ITransitionmatrixtable extends ValueObject {
  public int getCode();
  public void setCode(int value)
      throws Exception ;

  public int getCodeMatriceTransition();
  public void setCodeMatriceTransition(int value)
      throws Exception ;

  public String getNomTable();
  public void setNomTable(String value)
      throws Exception ;

  public int getCodeCategorie();
  public void setCodeCategorie(int value)
      throws Exception ;

  /**
   * Returns a class name as plain text, and the contract puts no format on it.
   */
  public String getNomcompletClasseAuditeur();
  public void setNomcompletClasseAuditeur(String value)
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
