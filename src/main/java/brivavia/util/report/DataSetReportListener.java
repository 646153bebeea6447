/*
 * Declares two hooks, named for before and after reporting a row, each taking a DataSet and a
 * report element; both may throw any exception.
 */
package brivavia.util.report;

import com.borland.dx.dataset.DataSet;

public interface DataSetReportListener 
{
  public void beforeReportingRow(DataSet dataSet, Object reportElement) throws Exception;
  public void afterReportingRow(DataSet dataSet, Object reportElement) throws Exception;
}
