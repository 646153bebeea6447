package brivavia.util;

import com.borland.dx.dataset.DataSet;

/**
 * Report that receives the dataset of the frame it is launched from.
 */
public interface ReportableFromWindows {
	/**
	 * ReportableAdapter passes this straight to setDataSet.
	 */
	public void setFrameDataSet(DataSet mds);
}
