/*
 * An AWT frame where the user enters a title and picks column indexes in three FieldSelectors:
 * object columns, one indicator column and value columns. It passes their column names to
 * Reporter.doReport, which its resources describe as a dynamic cross table. doReport plays two
 * roles. While the frame is hidden, it binds the dataset to all three selectors and shows the
 * frame. Once the frame is visible, it reads the selections and builds the report. okPerformed
 * calls doReport, cancelPerformed only hides the frame, and setDataSet stores the ds field that
 * doReport falls back on.
 */
package com.talvalix.util;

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
import brivavia.util.Dictionnary;
import brivavia.util.Groupable;
import brivavia.util.Reportable;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.OkCancelPanel;

public class SurfaceActiveWizardFrame extends Frame implements Validable, Reportable,Groupable {
  static Dictionnary res=Dictionnary.getDictionnary();
  GridLayout gridLayout1;
  Label lTitre=new Label(res.getString("Titre"));
  TextField tfTitre = new TextField();
  Label label1 = new Label(res.getString("Champ_des_objets"));
  Label label2 = new Label(res.getString("Champs_des_indicateurs"));
  Label label3 = new Label(res.getString("valeurs_afficher"));
  FieldSelector fobjets = new FieldSelector();
  FieldSelector fchamps = new FieldSelector();
  FieldSelector fvaleurs = new FieldSelector();
  LocalFindModule lfm;
  Panel pl = new Panel();
  OkCancelPanel ps = new OkCancelPanel();
  private DataSet ds;
  /**
   * Defaults to "av" until setGroupId replaces it.
   */
  String groupId="av";


  public SurfaceActiveWizardFrame() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The selectors are rebuilt on ds before jbInit, because jbInit adds whichever selector objects
   * the fields hold at that moment to the panel.
   */
  public SurfaceActiveWizardFrame(DataSet ds) {
    try {

      fobjets = new FieldSelector(ds);
      fchamps = new FieldSelector(ds);
      fvaleurs = new FieldSelector(ds);
      jbInit();
      setDataSet(ds);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Four rows of label and field pairs: title, objects, indicators and values.
    gridLayout1 = new GridLayout(4, 2);
    // The module is fetched here and used by doReport when no dataset was set.
    lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    this.setLayout(new BorderLayout());
    this.add("Center", pl);
    this.add("South", ps);
    pl.setLayout(gridLayout1);
    pl.add(lTitre);
    pl.add(tfTitre);
    pl.add(label1);
    pl.add(fobjets);
    pl.add(label2);
    pl.add(fchamps);
    pl.add(label3);
    pl.add(fvaleurs);
    // The frame is packed only outside web mode.
    if (!FindModuleProvider.isWebMode()) {
      pack();
    }

  }

  /**
   * This and the next two setters skip a null selector; setDataSet and doReport bind all three to
   * the same dataset.
   */
  public void setMasterDataSet(DataSet ds) {
    if (fobjets != null) {
      fobjets.setDataSet(ds);
    }
  }

  public void setDetailDataSet(DataSet ds) {
    if (fchamps != null) {
      fchamps.setDataSet(ds);

    }
  }

  public void setPiedDataSet(DataSet ds) {
    if (fvaleurs != null) {
      fvaleurs.setDataSet(ds);

    }
  }

  public void okPerformed(ActionEvent e) {
    try {
      doReport();
    } catch (Exception exp) {
      exp.printStackTrace();
    }

  }

  /**
   * Hiding keeps the frame and its entries, so the next doReport shows it again.
   */
  public void cancelPerformed(ActionEvent e) {
    setVisible(false);

  }

  @Override
  public void doReport() throws Exception {
    try {
      // First call, or any call while hidden: bind the selectors, show the frame and return
      // without building a report.
      if (!isVisible()) {
        if (ds == null) {
          ds = lfm.getCurrentDataset();
        }
        setMasterDataSet(ds);
        setDetailDataSet(ds);
        setPiedDataSet(ds);
        setVisible(true);
        return;
      }
      // This local ds shadows the field and is read from the values selector.
      DataSet ds = fvaleurs.getDataSet();
      // The objects entry is a comma list of column indexes, so "0,2" gives the names of columns 0
      // and 2.
      String[] lignes = getColumns(ds, fobjets.getText().trim());
      // The indicator entry must be one integer; anything else throws here and ends in the error
      // dialog below.
      int i = Integer.parseInt(fchamps.getText().trim());
      String detailDescriptor = ds.getColumn(i).getColumnName();
      // A single object column uses the overload that takes one name; two or more use the array
      // overload.
      if (lignes.length == 1) {
        Reporter.
            doReport(ds, lignes[0], detailDescriptor,
                     getColumns(ds, fvaleurs.getText().trim()),
                     tfTitre.getText().trim());

      }
      else {
        Reporter.
            doReport(ds, lignes, detailDescriptor,
                     getColumns(ds, fvaleurs.getText().trim()),
                     tfTitre.getText().trim());

      }

    } catch (Exception exp) {
      exp.printStackTrace();
      Messager.messageDlg(res.getString("Erreur_"), exp.getMessage(),
                          1);
    }
  }

  @Override
  public String getDescription() {
    return res.getString("Cree_un_tableau_croise_dynamique");
  }

  @Override
  public String getLibelle() {
    return res.getString("Tableau_croise_dynamique");
  }

  @Override
  public String[] getGroupement() {
    return null;
  }

  @Override
  public void setGroupId(String groupId) {
    this.groupId=groupId;
  }

  @Override
  public String getGroupId() {
    return groupId;
  }

    /**
     * Splits on commas, parses each trimmed token as a column index and maps it to that column's
     * name, so "1, 3" gives the names of columns 1 and 3. An empty string gives an empty array,
     * and a non-numeric token throws NumberFormatException.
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

    @Override
    public void valider() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Stores ds for doReport and binds all three selectors to it.
     */
    public void setDataSet(DataSet ds) {
    this.ds=ds;
    setMasterDataSet(ds);
    setDetailDataSet(ds);
    setPiedDataSet(ds);
  }
}
