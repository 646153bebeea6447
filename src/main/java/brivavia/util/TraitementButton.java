/*
 * A Swing button that runs a Traitement when clicked, with the Traitement's description as its
 * tooltip and, for a TraitementAdapter, its icon image. On a click it hands the dataset last given
 * to setDataSet to a ReportableFromWindows Traitement. It then calls the process listener's
 * warning and runs doAction only when that returns 1, so setDataSet must come before the click for
 * the dataset to arrive.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;

import brivavia.util.ui.DataPanel;

public class TraitementButton  extends  JButton
    implements  ActionListener,  DataSetAware{
  Traitement traitement;
  private DataSet dataset;
  public TraitementButton(Traitement traitement, String libelle){
    super(libelle);
    this.traitement=traitement;
    this.addActionListener(this);
    setToolTipText(traitement.getDescription());
    // A Traitement that is not a TraitementAdapter throws ClassCastException on this cast, so the
    // icon and label steps are skipped without any message.
    try {
      TraitementAdapter ra =  (TraitementAdapter)traitement;
      Icon img =DataPanel.getImageIcon(ra.getIconImageName(), getClass().getClassLoader());
      if (img!=null)
        setIcon(img);
      if (ra.getLibelle().compareTo("aucun libelle disponible")==0)
        ((TraitementAdapter)traitement).setLibelle(traitement.getLibelle());
    }
    catch (Exception e) {}
  }
  public TraitementButton(Traitement traitement){
    this(traitement,traitement.getLibelle());
  }
  public void actionPerformed(ActionEvent e) {
    try{
      Logger.global.info("button "+this.getText());
      if (traitement instanceof ReportableFromWindows)
        ( (ReportableFromWindows)traitement).setFrameDataSet(dataset);
      int accept=1;
      TraitementAdapter ta=null;
      if(traitement instanceof  TraitementAdapter)
        ta=  (TraitementAdapter)traitement;
     // With no adapter or no listener, accept stays 1 and the action runs; any listener answer
     // other than 1 cancels it.
     if(ta!=null && ta.getProcessListener()!=null)
          accept=ta.getProcessListener().warning(
          ta.getLibelle(),ta.getDescription(),
          1);

      if(accept !=1 ) return;
      traitement.doAction(e);
    }
    catch(Exception exp){exp.printStackTrace();}
  }
  public  com.borland.dx.dataset.DataSet
    getDataSet(){
    // Reads from the Traitement, not from the stored field, so it returns null for a Traitement
    // that is not DataSetAware even after setDataSet.
    if (traitement instanceof DataSetAware)
      return  ((DataSetAware)traitement).getDataSet();
    return null;
  }

  public  void setDataSet(com.borland.dx.dataset.DataSet dataset){
    if (traitement instanceof DataSetAware)
      ( (DataSetAware)traitement).setDataSet(dataset);
    this.dataset=dataset;
  }
}
