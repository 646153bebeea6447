/*
 * Holds two calculation option values that both start at CalcFieldManager.FREE, plus a thread-pool
 * flag that starts false, exposed through plain getters and setters. getThreadPool does not read
 * the flag and creates a new DefaultThreadPool on each call, so callers that need one shared pool
 * must keep the instance themselves.
 */
package brivavia.util;

import brivavia.util.concurrent.DefaultThreadPool;
import brivavia.util.concurrent.MyThreadPool;

public class BaseCalcFieldManager implements CalcFieldManager {
  protected int captionCalcOption = CalcFieldManager.FREE;//calculate compoenents captions
  protected int custumCalcOption = CalcFieldManager.FREE;
  boolean useThreadPool = false;

  /**
   * getCaptionCalcOption
   *
   * @return int
   *
   */
  public int getCaptionCalcOption() {
    return captionCalcOption;
  }

  /**
   * setCaptionCalcOption
   *
   * @param captionCalcOption int
   *
   */
  public void setCaptionCalcOption(int captionCalcOption) {
    this.captionCalcOption = captionCalcOption;
  }

  /**
   * getCustumCalcOption
   *
   * @return int
   *
   */
  public int getCustumCalcOption() {
    return custumCalcOption;
  }

  public void setUseThreadPool(boolean useThreadPool) {
    this.useThreadPool = useThreadPool;
  }

  /**
   * setCustumCalcOption
   *
   * @param custumCalcOption int
   *
   */
  public void setCustumCalcOption(int custumCalcOption) {
    this.custumCalcOption = custumCalcOption;
  }

  public MyThreadPool getThreadPool(){
    return  new DefaultThreadPool();
  }

  public boolean getUseThreadPool() {
    return useThreadPool;
  }

}
