package brivavia.util;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

/**
 * Report driven by a map of parameters.
 */
public interface ReportableParametrable extends Reportable {
	/**
	 * ReportableAdapter leaves this empty; its no-argument doReport only reads parameters.
	 */
	public void doReport(Map params) throws Exception;
    public void init(Map params) throws Exception;
    public DataSet getDataSet(String key);
    public Object getVariable(String key);
}
