/*
 * Life-cycle listener that logs each transition to the global logger as the action name followed
 * by the dataset's toString. It ignores the extra row, and getFindModule returns the same
 * inherited fm field as the adapter.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.util.logging.Logger;

import brivavia.search.FindModule;

public class DataLifeStatusTracer extends DataLifeStatusAdapter {
  public DataLifeStatusTracer() {
    super();
  }

  public void isCancelling(DataSet obj, ReadWriteRow suppl) throws Exception  {
    Logger.global.info("cancelling " + obj.toString());

  }
  public void isActivating(DataSet obj, ReadWriteRow suppl) throws Exception {Logger.global.info("activating " + obj.toString());}
  public void isSuspending(DataSet obj, ReadWriteRow suppl) throws Exception {Logger.global.info("suspending " + obj.toString());}
  public void isClosing(DataSet obj, ReadWriteRow suppl) throws Exception  {Logger.global.info("closing " + obj.toString());}
  public FindModule getFindModule(){
    return fm;
  }
}
