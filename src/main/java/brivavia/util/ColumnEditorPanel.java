/*
 * Abstract AWT panel that keeps the column name and DataSet required by ColumnAware, leaving the
 * ItemEditor and BlackBox methods to subclasses, which reach the data set through the protected ds
 * field.
 */
package brivavia.util;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;

import java.awt.Panel;

/**
 * Panneau d'edition lie a une colonne d'un DataSet.
 */

public abstract class ColumnEditorPanel extends Panel 
    implements ColumnAware,ItemEditor,BlackBox{
    String columName;
    protected DataSet ds;
    public ColumnEditorPanel() {
    }

  public void setColumnName(String name){
    columName=name;
  }
  public String getColumnName(){
    return columName;
  }
  public void setDataSet(DataSet dataSet){
  	this.ds=dataSet;
  }
  public DataSet getDataSet(){
  	return ds;
  }
  
}
