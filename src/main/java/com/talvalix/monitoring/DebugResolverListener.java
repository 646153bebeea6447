/*
 * Wraps an optional ResolverListener, tracing resolve events for one table while forwarding each
 * event to it. The before-change callbacks (inserting, deleting, updating) dump the stack and log
 * the old and new rows with the table name through the global logger, then delegate. The
 * after-change and error callbacks only dump the stack and delegate. When no base listener is set,
 * the before-change callbacks resolve the response themselves, so the change still goes ahead.
 */
package com.talvalix.monitoring;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.ResolverListener;
import com.borland.dx.dataset.ResolverResponse;
import com.borland.jb.util.ErrorResponse;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class DebugResolverListener implements ResolverListener {
    private ResolverListener baseResolver;
    private String table;

    /**
     * The find module argument is ignored; only the table name is kept for log lines.
     */
    public DebugResolverListener(LocalFindModule fm, String tableName) {
        table = tableName;
    }

    /**
     * Until this is called, or if it is set to null, trace resolves each pending change itself.
     */
    public void setBaseResolver(ResolverListener resolver) {
        baseResolver = resolver;
    }

    void trace(ResolverResponse response, ReadRow oldRow, ReadWriteRow newRow, String method) {
        Thread.dumpStack();
        Logger.global.info(method + " oldRow : " + table + " " + oldRow);
        Logger.global.info(method + " newRow : " + table + " " + newRow);
        // With a base listener present, the response is left untouched so that the delegated call
        // decides the outcome.
        if (baseResolver == null)
            response.resolve();
    }

    @Override
    public void insertingRow(ReadWriteRow row, ResolverResponse response) throws DataSetException {
        // Inserts pass null as the old row and deletes pass null as the new row, so the log prints
        // "null" on that side.
        trace(response, null, row, "insertingRow");
        if (baseResolver != null)
            baseResolver.insertingRow(row, response);
    }

    @Override
    public void deletingRow(ReadWriteRow row, ResolverResponse response) throws DataSetException {
        trace(response, row, null, "deletingRow");
        if (baseResolver != null)
            baseResolver.deletingRow(row, response);
    }

    @Override
    public void updatingRow(ReadWriteRow row, ReadRow oldRow, ResolverResponse response) throws DataSetException {
        trace(response, oldRow, row, "updatingRow");
        if (baseResolver != null)
            baseResolver.updatingRow(row, oldRow, response);
    }

    @Override
    public void insertedRow(ReadWriteRow row) throws DataSetException {
        // After-change callbacks log nothing except the stack dump on standard error.
        Thread.dumpStack();
        if (baseResolver != null)
            baseResolver.insertedRow(row);
    }

    @Override
    public void deletedRow(ReadWriteRow row) throws DataSetException {
        Thread.dumpStack();
        if (baseResolver != null)
            baseResolver.deletedRow(row);
    }

    @Override
    public void updatedRow(ReadWriteRow row, ReadRow oldRow) throws DataSetException {
        Thread.dumpStack();
        if (baseResolver != null)
            baseResolver.updatedRow(row, oldRow);
    }

    @Override
    public void insertError(DataSet dataSet, ReadWriteRow row, DataSetException exception, ErrorResponse response) throws DataSetException {
        // Error callbacks leave the ErrorResponse to the base listener; without one, the response
        // is not touched.
        Thread.dumpStack();
        if (baseResolver != null)
            baseResolver.insertError(dataSet, row, exception, response);
    }

    @Override
    public void deleteError(DataSet dataSet, ReadWriteRow row, DataSetException exception, ErrorResponse response) throws DataSetException {
        Thread.dumpStack();
        if (baseResolver != null)
            baseResolver.deleteError(dataSet, row, exception, response);
    }

    @Override
    public void updateError(DataSet dataSet, ReadWriteRow newrow, ReadRow oldRow, ReadWriteRow newRow, DataSetException exception,
            ErrorResponse response) throws DataSetException {
        Thread.dumpStack();
        if (baseResolver != null)
            baseResolver.updateError(dataSet, newrow, oldRow, newRow, exception, response);
    }
}
