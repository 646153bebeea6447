/*
 * Inserts a row into its data set on each action. Because the listener is DataSetAware, the data
 * set it targets can be replaced after construction.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InsertActionListener implements ActionListener ,DataSetAware {
  DataSet ds;
  public InsertActionListener(DataSet data) {
    ds=data;
  }
  public void actionPerformed(ActionEvent e) {
    ds.insertRow(false);
  }
	public DataSet getDataSet(){
		return ds;
	}
	public void setDataSet(DataSet dataSet){
		ds=dataSet;
	}
}
