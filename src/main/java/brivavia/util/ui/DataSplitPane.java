/*
 * Split pane that forwards data set binding to its two sides. setDataSet passes the data set to
 * each side that is DataSetAware. getDataSet reads it from the right side first, then from the
 * left, and returns null when neither side is aware.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.Component;

import javax.swing.JSplitPane;

public class DataSplitPane extends JSplitPane implements DataSetAware{

	public DataSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
	}


	public DataSet getDataSet() {

		if(rightComponent instanceof DataSetAware)
			return  ((DataSetAware)rightComponent).getDataSet();
		if(leftComponent instanceof DataSetAware)
			return  ((DataSetAware)leftComponent).getDataSet();


	return null;
	}
public void setDataSet(DataSet dataSet) {

		if(rightComponent instanceof DataSetAware)
			( (DataSetAware) rightComponent).setDataSet(dataSet);
		if(leftComponent instanceof DataSetAware)
			( (DataSetAware) leftComponent).setDataSet(dataSet);


	}
}
