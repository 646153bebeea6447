/*
 * Callbacks for cancel, activate, suspend and close transitions. Each receives the dataset and an
 * extra row and may throw.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

public interface DataLifeStatusListener {
  public void isCancelling(DataSet obj,ReadWriteRow suppl) throws Exception;
  public void isActivating(DataSet obj,ReadWriteRow suppl) throws Exception;
  public void isSuspending(DataSet obj,ReadWriteRow suppl) throws Exception;
  public void isClosing(DataSet obj,ReadWriteRow suppl) throws Exception;
}
