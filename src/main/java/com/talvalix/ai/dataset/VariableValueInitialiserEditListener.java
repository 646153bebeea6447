/*
 * Acts as an edit listener whose only real work happens in updating. Just before a row update is
 * applied, it reads the int "codeobjet" from the row being written and passes the dataset and that
 * value to ValeurVariableEditListener.initVariableList. Every other callback is empty, so errors,
 * inserts, adds, deletes and cancels go through with no action here.
 */
package com.talvalix.ai.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;

import brivavia.util.SimpleDataSet;

public class VariableValueInitialiserEditListener implements EditListener {
    /**
     * Set once by the constructor and used only in updating; if it is null, updating throws a
     * NullPointerException.
     */
    private ValeurVariableEditListener vved;
    public VariableValueInitialiserEditListener(ValeurVariableEditListener vved) {
        this.vved=vved;
    }
    @Override
    public void deleteError(DataSet dataSet, DataSetException e, ErrorResponse errorResponse) {

    }

    @Override
    public void updateError(DataSet dataSet, ReadWriteRow readWriteRow, DataSetException e, ErrorResponse errorResponse) {

    }

    @Override
    public void addError(DataSet dataSet, ReadWriteRow readWriteRow, DataSetException e, ErrorResponse errorResponse) {

    }

    @Override
    public void editError(DataSet dataSet, Column column, Variant variant, DataSetException e, ErrorResponse errorResponse) {

    }

    @Override
    public void inserted(DataSet dataSet) {

    }

    @Override
    public void inserting(DataSet dataSet) throws Exception {

    }

    @Override
    public void modifying(DataSet dataSet) throws Exception {

    }

    @Override
    public void deleted(DataSet dataSet) {

    }

    @Override
    public void deleting(DataSet dataSet) throws Exception {

    }

    @Override
    public void added(DataSet dataSet) {

    }

    @Override
    public void adding(DataSet dataSet, ReadWriteRow readWriteRow) throws Exception {

    }

    @Override
    public void updated(DataSet dataSet) {

    }

    @Override
    public void updating(DataSet dataSet, ReadWriteRow rww, ReadRow rr) throws Exception {
        // Reads codeobjet from rww, the row being written, not from rr. Exceptions from getAsInt
        // or initVariableList propagate out of updating.
        vved.initVariableList(dataSet, SimpleDataSet.getAsInt(rww, "codeobjet"));
    }

    @Override
    public void canceling(DataSet dataSet) throws Exception {

    }
}
