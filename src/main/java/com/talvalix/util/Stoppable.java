package com.talvalix.util;

/**
 *  Traitements de longue durée qui peuvent être interrompus
 */
public interface Stoppable {

  /**
   * Demande l'arrêt du traitement
   * @param isallwayssent indicateur d'arrêt
   */
  void setStopped(boolean isallwayssent);

  /**
   * True once a stop has been requested.
   */
  boolean isStopped();


}
