package brivavia.util;

/**
 * Implemented by components whose automatic saving can be toggled.
 */
public interface AutoSave {

  /**
   * Enables or disables automatic saving.
   */
  public void setAutoSave( boolean auto);
  
}
