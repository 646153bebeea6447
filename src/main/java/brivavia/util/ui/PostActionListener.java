/*
 * Posts pending edits of a data set each time an action fires; the data set can be replaced
 * through setDataSet.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


public class  PostActionListener implements ActionListener,DataSetAware {
	DataSet ds;
	public PostActionListener(DataSet data) {
		ds=data;
	}
	public void actionPerformed(ActionEvent e) {
		ds.post();
	}
	public DataSet getDataSet() {
		return ds;
	}

	public void setDataSet(DataSet dataSet) {
		ds=dataSet;

	}

}
