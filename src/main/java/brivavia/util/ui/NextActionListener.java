/*
 * Moves a data set to its next row each time an action fires; the data set can be replaced later
 * through setDataSet.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NextActionListener implements ActionListener, DataSetAware {
	DataSet ds;
	public NextActionListener(DataSet data) {
		ds=data;
	}
	public void actionPerformed(ActionEvent e) {
		ds.next();
	}
	@Override
	public DataSet getDataSet() {
		return ds;
	}

	@Override
	public void setDataSet(DataSet dataSet) {
		ds=dataSet;

	}

}
