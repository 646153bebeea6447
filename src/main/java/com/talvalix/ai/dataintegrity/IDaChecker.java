/*
 * Row check on a dataset; ParentChecker reads old values from readRow and new values from
 * readWriteRow.
 */
package com.talvalix.ai.dataintegrity;

public interface IDaChecker {
    boolean check(com.borland.dx.dataset.DataSet dataSet, com.borland.dx.dataset.ReadRow readRow, com.borland.dx.dataset.ReadWriteRow readWriteRow)
    throws Exception;
}
