package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

/**
 *
 * <p>Title: IListevariableobjet.java</p>
 *
 * <p>Description: Métadonnées des listes définies par les filtres d'éléments pour lesquels
 * des valeurs doivent être définies (calculées ou saisies).
 * Par exemple : tous les tirages, tous les clients d'un montant supérieur à 1 million,tous les
 * véhicules d'assurance auto , ...</p>
 *
 * <p> Associe
 * une éventuelle classe d'exécution de processus d'alerte sur ces variables dans le cas où l'une d'elle serait modifiée,
 le propriété alertProcessorClass est dans ce cas le nom de cette classe.</p>
 *
 *
 */

public interface IListevariableobjet extends ValueObject{
  public String getCode();
  public void setCode(String val) throws Exception ;
  /**
   * The element type is an integer code, not a class name.
   */
  public int getTypeElementConcerne();
  public void setTypeElementConcerne(int val) throws Exception ;
  public String getCodeModeleFiltre() ;
  public void setCodeModeleFiltre(String val) throws Exception ;
  /**
   * The filter text is read with the filter model named by getCodeModeleFiltre.
   */
  public String getFiltre() ;
  public void setFiltre(String val) throws Exception ;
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
   * Name of the alert processing class run when a variable of this list is modified; empty when
   * none applies.
   */
  public String getAlertProcessorClass() ;
  public void setAlertProcessorClass(String val) throws Exception ;
}
