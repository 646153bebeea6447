package brivavia.security;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jb.util.ErrorResponse;
import com.talvalix.util.CodeObjetProvider;
import com.talvalix.util.ProcessListener;
import com.talvalix.util.ProcessListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Confirmable;
import brivavia.util.CumulMode;
import brivavia.util.GlobalKeyProvider;
import brivavia.util.SimpleDataSet;
import brivavia.util.UniqueEditListener;

/**
 * Edit listener of the category datasets: on insert it gives the new row its key from the
 * KeyProvider, writes who created or last changed a row and when (the FListenable columns), checks the user's rights (insert, update, delete) for the category before a row is
 * posted or deleted, and saves the changes at once when auto-save is on; otherwise the dataset is
 * kept in the set of datasets to save, which the caller saves later.
 */
public class UpdaterEditListener implements EditListener, Confirmable {

    protected KeyProvider keys;
    protected FindModule fm;
    protected int ccat;
    /**
     * Rights are fetched on the first check and kept for the life of the listener, so a later
     * change of the user's rights is not seen by it.
     */
    protected Rigth r;
    protected ProcessListener processListenerAdapter = new ProcessListenerAdapter();

    boolean autoSave = true;
    boolean autoValid = true;
    /**
     * By default, deletions are confirmed only outside web mode.
     */
    boolean promptConfirm = !FindModuleProvider.isWebMode();
    int cumulMode = CumulMode.STANDARD;
    /**
     * Stays -1 until a caller sets it.
     */
    int masterColumnModificationStatus = -1;
    /**
     * Each dataset is queued once and saved in the order it was first queued.
     */
    Set<DataSet> dataSetToSave = new LinkedHashSet<DataSet>();

    public UpdaterEditListener() {
    }

    public UpdaterEditListener(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public UpdaterEditListener(KeyProvider key) {
        keys = key;
    }

    public UpdaterEditListener(KeyProvider key, FindModule fim, int codecat) {
        keys = key;
        fm = fim;
        ccat = codecat;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public boolean getAutoSave() {
        return autoSave;
    }

    public void setAutoValid(boolean autoValid) {
        this.autoValid = autoValid;
    }

    public boolean getAutoValid() {
        return autoValid;
    }

    public int getCumulMode() {
        return cumulMode;
    }

    /**
     * The column holding the validation flag of the category's rows.
     */
    public String getValidColumn() {
        try {
            // A category is looked up only with a LocalFindModule. A lookup failure gives null,
            // just as a missing category does.
            Categorie c = fm instanceof LocalFindModule ? Categorie.get("" + ccat, (LocalFindModule) fm) : null;
            return c == null ? null : c.getValidColumn();
        } catch (Exception exp) {
            return null;
        }
    }

    /**
     * Whether the valid column of the row holds a boolean (rather than "0"/"1").
     */
    public boolean isBooleanValidType(ReadRow row) {
        String vc = getValidColumn();
        return vc != null && row.getColumn(vc).getDataType() == Variant.BOOLEAN;
    }

    public void setPromptConfirm(boolean prompt) {
        promptConfirm = prompt;
    }

    public boolean getPromptConfirm() {
        return promptConfirm;
    }

    /**
     * @return the status before the change
     */
    public int setMasterColumnModificationStatus(int status) {
        // Returns the old status so that the caller can put it back afterwards.
        int old = masterColumnModificationStatus;
        masterColumnModificationStatus = status;
        return old;
    }

    public int getMasterColumnModificationStatus() {
        return masterColumnModificationStatus;
    }

    public void addDataSetToSave(DataSet ds) {
        if (ds != null)
            dataSetToSave.add(ds);
    }

    public Set<DataSet> getDataSetToSave() {
        return dataSetToSave;
    }

    /**
     * Hook called when a row is validated; nothing is registered here.
     */
    public void registerValidateEvent(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow, int validType) throws Exception {
    }

    /**
     * Checks the right for the category; no check without a category or a module.
     */
    protected void checkRight(int droit) throws Exception {
        // Category 0 means no category, so no right is checked.
        if (ccat == 0 || !(fm instanceof LocalFindModule))
            return;
        // Without a user (no session) the default rights apply.
        if (r == null) {
            try {
                // Fetched once and kept in r.
                r = Rigth.getRigth(ccat, (LocalFindModule) fm);
            } catch (Exception exp) {
                r = Rigth.getDefaultRigth();
            }
        }
        r.check(droit, ccat);
    }

    /**
     * Saves the dataset, and the datasets queued with it, in one transaction when auto-save is
     * on; otherwise queues the dataset.
     */
    protected void save(DataSet dataSet) throws DataSetException {
        // The queued dataset is saved by the next save made with auto-save on, or by the caller
        // through getDataSetToSave.
        if (!autoSave) {
            addDataSetToSave(dataSet);
            return;
        }
        // With nothing queued, or with no QueryDataSet holding a database, each dataset is saved
        // on its own, dataSet first. A failure part way leaves the earlier ones saved.
        if (dataSetToSave.isEmpty() || !(dataSet instanceof QueryDataSet)
                || ((QueryDataSet) dataSet).getDatabase() == null) {
            dataSet.saveChanges();
            for (DataSet d : dataSetToSave)
                if (d != dataSet)
                    d.saveChanges();
        } else {
            // dataSet goes first, then the queued ones, all in one call on dataSet's database.
            List<DataSet> l = new ArrayList<DataSet>();
            l.add(dataSet);
            for (DataSet d : dataSetToSave)
                if (d != dataSet)
                    l.add(d);
            ((QueryDataSet) dataSet).getDatabase().saveChanges(l.toArray(new DataSet[l.size()]), true);
        }
        // Cleared only once the saves have returned, so a failed save leaves the queue for the
        // next attempt.
        dataSetToSave.clear();
    }

    public void canceling(DataSet dataSet) throws Exception {
    }

    public void modifying(DataSet dataSet) throws Exception {
        // The right is checked as soon as a row starts being edited, and again before it is
        // posted.
        checkRight(Rigth.UPDATE);
    }

    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
        checkRight(Rigth.UPDATE);
        // Stamped before the row is posted, so the user and date are written with the change.
        stamp(newRow, FListenable.LAST_UPDATER, FListenable.LAST_MODIFIED_DATE);
    }

    public void updated(DataSet dataSet) throws DataSetException {
        save(dataSet);
    }

    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
        // The right is checked first, so a refused insert neither stamps the row nor files it as
        // an object.
        checkRight(Rigth.INSERT);
        stamp(newRow, FListenable.CREATOR, FListenable.CREATION_DATE);
        fileObject(dataSet, newRow);
    }

    CodeObjetProvider objectCodes;

    /**
     * A new row of a table with a codeobjet column is filed in the global object table (item), whose
     * key becomes its codeobjet; a row that has one keeps it.
     */
    void fileObject(DataSet dataSet, ReadWriteRow newRow) throws Exception {
        // A table without a codeobjet column gets nothing. Rows of the item table itself are not
        // filed again.
        if (!(fm instanceof LocalFindModule) || SimpleDataSet.findColumn(newRow, "codeobjet") == null
                || "item".equalsIgnoreCase(dataSet.getTableName()))
            return;
        // Created on first use and then kept for this listener.
        if (objectCodes == null)
            objectCodes = new CodeObjetProvider((LocalFindModule) fm);
        objectCodes.processUnique(newRow, null, ccat, false, dataSet);
    }

    /** Writes the session user's code and today's date into the FListenable columns the row has. */
    void stamp(ReadWriteRow row, String userColumn, String dateColumn) {
        // Without a session user, no column is stamped.
        if (!(fm instanceof LocalFindModule) || ((LocalFindModule) fm).getUser() == null)
            return;
        // setValue skips a column the row lacks and converts the text to the column's type.
        SimpleDataSet.setValue(row, userColumn, "" + ((LocalFindModule) fm).getUser().getUserCode());
        // The date is written as text, day/month/four-digit year, each part zero-padded.
        SimpleDataSet.setValue(row, dateColumn, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
    }

    public void added(DataSet dataSet) throws DataSetException {
        save(dataSet);
    }

    public void deleting(DataSet dataSet) throws Exception {
        checkRight(Rigth.DELETE);
        if (promptConfirm)
            UniqueEditListener.confirmDelete("Confirmez la suppression");
    }

    public void deleted(DataSet dataSet) throws DataSetException {
        save(dataSet);
    }

    public void inserting(DataSet dataSet) throws Exception {
        checkRight(Rigth.INSERT);
    }

    /**
     * Gives the new row its key: a GlobalKeyProvider writes it into the key column of the
     * category, any other provider gives the next number for the "code" column.
     */
    public void inserted(DataSet dataSet) throws DataSetException {
        // Without a key provider, the new row keeps whatever key it has.
        if (keys == null)
            return;
        try {
            if (keys instanceof GlobalKeyProvider) {
                ((GlobalKeyProvider) keys).setNextKey(dataSet, 1);
                // The GlobalKeyProvider sets the key itself, so the code column is left untouched.
                return;
            }
            Column col = dataSet.getColumn("code");
            long next = keys.getNext(dataSet.getTableName(), "code", 1);
            // A STRING column gets the decimal text (42 becomes "42"). An INT column gets the
            // number cast to int. Any other type gets a BigDecimal.
            if (col.getDataType() == Variant.STRING)
                dataSet.setString("code", Long.toString(next));
            else if (col.getDataType() == Variant.INT)
                dataSet.setInt("code", (int) next);
            else
                dataSet.setBigDecimal("code", new java.math.BigDecimal(next));
        } catch (Exception ex) {
            // On any failure the inserted row is cancelled and only the message is passed on, in a
            // DataSetException.
            dataSet.cancel();
            throw new DataSetException(ex.getMessage());
        }
    }

    public void editError(DataSet dataSet, Column column, Variant value, DataSetException ex,
            ErrorResponse response) throws DataSetException {
        // Errors are only logged; the response is left as the dataset set it.
        Logger.global.warning("Erreur d'ecriture " + ex.getMessage());
    }

    public void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response)
            throws DataSetException {
        Logger.global.warning("Erreur d'Ajout " + ex.getMessage());
    }

    public void updateError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response)
            throws DataSetException {
        Logger.global.warning("Erreur de modification " + ex.getMessage());
    }

    public void deleteError(DataSet dataSet, DataSetException ex, ErrorResponse response) throws DataSetException {
        Logger.global.warning("Erreur de suppression " + ex.getMessage());
    }
}
