/*
 * Holds a DataSet reference for HTML elements, set and read through the DataSetAware accessors.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

public abstract class HtmlDataObject extends HtmlElement implements DataSetAware 
{
  DataSet ds;
  
  public void setDataSet(DataSet dataSet)
  {ds=dataSet;}
  
  public DataSet getDataSet()
  {return ds;}
}
