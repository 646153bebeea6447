/*
 * Shows a vertical column of report buttons, one per Reportable, and keeps the report array so a
 * dataset can be passed to each report. The buttons either come from the caller or are built from
 * reports by init, which sets each button's label, tooltip and icon; jbInit then lays them out one
 * per row. When a different dataset arrives, a ReportsSet can replace the reports, and every
 * ReportableAdapter report then receives the dataset.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import brivavia.util.Reportable;
import brivavia.util.ReportableAdapter;
import brivavia.util.ReportsSet;

public class ReportsPanel
    extends DataPanel{

  /**
   * Row count of the grid layout; it is set before jbInit runs and matches the number of buttons,
   * except in the int constructor, where there are none.
   */
  int size;
  JButton[] boutons;
  private Reportable[] reports;

  public ReportsPanel(int n) {
    try {
      this.size = n;
      jbInit();
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public ReportsPanel(JButton[] boutons) {
    try {
      this.size = boutons.length;
      this.boutons = boutons;
      jbInit();
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public ReportsPanel(Reportable[] rep, String[] lab) {
    try {
      boutons = new JButton[rep.length];
      // lab needs at least as many entries as rep. A shorter array throws, the outer catch prints
      // the error, and the panel is left with no layout and no stored reports.
      for (int i = 0; i < rep.length; i++) {
        ReportButton rb = new ReportButton(rep[i], lab[i]);
        boutons[i] = rb;
        try {
          // Only a ReportableAdapter can have its placeholder label replaced; other kinds fail
          // this cast and are skipped without notice.
          ReportableAdapter ra = (ReportableAdapter)rep[i];
          if (ra.getLibelle().compareTo("aucun libelle disponible") == 0) {
            ra.setLibelle(lab[i]);
          }
        }
        catch (Exception e) {}
      }
      size = boutons.length;
      jbInit();
      this.reports = rep;
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  protected ReportsPanel() {
    // Thread.dumpStack prints the current call stack to standard error. This constructor builds no
    // buttons and sets no layout.
    Thread.dumpStack();
  }

  public ReportsPanel(Reportable[] rep) {
    init(rep);
  }

  public void setDataSet(DataSet das) {
    Thread.dumpStack();
    // Reports are rebuilt and updated only when the dataset changes; the same dataset only goes on
    // to the superclass.
    if (das != getDataSet()) {
      if (das instanceof ReportsSet) {
        ReportsSet pro = (ReportsSet)das;
        if (pro.getReports() != null) {
          init(pro.getReports());
        }
      }
      // Runs after any init above, so newly built reports also receive the dataset.
      if (reports != null) {
        for (int i = 0; i < reports.length; i++) {
          try {
            ReportableAdapter ra = (ReportableAdapter)reports[i];
            ra.setDataSet(das);
          }
          catch (Exception e) {}
        }
      }
    }
    setGenereControls(false);
    super.setDataSet(das);
  }

  public void init(final Reportable[] rep) {
    try {
      boutons = new JButton[rep.length];
      Thread.dumpStack();
      for (int i = 0; i < rep.length; i++) {
        ReportButton rb = new ReportButton(rep[i], rep[i].getLibelle());
        boutons[i] = rb;
        rb.setToolTipText(rep[i].getDescription());
        try {
          ReportableAdapter ra = (ReportableAdapter)rep[i];
          // The icon lookup needs a ReportableAdapter; for other reports the button keeps only its
          // text and tooltip.
          ImageIcon img = getImageIcon(ra.getIconImageName());
          if (img != null) {
            rb.setIcon(img);
          }
          if (ra.getLibelle().compareTo("aucun libelle disponible") == 0) {
            ra.setLibelle(rep[i].getLibelle());
          }
        }
        catch (Exception e) {}
      }
      size = boutons.length;
      jbInit();
      this.reports = rep;
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public void initGridType(Reportable[] rep) {
    init(rep);
  }

  private void jbInit() {
    setGenereControls(false);
    // Removes earlier buttons before adding the current ones, so repeated init calls don't add
    // duplicates.
    removeAll();
    setLayout(new GridLayout(size, 1));
    if (boutons != null) {
      for (int i = 0; i < boutons.length; i++) {
        add(boutons[i]);
      }
    }
    Thread.dumpStack();
  }

  public void setReports(Reportable[] newReports){
    // Replaces only the stored array; the buttons stay as they were built, and the next setDataSet
    // passes the dataset to these reports.
    this.reports=newReports;
  }

  public Reportable[] getReports(){
    return reports;
  }
}
