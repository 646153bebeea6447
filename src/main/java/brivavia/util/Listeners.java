/*
 * Fans the edit events of one dataset out to registered EditListeners, held in a Hashtable keyed
 * by each listener's toString. Only updating, adding and deleting are forwarded, and every other
 * callback does nothing. An exception thrown by one listener stops the loop, so the rest of that
 * round is skipped, and the order of calls follows the Hashtable's enumeration rather than the
 * order of registration.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;

import java.util.Enumeration;
import java.util.Hashtable;

public class Listeners implements EditListener {

    Hashtable listeners;

    public void addEditListener(EditListener el) {
        if (listeners == null)
            listeners = new Hashtable();
        // Two listeners with equal toString share one key, so the later one replaces the earlier
        // one.
        listeners.put(el.toString(), el);
    }

    public void removeEditListener(EditListener el) {
        // Removal matches by toString, so it drops whichever listener holds that key, even if it
        // is a different object.
        if (listeners != null)
            listeners.remove(el.toString());
    }

    public void canceling(DataSet dataSet) throws Exception {

    }

    public void updating(DataSet dataSet, ReadWriteRow newRow,
                         ReadRow oldRow) throws Exception {
        if (listeners != null) {
            Enumeration e = listeners.elements();
            while (e.hasMoreElements()) {
                EditListener el = (EditListener) e.nextElement();
                el.updating(dataSet, newRow, oldRow);
            }
        }
    }

    public void updated(DataSet dataSet) {

    }

    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
        if (listeners != null) {
            Enumeration e = listeners.elements();
            while (e.hasMoreElements()) {
                EditListener el = (EditListener) e.nextElement();
                el.adding(dataSet, newRow);
            }
        }

    }

    public void added(DataSet dataSet) {

    }

    public void deleting(DataSet dataSet) throws Exception {
        if (listeners != null) {
            Enumeration e = listeners.elements();
            while (e.hasMoreElements()) {
                EditListener el = (EditListener) e.nextElement();
                el.deleting(dataSet);
            }
        }
    }

    public void deleted(DataSet dataSet) {

    }

    public void modifying(DataSet dataSet) throws Exception {

    }

    public void inserting(DataSet dataSet) throws Exception {

    }

    public void inserted(DataSet dataSet) {

    }

    public void editError(DataSet dataSet, Column column, Variant value,
                          DataSetException ex, ErrorResponse response) {

    }

    public void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex,
                         ErrorResponse response) {

    }

    public void updateError(DataSet dataSet, ReadWriteRow row,
                            DataSetException ex, ErrorResponse response) {

    }

    public void deleteError(DataSet dataSet, DataSetException ex,
                            ErrorResponse response) {

    }
}
