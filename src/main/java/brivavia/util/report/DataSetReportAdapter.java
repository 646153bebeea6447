/*
 * Implements both DataSetReportListener hooks as empty methods, so a subclass can override only
 * the one it needs.
 */
package brivavia.util.report;

import com.borland.dx.dataset.DataSet;

public class DataSetReportAdapter implements DataSetReportListener 
{
  public DataSetReportAdapter() 
  {
  }
  public void beforeReportingRow(DataSet ds, Object reportElement) throws Exception
  {
  }
  
  public void afterReportingRow(DataSet ds, Object reportElement) throws Exception
  {
  }

}
