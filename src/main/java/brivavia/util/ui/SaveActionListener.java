/*
 * Saves the pending changes of the held DataSet when an action fires. The data set can be swapped
 * with setDataSet; while it is null, actionPerformed throws a NullPointerException.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveActionListener implements ActionListener, DataSetAware{
  DataSet ds;
  public SaveActionListener(DataSet data) {
    ds=data;
  }
  public void actionPerformed(ActionEvent e) {
    ds.saveChanges();
  }
  public DataSet getDataSet() {return ds;}

  public void setDataSet(DataSet dataSet) {
    ds = dataSet;
  }
}
