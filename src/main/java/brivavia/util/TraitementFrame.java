/*
 * A window that lists buttons in a single column, using a GridLayout with size rows and one
 * column. Depending on the constructor, it takes ready buttons, builds one TraitementButton per
 * Traitement, or only fixes the row count. Every constructor ends in jbInit, which lays out the
 * buttons. Closing the window only hides it, so the same frame and its Traitement objects can be
 * shown again.
 */
package brivavia.util;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

public class TraitementFrame extends DecoratedFrame {
  int size;
  JButton[] boutons;
  private Traitement[] reports;
  /**
   * Leaves boutons null, so jbInit adds no button and the grid only reserves size rows.
   */
  public TraitementFrame(int size) {
    try {
      this.size=size ;
      jbInit();
    }
    catch(Exception exp){exp.printStackTrace();}
  }
  public TraitementFrame(JButton[] boutons) {
    try{
      this.size=boutons.length;
      this.boutons=boutons;
      jbInit();
    }
    catch(Exception exp){exp.printStackTrace();}
  }
  /**
   * libelle must be at least as long as traitement; a shorter array throws inside the loop, and
   * the exception is printed, leaving the frame with no layout and no reports.
   */
  public TraitementFrame(Traitement[] traitement,String[] libelle){
    try{
      this.boutons=new JButton[traitement.length];
      for (int i = 0; i < traitement.length; i++) {
        TraitementButton rb= new TraitementButton(traitement[i],libelle[i]);
        boutons[i]=rb;
        try{
          TraitementAdapter ra =  (TraitementAdapter)traitement[i];
          // The label from the parallel libelle array replaces the adapter's label only when it
          // equals the literal "aucun libelle disponible"; a non-adapter fails the cast and is
          // skipped.
          if (ra.getLibelle().compareTo("aucun libelle disponible")==0)
                  ra.setLibelle(libelle[i]);
        }
        catch(Exception e){}
      }
      this.size=boutons.length;
      jbInit();
      this.reports=traitement;
    }
    catch(Exception exp){exp.printStackTrace();}
  }
  public TraitementFrame(Traitement[] traitement){
    try{
      this.boutons=new JButton[traitement.length];
      for (int i = 0; i < traitement.length; i++) {
        TraitementButton rb= new TraitementButton(traitement[i],traitement[i].getLibelle());
        boutons[i]=rb;
        try{
          TraitementAdapter ra =  (TraitementAdapter)traitement[i];
          if (ra.getLibelle().compareTo("aucun libelle disponible")==0)
                  ra.setLibelle(traitement[i].getLibelle());
        }
        catch(Exception e){}
      }
      this.size=boutons.length;
      jbInit();
      this.reports=traitement;
    }
    catch(Exception exp){exp.printStackTrace();}
  }

  private void jbInit() {
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    // Neither exit nor dispose happens on close: windowClosing just hides the frame, keeping its
    // buttons for the next display.
    setExitOnClose(false);
    setDisposeOnClose(false);
    // A size of 0 is still valid for GridLayout because the column count is 1.
    setLayout(new GridLayout(size,1));
    if (boutons != null) {
      for (int i = 0; i < boutons.length; i++) {
        add(boutons[i]);
      }
    }
  }
  void this_windowClosing(WindowEvent e) {
    setVisible(false);
  }
  /**
   * @param newReports Traitement[]
   * @uml.property  name="reports"
   */
  public void setTraitements(Traitement[] newReports) {
    reports = newReports;
  }

  /**
   * @uml.property  name="reports"
   */
  public Traitement[] getTraitements() {
    return reports;
  }
}
