// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;

/** Told about each edit of a data set; the -ing methods may throw to refuse it. */
public interface EditListener extends java.util.EventListener {
    void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception;

    void added(DataSet dataSet);

    void inserting(DataSet dataSet) throws Exception;

    void inserted(DataSet dataSet);

    void modifying(DataSet dataSet) throws Exception;

    void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception;

    void updated(DataSet dataSet);

    void deleting(DataSet dataSet) throws Exception;

    void deleted(DataSet dataSet);

    void canceling(DataSet dataSet) throws Exception;

    void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response);

    void updateError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response);

    void deleteError(DataSet dataSet, DataSetException ex, ErrorResponse response);

    void editError(DataSet dataSet, Column column, Variant value, DataSetException ex, ErrorResponse response);
}
