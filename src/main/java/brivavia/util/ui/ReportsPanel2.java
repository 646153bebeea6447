/*
 * Lists reports in a read-only grid, one row per Reportable. Each row keeps the report's label in
 * a visible "designation" column and the report itself in a hidden "objet" column of a
 * DataSetCache. The constructor builds the columns and the cache, lays out the help text and the
 * grid through jbInit, and attaches a double-click mouse listener built on the cache. It then
 * opens the cache and inserts the rows. The OK action calls select on the cache, and Cancel does
 * nothing.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.Column;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetCache;
import brivavia.util.Reportable;

public class ReportsPanel2 extends ReportsPanel {
  BorderLayout bl = new BorderLayout();
  GridLayout   gl = new GridLayout(1,2);

  ButtonCancel bc = new ButtonCancel();
  ButtonOk     bo = new ButtonOk();
  Panel basPanel = new Panel(gl);
  GridControl gc = new GridControl();
  TextArea lblAide = new TextArea();
  LocalFindModule lfm;

  private DataSetCache cache;

  void jbInit() {
    lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    lblAide.setForeground(Color.red);
    // The help text is looked up in the find module's default resources by key, shown in red and
    // made read-only below.
    lblAide.setText(lfm.getDefaultResourceValue("Double_cliquer_sur_votre_choix_pour_afficher_etat"));
    this.setLayout(bl);
    this.add(bl.NORTH,lblAide);
    this.add(bl.CENTER,gc);
    basPanel.add(bo);
    basPanel.add(bc);
    lblAide.setPreferredSize(new Dimension(150,25));
    lblAide.setEditable(false);
    this.setPreferredSize(new Dimension(200,200));
    this.setMinimumSize(new Dimension(200,200));
  }

  public Dimension getFreferredSize() {return new Dimension(400,600);}

  public ReportsPanel2(Reportable[] reports,String table) throws Exception {
    // Prints the current stack trace to standard error on every construction.
    Thread.dumpStack();
    Column designation= new Column("designation","designation",16);
    Column objet = new Column("objet","objet",17);
    // Hiding "objet" keeps the Reportable reachable from each row while the grid shows only the
    // labels.
    designation.setRowId(true);
    objet.setHidden(true);
    LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    DataSetCache dsc =
      new DataSetCache(new Column[] {designation,objet},LocalFindModule.getTimer().currentTimeMillis(),table);
    dsc.setEditable(false);
    // jbInit puts the grid into the layout before the cache is bound to it and filled.
    jbInit();
    cache = dsc;
    this.gc.addMouseListener(new GridDoubleClikListener(dsc));
    this.gc.setDataSet(dsc);
    // The cache is opened before the first insertRow, since rows are written into an open data
    // set.
    this.cache.open();
    for (int i=0; i<reports.length; i++) {
      // insertRow(false) inserts after the current row, so rows follow the array order; an empty
      // array leaves the grid empty.
      this.cache.insertRow(false);this.cache.setString("designation",reports[i].getLibelle());
      this.cache.setObject("objet",reports[i]);
      this.cache.post(); this.cache.select();
    }
  }

  public void okPerformed(ActionEvent e) {
    // A failure in select is printed and not passed to the caller.
    try {this.cache.select();} catch (Exception exp) {exp.printStackTrace();}
  }
  public void cancelPerformed(ActionEvent e) {
  }

  public void setCache(DataSetCache newCache) {
    cache = newCache;
  }
  public DataSetCache getCache() {
    return cache;
  }
}
