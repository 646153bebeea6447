package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

/**
 *
 * <p>Title: IVariable.java</p>
 *
 * <p>Description: Composant représentant les métadonnées des variables d'un produit d'assurance (table VARIABLE).
 * Les variables de ce niveau peuvent ne pas recevoir de valeur dans les limites du contrat. </p>
 *
 * <p> Associe
 * une éventuelle classe d'exécution de processus d'alerte sur ces variables dans le cas où l'une d'elle serait modifiée,
 le propriété alertProcessorClass est dans ce cas le nom de cette classe.</p>
 *
 */

public interface IVariable extends ValueObject {
  public String getCode() ;
  public void setCode(String val) throws Exception ;
  public String getLibelle() ;
  public void setLibelle(String val) throws Exception ;
  /**
   * Static value choices and the value formula are alternative ways to give the variable its
   * value.
   */
  public String getChoixValeurStatique() ;
  public void setChoixValeurStatique(String val) throws Exception ;
  public String getNotation() ;
  public void setNotation(String val) throws Exception ;

  /**
   * Formula computing the variable's value, kept as text.
   */
  public String getFormuleValeur() ;
  public void setFormuleValeur(String val) throws Exception ;
  public String getLibelleReduit() ;
  public void setLibelleReduit(String val) throws Exception ;
  public String getCodeProduit() ;
  public void setCodeProduit(String val) throws Exception ;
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
   * Name of the alert processing class run when this variable is modified; empty when none
   * applies.
   */
  public String getAlertProcessorClass() ;
  public void setAlertProcessorClass(String val) throws Exception ;
  public String getCodeModeleChamp() ;
  public void setCodeModeleChamp(String val) throws Exception ;
  public String getCodeRole() ;
  public void setCodeRole(String val) throws Exception ;
  public String getCodeNature() ;
  public void setCodeNature(String val) throws Exception ;
  /**
   * Periodicity is held as text.
   */
  public String getPeriodicite() ;
  public void setPeriodicite(String val) throws Exception ;
  public String getRaisonVariable() ;
  public void setRaisonVariable(String val) throws Exception ;
  /**
   * Activation and closing dates are strings and bound the variable's validity.
   */
  public String getDateActivation() ;
  public void setDateActivation(String val) throws Exception ;
  public String getDateCloture() ;
  public void setDateCloture(String val) throws Exception ;
}
