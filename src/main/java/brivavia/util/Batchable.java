/*
 * Contract for objects that can switch batch mode on and off.
 */
package brivavia.util;

public interface Batchable {
 
  
  public boolean setBatchMode(boolean useBatchMode);

  public boolean isBatchMode();
    
  
}
