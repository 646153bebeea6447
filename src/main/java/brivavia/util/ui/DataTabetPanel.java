/*
 * Tab panel that keeps the data set it is given and passes it, with itself, to
 * AwtUtils.setDataSet.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.TabsetPanel;

import brivavia.util.AwtUtils;

public class DataTabetPanel extends TabsetPanel  implements DataSetAware{

	public DataTabetPanel() {
	}
 DataSet ds;
	public DataSet getDataSet() {

	return ds;
	}
   public void setDataSet(DataSet dataSet) {
      ds=dataSet;
AwtUtils.setDataSet(this,dataSet);


	}
}
