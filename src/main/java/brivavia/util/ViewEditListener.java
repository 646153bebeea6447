package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;
import com.borland.jb.util.VetoException;

/**
 * Edit listener that makes a data set read-only for the user: deleting, modifying and inserting
 * are vetoed, every other event is accepted unchanged.
 */
public class ViewEditListener implements EditListener {

    /**
     * Shared dictionary supplying the localized veto messages.
     */
    static Dictionnary res = Dictionnary.getDictionnary();

    public ViewEditListener() {
    }

    /**
     * Called before the Canceling event occurs.
     */
    public void canceling(DataSet dataSet) throws Exception {
    }

    /**
     * Called before the Updating event occurs.
     */
    public void updating(DataSet dataSet, ReadWriteRow newRow,
                         ReadRow oldRow) throws Exception {
    }

    /**
     * Called after the Updated event occurs.
     *
     */
    public void updated(DataSet dataSet) throws DataSetException {
    }

    /**
     * Called before the Adding event occurs.
     */
    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
    }

    /**
     * Called after the Added event occurs.
     *
     */
    public void added(DataSet dataSet) throws DataSetException {
    }

    /**
     * Called before the Deleting event occurs; deletion is always refused.
     */
    public void deleting(DataSet dataSet) throws Exception {
        // The VetoException cancels the delete, and the message from the dictionary is what the
        // user sees.
        throw new VetoException(res.getString("Suppression_Interdite"));
    }

    /**
     * Called after the Deleted event occurs.
     */
    public void deleted(DataSet dataSet) throws DataSetException {
    }

    /**
     * Called before a row is modified; modification is always refused.
     *
     */
    public void modifying(DataSet dataSet) throws Exception {
        // Vetoing here blocks an edit before any column value changes.
        throw new VetoException(res.getString("modification_interdite"));
    }

    /**
     * Called before a row is inserted; insertion is always refused.
     *
     */
    public void inserting(DataSet dataSet) throws Exception {
        // Vetoing here stops a new row from being inserted.
        throw new VetoException(res.getString("insertion_interdite"));
    }

    /**
     * Called after the Inserted event occurs.
     *
     */
    public void inserted(DataSet dataSet) throws DataSetException {
    }

    /**
     * An exception is thrown when a post is initiated with invalid data in
     * the current row. This gives the application a chance to recover from
     * the error. For example, user interface components control what text
     * is entered in them and that text is not posted to the column/dataset
     * until the component loses focus.
     *
     * If the application can correct the error, the application should set
     * the value of the ErrorResponse argument to ErrorResponse.RETRY. This
     * causes one attempt to be made to post the row again. If the ErrorResponse
     * argument is not set to RETRY or if the application throws an Exception,
     * the current row will remain in insert or edit modes.
     *
     * If this listener interface is not implemented by DataSetView or if the
     * listener interface method fails to set the ErrorResponse to RETRY, then
     * the exception is thrown to the entity's application programming interface.
     * When a user interface component owns the entity, the component will
     * notify user of the error condition.
     */
    public void editError(DataSet dataSet, Column column, Variant value,
                          DataSetException exception,
                          ErrorResponse response) throws DataSetException {
    }

    /**
     * An exception is thrown when a post after add is initiated with invalid
     * data in the new row. This method gives the application a chance to
     * recover from the error.
     *
     * If the application can correct the error, the application should set
     * the value of the ErrorResponse argument to ErrorResponse.RETRY. This
     * causes one attempt to be made to post the row again.
     *
     */
    public void addError(DataSet dataSet, ReadWriteRow newRow,
                         DataSetException exception,
                         ErrorResponse response) throws DataSetException {
    }

    /**
     * An exception is thrown when a post after update is initiated but fails.
     * This method gives the application a chance to recover from the error.
     *
     * If the application can correct the error, the application should set
     * the value of the ErrorResponse argument to ErrorResponse.RETRY. This
     * causes one attempt to be made to post the update again.
     */
    public void updateError(DataSet dataSet, ReadWriteRow newRow,
                            DataSetException exception,
                            ErrorResponse response) throws DataSetException {
    }

    /**
     * An exception is thrown when a post after delete is initiated but fails.
     * This method gives the application a chance to recover from the error.
     *
     * If the application can correct the error, the application should set
     * the value of the ErrorResponse argument to ErrorResponse.RETRY. This
     * causes one attempt to be made to post the delete again.
     */
    public void deleteError(DataSet dataSet, DataSetException exception,
                            ErrorResponse response) throws DataSetException {
    }

}
