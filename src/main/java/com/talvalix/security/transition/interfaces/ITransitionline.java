package com.talvalix.security.transition.interfaces;

import com.talvalix.util.ValueObject;


/**
 * Declares the accessor contract for a transition line as a ValueObject. It has int codes for the
 * line, its matrix and its operation, and string fields for the audited field, the initial and
 * modified values, the predicate and the life status. Every setter declares throws Exception, so
 * callers must catch or propagate it even though the setters in Transitionline only assign.
 */
public interface ITransitionline extends ValueObject {
  public int getCode();
  public void setCode(int value)
      throws Exception ;

  public int getCodeMatriceTransition();
  public void setCodeMatriceTransition(int value)
      throws Exception ;

  public String getLibelle();
  public void setLibelle(String value)
      throws Exception ;

  public int getCodeOperation();
  public void setCodeOperation(int value)
      throws Exception ;

  public String getChampAudite();
  public void setChampAudite(String value)
      throws Exception ;

  public String getValeurInitiale() ;
  public void setValeurInitiale(String value)
      throws Exception ;

  public String getValeurModifiee();
  public void setValeurModifiee(String value)
      throws Exception ;

  public String getPredicatTransition();
  public void setPredicatTransition(String value)
      throws Exception ;

  public String getCodeStatutVie();
  public void setCodeStatutVie(String value)
      throws Exception ;
}
