/*
 * Contract for objects holding caption and custom calculation options, drawn from the constants
 * below, along with a thread-pool flag and access to a thread pool.
 */
package brivavia.util;

import brivavia.util.concurrent.MyThreadPool;

public interface CalcFieldManager  {
 public static final int ENABLE=2;
 public static final int DISABLE=1;
 public static final int FREE=31;
 public static final int FORCE_ENABLE=16;
 public static final int FORCE_DISABLE=0;

  public int getCaptionCalcOption();
  public void setCaptionCalcOption(int captionCalcOption) ;
  public int getCustumCalcOption () ;
  public void setCustumCalcOption(int custumCalcOption);
  public MyThreadPool getThreadPool();
  public boolean getUseThreadPool();
  public void  setUseThreadPool(boolean useThreadPool );
  
}
