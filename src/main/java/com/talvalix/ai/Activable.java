package com.talvalix.ai;

/**
 * Interface devant etre implementee par les categories qui peuvent être activees
 * dans le temps.
 */
public interface Activable {

  /**
   * doit etre implement pour retourner la date d'activation de l'objet.
   */
  public String getDateActivation()throws Exception;

  /**
   * doit etre implement par les categories implementant Disablable de manière à retourner
   * une date nulle si l'objet courant n'a pas de date de désactivation.
   */
  public String getDateCloture()throws Exception;

  /**
   * utiliser par la procedure de désactivation pour renseigner la date de désactivation
   * de la categorie.
   */
  public void setDateCloture(String date)throws Exception;

}
