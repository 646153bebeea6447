/*
 * A frame that holds one DataSet, hands it to its child components and settles pending edits when
 * the user confirms, cancels or closes the window. Closing goes through this_windowClosing, which
 * asks the user and then calls okPerformed or cancelPerformed. okPerformed runs saveEdits first
 * and keeps the frame open if the dataset is still editing. Both handlers either forward to the
 * one-shot listener set by setDisposeListener or bring back the find panel named by parentId when
 * the find module stacks frames.
 */
package brivavia.database.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.ExceptionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.ui.FindForm;
import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.Validable;
import brivavia.util.dbu;

public class DataFrame extends DecoratedFrame implements DataSetAware, Categorisable, Validable {

    static Dictionnary res = Dictionnary.getDictionnary();
    protected DataSet ds;

    public DataFrame() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renseigne le DataSet et le transmet aux composants enfants
     */
    public void setDataSet(DataSet newDs) {

        // Returning on the same instance avoids pushing an unchanged dataset to every child
        // component again.
        if (newDs == ds) {
            return;
        }

        ds = newDs;

        // useChildDataSet is set to true at its declaration, so children get the dataset whenever
        // it changes.
        if (useChildDataSet) {
            AwtUtils.setDataSet(this, newDs);
        }

    }

    public DataSet getDataSet() {
        return ds;
    }
    private boolean useChildDataSet = true;

    @Override
    public int getCodeCategorie() {
        return codeCategorie;
    }

    @Override
    public String getCategorie() {
        // The category is the decimal form of the code, for example 14 gives "14".
        return codeCategorie + "";
    }

    public void setCodeCategorie(int code) {
        codeCategorie = code;
    }

    /**
     * Defaults to 0 until setCodeCategorie is called.
     */
    int codeCategorie;
    Validable listener;

    /**
     * The listener is one-shot for OK: okPerformed forwards to it once and then clears it.
     */
    public void setDisposeListener(Validable val) {
        sfc = val;
    }
    protected Validable sfc;

    @Override
    public void okPerformed(ActionEvent e) {
        // If posting fails, saveEdits reports the error and leaves the row in edit mode, so the
        // check below keeps the frame open.
        saveEdits();

        if (ds != null && (ds.isEditing() || ds.isEditingNewRow())) {
            return;
        }

        // A null event comes from the window-closing path and disposes the frame; a real event
        // only hides it after notifying the listener.
        if (e == null) {
            dispose();
        } else {
            if (sfc != null) {
                sfc.okPerformed(e);
            }

            setVisible(false);
        }

        // When a listener took the event, it is dropped and the find panel is not shown.
        if (sfc != null) {
            sfc = null;

            return;
        }

        if (FindModuleProvider.getFindModule().isUseStackFrame()) {
            FindForm ff = FindForm.getFindForm();

            ff.showPanel(getParentId());
        }
    }

    public void setParentId(String newParentId) {
        parentId = newParentId;

    }

    public String getParentId() {
        return parentId;
    }
    /**
     * Defaults to "0" until setParentId is called.
     */
    private String parentId = "0";

    /**
     * Unlike okPerformed, this keeps sfc set after forwarding the cancel.
     */
    @Override
    public void cancelPerformed(ActionEvent e) {
        cancelEdits();
        setVisible(false);

        if (sfc != null) {
            sfc.cancelPerformed(e);

            return;
        }

        if (FindModuleProvider.getFindModule().isUseStackFrame()) {
            FindForm ff = FindForm.getFindForm();

            ff.showPanel(getParentId());
        }
    }

    private void jbInit() throws Exception {
        // Closing neither disposes nor exits on its own, so this_windowClosing alone decides
        // whether to save, discard or stay open.
        setDisposeOnClose(false);
        setExitOnClose(false);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
    }

    void lastThis_windowClosing(WindowEvent e) {
        DataSet qdsReglement = (ds);

        dbu.print("clods " + ds);

        try {
            int status = qdsReglement.getStatus();
            if (qdsReglement.isEditing() || qdsReglement.isEditingNewRow() ||
                    ((status & 7) != 0)) {
                int answer = Messager.messageDlg(res.getString("Modification_"),
                        res.getString("Enregistrer_les"),
                        6);

                if (answer == 2) {

                    try {

                        qdsReglement.post();

                        okPerformed(null);

                    } catch (Exception ex) {
                        qdsReglement.cancel();

                        return;
                    }

                    status = qdsReglement.getStatus();

                    if (qdsReglement.getMasterLink() != null) {
                        return;
                    }

                    if ((status & 7) != 0) {

                        DataSet[] details = qdsReglement.getDetails();

                        if (details == null) {
                            ((QueryDataSet) qdsReglement).getDatabase().saveChanges(new DataSet[] {
                                        (QueryDataSet) qdsReglement
                                    }, true);
                        } else {
                            DataSet[] daToSave = new DataSet[details.length + 1];
                            daToSave[0] = qdsReglement;
                            System.arraycopy(details, 0, daToSave, 1, details.length);
                            ((QueryDataSet) qdsReglement).getDatabase().saveChanges(daToSave);
                        }
                    }
                } else if (answer == 4) {
                    qdsReglement.cancel();
                    cancelPerformed(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ExceptionDialog(this, res.getString("Erreur_du_Frame"),
                    ex, true).show();
        }
    }

    /**
     * A null ds throws on getStatus; the catch below reports it in an ExceptionDialog.
     */
    void this_windowClosing(WindowEvent e) {
        DataSet qdsReglement = (ds);

        dbu.print("clods " + ds);

        try {
            int status = qdsReglement.getStatus();
            if (qdsReglement.isEditing() || qdsReglement.isEditingNewRow() ||
                    ((status & 7) != 0)) {
                // Answer 2 leads to okPerformed(null), which saves and disposes. Answer 4 leads to
                // cancelPerformed(null). Any other answer leaves the frame open with its data
                // untouched.
                int answer = Messager.messageDlg(res.getString("Modification_"),
                        res.getString("Enregistrer_les"),
                        6);

                if (answer == 2) {
                    okPerformed(null);

                } else if (answer == 4) {
                    cancelPerformed(null);
                }
            } else {
                // With nothing pending, closing still goes through okPerformed(null), so the frame
                // is disposed.
                okPerformed(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ExceptionDialog(this, res.getString("Erreur_du_Frame"),
                    ex, true).show();
        }
    }

    /**
     * Guards against a null dataset, unlike saveEdits.
     */
    void cancelEdits() {
        DataSet qdsReglement = (ds);

        if (ds != null) {
            ds.cancel();
        }
    }

    /**
     * Posts the current row, then reads the status again and, for a dataset with no master link
     * and changes still pending, saves it through its database. The dataset is saved with its
     * details when it has any.
     */
    void saveEdits() {
        DataSet qdsReglement = (ds);

        dbu.print("clods " + ds);

        try {
            int status = qdsReglement.getStatus();
            if (qdsReglement.isEditing() || qdsReglement.isEditingNewRow() ||
                    ((status & 7) != 0)) {

                try {

                    // A failed post is reported and skips the database save, so the edit stays
                    // open and invalid rows are never saved.
                    qdsReglement.post();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    new ExceptionDialog(this, res.getString("Erreur_du_Frame"),
                            ex, true).show();

                    return;
                }

                // The status is read again because posting changes it.
                status = qdsReglement.getStatus();

                // A dataset with a master link is left unsaved here, so its changes go out with
                // its master's save.
                if (qdsReglement.getMasterLink() != null) {
                    return;
                }

                if ((status & 7) != 0) {

                    DataSet[] details = qdsReglement.getDetails();

                    // Both branches cast to QueryDataSet; any other DataSet type throws, and the
                    // outer catch reports it.
                    if (details == null) {
                        ((QueryDataSet) qdsReglement).getDatabase().saveChanges(new DataSet[] {
                                    (QueryDataSet) qdsReglement
                                }, true);
                    } else {
                        // The master is saved ahead of its details: for example, two details give
                        // an array of three, with the master at index 0 and the details at 1 and
                        // 2.
                        DataSet[] daToSave = new DataSet[details.length + 1];
                        daToSave[0] = qdsReglement;
                        System.arraycopy(details, 0, daToSave, 1, details.length);
                        ((QueryDataSet) qdsReglement).getDatabase().saveChanges(daToSave);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ExceptionDialog(this, res.getString("Erreur_du_Frame"),
                    ex, true).show();
        }
    }
}
