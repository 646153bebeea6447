/*
 * Panel labelled "Relations" holding one DetailButton per detail data set of its master. The first
 * setDataSet whose data set has details creates the buttons, with ids formId_0, formId_1 and so on
 * when formId is set. Later calls rebind the existing buttons by position. setId renames the
 * buttons with the same scheme.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;

public class DetailButtonBar extends Panel implements DataSetAware {
   Label label = new Label("Relations");
   Panel centralPanel = new Panel();
   BorderLayout bd = new BorderLayout();
   String formId;
	DataSet ds;
   public DetailButtonBar() {
      super();
      setLayout(bd);
      add(label, BorderLayout.WEST);
      add(centralPanel, BorderLayout.CENTER);
   }

   public DetailButtonBar(DataSet ds,String parId) {

      this();
       // formId is set before setDataSet so the buttons are created with ids and parent ids.
       formId = parId;
      setDataSet(ds);

   }

   public DetailButtonBar(DataSet ds) {
   this();
    Thread.dumpStack();
     	setDataSet(ds);

  }

   public void setDataSet(DataSet dataSet) {
	  // Rebinding the same data set is ignored. Any other data set, including null, is stored and
	  // its details are read next.
	  if (ds==dataSet)
	  		return;
	  ds=dataSet;
	  int i;
      DataSet[] details = ds.getDetails();
      if (details == null)
         return;

      if (centralPanel.getComponentCount() == 0) {

         if (formId == null) {
            for (i = 0; i < details.length; i++)

               centralPanel.add(new DetailButton(details[i]));

         }
         else {
            for (i = 0; i < details.length; i++)

               centralPanel.add(new DetailButton(details[i],formId,formId+
                                 "_"+i));

         }
         return;
      }
      else {
         // Rebinding by position assumes the panel holds at least as many DetailButtons as there
         // are details; extra buttons keep their old data sets.
         for (i = 0; i < details.length; i++)
            ( (DetailButton) centralPanel.getComponent(i)).setDataSet(details[i]);

      }
   }

   public void setLabel(int i, String st) {
      DetailButton db = (DetailButton) centralPanel.getComponent(i);
      db.setText(st);

   }

  public void setId(String st)
  {   formId = st;

  Component[] compos = centralPanel.getComponents();
  if(compos==null)
    return ;
  for (int i = 0; i < compos.length; i++) {
    try{
    DetailButton db = (DetailButton) centralPanel.getComponent(i);
  	// For id "f", button 2 gets id "f_2" and parent id "f". A component that is not a DetailButton
  	// is skipped by the empty catch.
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
