/*
 * Implements ReportableParametrable with bodies that do nothing: both doReport forms return at
 * once, and the description, label and grouping getters all return null.
 */
package brivavia.util.report;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

import brivavia.util.ReportableParametrable;

public class IReportWrapper implements ReportableParametrable
{
	
	/**
	 * The parameter map is ignored and no report is produced.
	 */
	@Override
	public void doReport(Map param) throws Exception
	{
	}
	
	@Override
	public void doReport() throws Exception
	{
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}
	
	@Override
	public String getLibelle()
	{
		return null;
	}
	
	@Override
	public String[] getGroupement()
	{
		return null;
	}
	
	@Override
	public void init(Map param) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	@Override
	public DataSet getDataSet(String dataSetName)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Object getVariable(String key)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
