/*
 * Adds a setter and getter for an autosave flag to brivavia.util.AutoSave.
 */
package com.talvalix.util;

public interface AutoSave extends brivavia.util.AutoSave
{
  public void setAutoSave(boolean autosave);

  public boolean isAutoSave();
}
