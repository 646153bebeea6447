/*
 * No-op base implementation of DataLifeStatusListener that also stores the find module set through
 * setFindModule and returns it from getFindModule. Subclasses override only the life-cycle
 * callbacks they need; the constructor prints the current stack trace.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.talvalix.util.FindModuleAware2;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;

public class DataLifeStatusAdapter implements DataLifeStatusListener,FindModuleAware2 {
  protected LocalFindModule fm;
  
  public DataLifeStatusAdapter() {
    Thread.dumpStack();
  }
  public void setFindModule(LocalFindModule lfm) {
    fm=lfm;
  }
  /**
   * default implementation: no action.
   */
  public void isCancelling(DataSet obj,ReadWriteRow suppl) throws Exception{}
  public void isActivating(DataSet obj,ReadWriteRow suppl) throws Exception{}
  public void isSuspending(DataSet obj,ReadWriteRow suppl) throws Exception{}
  public void isClosing(DataSet obj,ReadWriteRow suppl) throws Exception{}
  public FindModule getFindModule(){
    return fm;
  }
}
