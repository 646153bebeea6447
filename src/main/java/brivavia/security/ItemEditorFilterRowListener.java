/*
 * Row filter that keeps a row when its value in the filter's custom column equals the filter's
 * value. String columns are compared as strings, and any other column type is read as an int.
 * requery, restaureQuery and the DataSetAware methods forward to the ItemEditorFilter when one is
 * set. Without a filter, filterRow fails with a DataSetException.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.sql.dataset.QueryDescriptor;

import brivavia.util.ItemEditorFilter;

/**
  Row filter that keeps the rows whose custom column of the filter equals the filter value
*/
public class ItemEditorFilterRowListener implements RowFilterListener,DataSetAware {
  private RowFilterListener customFilterListener;
  private ItemEditorFilter filtre;
  public ItemEditorFilterRowListener() {

  }
  /**
   * Does nothing when no filter is set.
   */
  public void requery(DataSet ds) throws Exception{
    if(filtre!=null)filtre.requery(ds);
  }
  public void restaureQuery(DataSet ds,QueryDescriptor qd) throws Exception{
    if(filtre!=null)filtre.restaureQuery(ds,qd);
  }

  public ItemEditorFilterRowListener(ItemEditorFilter fl) {
    this.setFiltre(fl);
  }

  /**
   * Any exception, including one from a missing filter or column, is printed and rethrown as a
   * DataSetException carrying only its message.
   */
  public void filterRow(ReadRow row,
                     RowFilterResponse response) throws DataSetException {
    try{
      // The column's data type decides the branch. Every type other than STRING goes through
      // getInt.
      if(row.getColumn(filtre.getCustomColumnName()).getDataType()==com.borland.dx.dataset.Variant.STRING){
        String st=row.getString(filtre.getCustomColumnName());
        if(st==null)st="";
        String st1=filtre.getStringValue();
        // Nulls on either side become "", so an empty cell matches a null filter value.
        if(st1==null)st1="";
        // An exact, case-sensitive match: "A" and "a" differ.
        if(st.compareTo(st1)==0){
          System.out.println(" st st1 "+st+" "+st1);
          response.add();
        }else response.ignore();
      }else{
              int st=row.getInt(filtre.getCustomColumnName());
              int st1=filtre.getIntValue();
              if(st==st1){
          System.out.println(" st st1 "+st+" "+st1);
          response.add();
        }else response.ignore();
      }
    }catch(Exception exp){exp.printStackTrace(); throw new DataSetException(exp.getMessage());}

  }

  public void setCustomFilterListener(RowFilterListener newCustomFilterListener) {
    this.customFilterListener = newCustomFilterListener;
  }

  public RowFilterListener getCustomFilterListener() {
    return this.customFilterListener;
  }

  public void setFiltre(ItemEditorFilter newFiltre) {
    this.filtre = newFiltre;
  }

  public ItemEditorFilter getFiltre() {
    return this.filtre;
  }

  /**
    Sets the dataset if the filter is dataset aware
  */
  public void setDataSet(DataSet newDataSet) {
    // Filters that are not DataSetAware ignore the dataset.
    if(filtre!=null&&filtre instanceof DataSetAware)((DataSetAware)filtre).setDataSet(newDataSet);
  }

  /**
    Returns the dataset of the filter if it is dataset aware
  */
  public DataSet getDataSet() {
    // Returns null both when there is no filter and when the filter is not DataSetAware.
    if(filtre!=null&&filtre instanceof DataSetAware)return ((DataSetAware)filtre).getDataSet();
    else return null;
  }

}
