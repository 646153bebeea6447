/*
 * Shows a single column of buttons, one grid row per entry, sized by the size field. The
 * constructors take a row count, ready-made buttons, processes with labels, or processes alone.
 * The last of these shares init with setDataSet, which rebuilds the buttons when a different data
 * set is a Processable with non-null processes, before handing that data set to the superclass.
 * jbInit turns off generated controls, sets the grid and adds the buttons.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;

import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import brivavia.util.Processable;
import brivavia.util.Traitement;
import brivavia.util.TraitementAdapter;
import brivavia.util.TraitementButton;

public class TraitementPanel extends DataPanel {
  int size;
  JButton[] boutons;

  private Traitement[] reports;


  protected TraitementPanel() {
  }

  /**
   * Only sets the row count, so the grid stays empty because no buttons exist.
   */
  public TraitementPanel(int n) {
    try {
      size=n;
      this.jbInit();
    } catch (Exception exp) {exp.printStackTrace();}
  }
  public TraitementPanel(JButton[] boutons) {
    try {
      size=boutons.length;
      this.boutons = boutons;
      this.jbInit();
    } catch (Exception exp) {exp.printStackTrace();}
  }
  public TraitementPanel(Traitement[] rep, String[] lab) {
    try {
      this.boutons=new JButton[rep.length];
      // lab must be at least as long as rep; otherwise the index error is caught below and
      // printed, and jbInit never runs.
      for (int i=0;i<rep.length;i++) {
        TraitementButton rb = new TraitementButton(rep[i],lab[i]);
        this.boutons[i] = rb;
        try {
          TraitementAdapter ra=(TraitementAdapter)rep[i];
          // A process still carrying the placeholder label takes the caller's label; a failed cast
          // for a process that is not a TraitementAdapter is ignored, so the button is still kept.
          if (ra.getLibelle().compareTo("aucun libelle disponible") == 0) ra.setLibelle(lab[i]);
        }
        catch (Exception e) {}
      };
      size=boutons.length;
      this.jbInit();
      this.reports = rep;
    } catch (Exception exp) {exp.printStackTrace();}
  }

  public TraitementPanel(Traitement[] rep) {
    this.init(rep);
  }

  @Override
  public void setDataSet(DataSet das) {
    // Identity comparison, so setting the same data set again does not rebuild the buttons.
    if (das != this.getDataSet()) {
      if (das instanceof Processable) {
        Processable pro = (Processable)das;
        if (pro.getProcesses() != null)
          init(pro.getProcesses());
      }
    }
    super.setDataSet(das);
  }


  void init(Traitement[] rep) {
    try {
      this.boutons=new JButton[rep.length];
      // Clears the earlier buttons so a new process list replaces them instead of adding to them.
      this.removeAll();
      for (int i=0;i<rep.length;i++) {
        TraitementButton rb = new TraitementButton(rep[i],rep[i].getLibelle());
        rb.setToolTipText(rep[i].getDescription());
        this.boutons[i] = rb;
        try {
          TraitementAdapter ra=(TraitementAdapter)rep[i];
          ImageIcon img =getImageIcon(ra.getIconImageName());
          // The icon comes from the adapter's image name and is set only when one is found.
          if (img != null) rb.setIcon(img);
          if (ra.getLibelle().compareTo("aucun libelle disponible") == 0) ra.setLibelle(rep[i].getLibelle());
        }
        catch (Exception e) {}
      };
      size=boutons.length;
      this.jbInit();
      // The list is stored only after the buttons are built; a failure leaves the earlier list in
      // place.
      this.reports = rep;
    } catch (Exception exp) {exp.printStackTrace();}
  }




  private void jbInit() {
    this.setGenereControls(false);
    // One row per button, in a single column.
    this.setLayout(new GridLayout(this.size,1));
    if (this.boutons != null)
      for (int i=0;i<boutons.length;i++)
        this.add(this.boutons[i]);
  }
  public void setTraitements(Traitement[] newReports) {
    reports = newReports;
  }
  public Traitement[] getTraitements() {
    return reports;
  }

}
