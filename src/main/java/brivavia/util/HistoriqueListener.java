/*
 * Writes a history row when chosen fields of a master row change. setParams supplies the watched
 * fields, the history QueryDataSet and two column lists matched by position; updating reads all of
 * these, so it needs setParams first. updating compares the old and new value of each listened
 * field, with null treated as an empty string. At the first difference it inserts one history row,
 * copies the old row's masterUpdaterFields into its detailUpdatedFields and posts it.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;

public class HistoriqueListener {


    static Dictionnary res = Dictionnary.getDictionnary();
    QueryDataSet etatDataSet;
    boolean isSecureEtatDataSet;
    String[] listenedFields;
    String[] detailUpdatedFields;


    String[] masterUpdaterFields;
    protected QueryDataSet[] data;

    DataSet masterDataSet;

    public void setMasterUpdatedFields(String[] fields) {
        masterUpdaterFields = fields;
    }


    /**
     * The single-field form wraps the name in a one-element array.
     */
    public void setParams(String listenedField, QueryDataSet master, QueryDataSet histoDataSet, String[] masterFields, String[] detailsFields) throws Exception {
        setParams(new String[]{listenedField}, master, histoDataSet, masterFields, detailsFields);
    }

    public void setParams(String[] listened, QueryDataSet master, QueryDataSet histoDataSet, String[] masterFields, String[] detailsFields) throws Exception {
        historiqueDataSet = histoDataSet;
        masterUpdaterFields = masterFields;
        detailUpdatedFields = detailsFields;
        masterDataSet = master;
        listenedFields = listened;
    }

    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {

        boolean modified = false;
        for (int i = 0; i < listenedFields.length; i++) {
            String etat = newRow.getString(listenedFields[i]);
            if (etat == null) {
                etat = "";
            }
            String aetat = oldRow.getString(listenedFields[i]);
            if (aetat == null) {
                aetat = "";
            }

            // For example, old "A" and new null compare as "A" against "", so the row counts as
            // modified; two nulls count as equal.
            if (etat.compareTo(aetat) != 0) {
                modified = true;
                break;
            }
        }
        if (!modified) {
            return;
        }
        // The history dataset is opened on demand, and insert is enabled just for this one
        // insertion; delete is disabled afterwards as well.
        if (!historiqueDataSet.isOpen()) {
            historiqueDataSet.open();
        }
        historiqueDataSet.setEnableInsert(true);
        historiqueDataSet.insertRow(false);


        System.out.println("parametres historiques " + masterDataSet + " " + detailUpdatedFields + " " + masterUpdaterFields + " " + oldRow);
        // The values come from oldRow, so the history keeps the state before the change; the n-th
        // source field fills the n-th detail field.
        ReadRow.copyTo(masterUpdaterFields, oldRow, detailUpdatedFields, historiqueDataSet);


        historiqueDataSet.post();
        historiqueDataSet.setEnableInsert(false);
        historiqueDataSet.setEnableDelete(false);


    }


    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {

    }


    public void setHistoriqueDataSet(QueryDataSet newHistoriqueDataSet) {
        historiqueDataSet = newHistoriqueDataSet;
    }


    public QueryDataSet getHistoriqueDataSet() {
        return historiqueDataSet;
    }

    private QueryDataSet historiqueDataSet;
}
