/*
 * Data panel that stacks buttons in one column. The buttons are either an array supplied to the
 * constructor or one DetailButton per detail data set, using the same id scheme as
 * DetailButtonBar. On the first binding, the data set path sizes the grid to the number of
 * details. Later bindings rebind the existing buttons only while no formId is set.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;

import javax.swing.JButton;

import brivavia.util.Reportable;

public class DetailButtonBarPanel extends DataPanel	{
  int size;
  JButton[] boutons;
  private Reportable[] reports;

  public DetailButtonBarPanel() {
    super();
  }
  public DetailButtonBarPanel(   JButton[] boutons)  {

    try  {

   // A null array throws here, and the exception is only printed, leaving the panel unchanged.
   size = boutons.length;
    this.boutons=boutons;
   jbInit();

    }
  catch(Exception exp){
  	exp.printStackTrace();

  }
  }
 private void jbInit()
 {if(boutons!=null)

{
 	setGenereControls(false);
  // Existing children are removed so the grid holds only the supplied buttons, one per row.
  removeAll();
  setLayout(new GridLayout(size,1));
  	for (int i = 0; i < this.boutons.length; i++)
    {
      add(boutons[i]);
    }

}

 }

   Label label = new Label("Relations");
   String formId;
	DataSet ds;
   public DetailButtonBarPanel(  DataSet ds,String parId) {

      this();
       // this() leaves formId unset, so it is assigned before setDataSet builds the buttons with
       // ids.
       formId = parId;
      setDataSet(ds);

   }

   public DetailButtonBarPanel(DataSet ds) {
   this(ds,null);

  }

   public void setDataSet(DataSet dataSet) {
	  if (ds==dataSet)
	  		return;
	  ds=dataSet;
	  int i;
      DataSet[] details = ds.getDetails();
      if (details == null)
         return;

      if (getComponentCount() == 0) {
          // The grid gets one row per detail, for example three rows for three detail data sets.
          setLayout(new GridLayout(details.length,1));

         if (formId == null) {
            for (i = 0; i < details.length; i++)

               add(new DetailButton(details[i]));

         }
         else {
            for (i = 0; i < details.length; i++)

               add(new DetailButton(details[i],formId,
                                 formId+
                                 "_"+i));

         }
         return;
      }
      else if (formId == null) {
         for (i = 0; i < details.length; i++)
            ( (DetailButton) getComponent(i)).setDataSet(details[i]);

      }
   }

   public void setLabel(int i, String st) {
      DetailButton db = (DetailButton) getComponent(i);
      db.setText(st);

   }

  public void setId(String st)
  {   formId = st;

  Component[] compos = getComponents();
  if(compos==null)
    return ;
  for (int i = 0; i < compos.length; i++) {
    try{
    DetailButton db = (DetailButton) getComponent(i);
  	// For id "f", button 1 gets id "f_1" and parent id "f". Components that are not DetailButtons
  	// are skipped by the empty catch.
  	db.setId(st+"_"+i);
    	db.setParentId(st);
  }
  catch (Exception ex)
  {
  }
  }

  }

	public DataSet getDataSet() {
		return ds;
	}

}
