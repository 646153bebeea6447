// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;

/** Told about each row written back to the database. */
public interface ResolverListener extends java.util.EventListener {
    void insertingRow(ReadWriteRow row, ResolverResponse response);

    void insertedRow(ReadWriteRow row);

    void insertError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response);

    void updatingRow(ReadWriteRow row, ReadRow oldRow, ResolverResponse response);

    void updatedRow(ReadWriteRow row, ReadRow oldRow);

    void updateError(DataSet dataSet, ReadWriteRow row, ReadRow oldRow, ReadWriteRow updRow, DataSetException ex,
                     ErrorResponse response);

    void deletingRow(ReadWriteRow row, ResolverResponse response);

    void deletedRow(ReadWriteRow row);

    void deleteError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response);
}
