/*
 * Base for processing actions. The constructor sets the sub-action type "process_", and an action
 * event reaches doAction, which calls readParams. The description falls back to the label when
 * none is set. The grid choice methods throw UnsupportedOperationException.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TraitementAdapter extends Parametrable implements TraitementWithGridDialog,ActionListener,Groupable,ReportableFromWindows {

     private String[] groupement;

    public Traitement getTraitement() {
        return this;
    }
     public TraitementAdapter() {
         setSubActionType("process_");
     }

   @Override
   public void doAction(ActionEvent ae) {
       try {
         // A failure while reading parameters is printed, not propagated.
         readParams();
       }catch (Exception exp) {
           exp.printStackTrace();
       }
   }

    @Override
    public String getDescription() {
        String desc = super.getDescription();
        if (desc == null) {
            desc = getLibelle();
        }
        return desc;
    }


       public void setGroupement(String[] newGroupement) {
        groupement = newGroupement;
    }

  public String[] getGroupement() {
        return groupement;
    }

  @Override
  public void actionPerformed(ActionEvent e) {
      doAction(e);
  }

    @Override
    public void setFrameDataSet(DataSet ds) {
       // The frame's data set becomes this object's data set.
       setDataSet(ds);
    }

    @Override
    public void fillGridChoiceDataset() throws Exception {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public DataSet getGridChoiceDataset() {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
