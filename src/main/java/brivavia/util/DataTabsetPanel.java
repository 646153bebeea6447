/*
 * Tabset panel that keeps a DataSet, passes a new one to AwtUtils.setDataSet and fires a dataSet
 * property change.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.TabsetPanel;

public class DataTabsetPanel extends TabsetPanel implements DataSetAware {
	DataSet ds;
	public void setDataSet(DataSet newDataSet)
	{
	  DataSet oldDataSet = this.ds;
	  this.ds = newDataSet;

	  if (oldDataSet == newDataSet)
	  {
	    return;
	  }
	  AwtUtils.setDataSet(this, newDataSet);
	  firePropertyChange("dataSet", oldDataSet, newDataSet);

	}
	public DataSet getDataSet() {return ds;}
	
}
