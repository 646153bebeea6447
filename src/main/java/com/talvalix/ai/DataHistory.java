package com.talvalix.ai;

/**
 * Dated history entry with an activation date and a settable closing date.
 */
public interface DataHistory {

  public String getActivationDate();
  /**
   * set the date cloture.
   */
  public void setDateCloture(String dc);
  /**
   * get date cloture
   */
  public String getDateCloture();
}
