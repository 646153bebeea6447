/*
 * Shows a form with a title field, a list of row column indices, one column index and a list of
 * value column indices, then asks Reporter to build a pivot matrix from the find module's current
 * data set and registers the result under the current category. All three FieldSelector inputs are
 * bound to the same DataSet. doReport works in two stages: while the window is hidden it rebinds
 * the selectors to the current data set and shows the form, and once the form is visible it parses
 * the index lists, resolves them to column names and builds the matrix.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.search.ui.FindForm;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.OkCancelPanel;

public class MatrixReportWizard extends Frame implements Validable, Reportable, Groupable {
    static Dictionnary res = Dictionnary.getDictionnary();
    GridLayout gridLayout1;

    public MatrixReportWizard() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selectors are rebuilt around ds before jbInit, so jbInit adds these instances to the
     * grid rather than the ones made by the field initializers. The setters then bind the same
     * data set to each.
     */
    public MatrixReportWizard(DataSet ds) {
        try {
            fEntete = new FieldSelector(ds);
            fDetail = new FieldSelector(ds);
            fPied = new FieldSelector(ds);
            jbInit();
            setMasterDataSet(ds);
            setDetailDataSet(ds);
            setPiedDataSet(ds);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    Label lTitre = new Label(res.getString("Titre"));
    TextField tfTitre = new TextField();
    Label label1 = new Label(res.getString("Indice_de_ligne"));
    Label label2 = new Label(res.getString("Indice_de_colonne"));
    Label label3 = new Label(res.getString("valeurs_afficher"));
    FieldSelector fEntete = new FieldSelector();
    FieldSelector fDetail = new FieldSelector();
    FieldSelector fPied = new FieldSelector();
    LocalFindModule lfm;

    /**
     * Lays out a 4-by-2 grid of label and input pairs in the centre, with the OK/Cancel panel
     * below. The find module is fetched and cast here, so a module of another type makes the
     * constructor only print the trace. pack is skipped in web mode.
     */
    private void jbInit() throws Exception {
        gridLayout1 = new GridLayout(4, 2);
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        this.setLayout(new BorderLayout());

        this.add("Center", pl);
        this.add("South", ps);
        pl.setLayout(gridLayout1);
        pl.add(lTitre);
        pl.add(tfTitre);
        pl.add(label1);
        pl.add(fEntete);
        pl.add(label2);
        pl.add(fDetail);
        pl.add(label3);
        pl.add(fPied);
        if (!FindModuleProvider.isWebMode()) {
            pack();
        }
    }

    public void setMasterDataSet(DataSet ds) {
        fEntete.setDataSet(ds);
    }

    public void setDetailDataSet(DataSet ds) {
        fDetail.setDataSet(ds);
    }

    public void setPiedDataSet(DataSet ds) {
        fPied.setDataSet(ds);
    }
    Panel pl = new Panel();
    OkCancelPanel ps = new OkCancelPanel();

    /**
     * Any exception from doReport is only printed here.
     */
    public void okPerformed(ActionEvent e) {
        try {
            doReport();

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void cancelPerformed(ActionEvent e) {

        this.setVisible(false);
    }

    /**
     * A call made while the window is hidden only refreshes the three selectors from lfm's current
     * data set and shows the form. The next call, made while the form is visible, builds the
     * matrix. Any failure, such as a non-numeric index, is printed and shown in an error dialog
     * instead of being thrown.
     */
    public void doReport() throws Exception {
        try {
            if (!this.isVisible()) {
                DataSet ds = lfm.getCurrentDataset();

                setMasterDataSet(ds);
                setDetailDataSet(ds);
                setPiedDataSet(ds);
                setVisible(true);
                return;
            }
            // fPied's data set is the source because all three selectors share one. Example: row
            // field "0, 2", column field "3" and value field "5" give lignes {name of column 0,
            // name of column 2}, the pivot column named after column 3, and values {name of column
            // 5}.
            DataSet ds = fPied.getDataSet();
            String[] lignes = getColumns(ds, fEntete.getText().trim());
            int i = Integer.parseInt(this.fDetail.getText().trim());
            String detailDescriptor = ds.getColumn(i).getColumnName();
            DataSet mds = Reporter.getPivotMatrix(ds, lignes, detailDescriptor, getColumns(ds, fPied.getText().trim()), true,
                    true, lfm);
            // The pivot is stored under the current category's code, and the find form is then set
            // to that same category.
            lfm.addDataSet(lfm.getCurrentCategorie().getCode(),
                    mds);
            FindForm.getFindForm().setCurrentCategorie(lfm.getCurrentCategorie());
        } catch (Exception exp) {
            exp.printStackTrace();
            Messager.messageDlg(res.getString("Erreur_"), exp.getMessage(), 1);
        }
    }

    /**
     * Runs the same pivot-and-register path as the second stage of doReport, but takes column
     * names directly and lets exceptions propagate. It prints the row count and returns the pivot
     * data set.
     */
    public DataSet buildMatrix(DataSet ds, String[] lignes, String colonne, String[] aafficher, boolean totligne, boolean totcolonne, LocalFindModule lfm) throws Exception {
        DataSet mds = Reporter.getPivotMatrix(ds, lignes, colonne, aafficher, true,
                true, lfm);
        System.out.println(" nombre de lignes du pivot " + mds.getRowCount());
        lfm.addDataSet(lfm.getCurrentCategorie().getCode(),
                mds);
        FindForm.getFindForm().setCurrentCategorie(lfm.getCurrentCategorie());
        return mds;
    }

    public String getDescription() {

        return res.getString("Cree_une_matrice_croise_dynamique");
    }

    public String getLibelle() {
        return res.getString("Matrice_croise_dynamique");

    }

    public String[] getGroupement() {
        return null;
    }
    String groupId = "av";

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Turns a comma-separated list of column indices into column names. Example: "1, 4" gives two
     * tokens, trimmed to 1 and 4, and returns {name of column 1, name of column 4}. An empty
     * string gives an empty array, and a non-numeric token throws NumberFormatException to the
     * caller.
     */
    String[] getColumns(DataSet ds, String cols) throws DataSetException {
        StringTokenizer st = new StringTokenizer(cols, ",");
        int tot = st.countTokens();
        String[] showColumns = new String[tot];
        int j = 0;
        while (st.hasMoreTokens()) {
            int i = Integer.parseInt(st.nextToken().trim());
            Column col = ds.getColumn(i);

            showColumns[j++] = col.getColumnName();
        }
        return showColumns;
    }
}
