/*
 * Keeps the interval bounds of a tree table in step when rows are added or deleted, by shifting
 * the bd and bg columns of the other rows with SQL updates on the data set's table. The column
 * names come from the constructor or the setters and must be set before any edit. deleting and
 * deleted work as a pair, sharing the bound saved in a field.
 */
package brivavia.util;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.ResultSet;
import java.sql.Statement;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

public class ArbreEditListener extends UpdaterEditListener  {
    /**
     * Bounds saved by deleting for use in deleted.
     */
    int bd,bg;
    String qfields;
    private String fieldBd;
    private String fieldBg;
    private String parentField;
    public ArbreEditListener() {
    }
   public ArbreEditListener(KeyProvider key){
     super(key);
   }
   public ArbreEditListener(KeyProvider key,FindModule fim,int codecat,String champBd,String champBg,String champParent){
     super(key,fim,codecat);
     fieldBd=champBd;
     fieldBg=champBg;
     parentField=champParent;
   }
   /**
    * Records bd and bg before the row is gone; deleted then moves the later bounds down by 2.
    */
   public void deleting(DataSet dataSet)throws Exception{
     super.deleting(dataSet);
     LocalFindModule lfm = (LocalFindModule)fm;
     bd=dataSet.getInt(fieldBd);
     bg=dataSet.getInt(fieldBg);
   }
   public void added(DataSet dataSet)throws DataSetException {
       super.added(dataSet);
   }
   /**
    * Reuses the bg recorded in deleting, so deleting must run first for the same row. Every bd
    * and bg at or above that bound moves down by 2.
    */
   public void deleted(DataSet dataSet)throws DataSetException {
    super.deleted(dataSet);
    try {
     Statement st = fm.getDatabase().createStatement();
     LocalFindModule lfm = (LocalFindModule)fm;
     String query="update "+dataSet.getTableName();
     query += " set "+fieldBg+"="+fieldBg+"-2 where "+fieldBg+">="+bg;
     st.executeUpdate(query);
     query="update "+dataSet.getTableName();
     query += " set "+fieldBd+"="+fieldBd+"-2 where "+fieldBd+">="+bg;
     st.executeUpdate(query);
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any failure is rethrown as a DataSetException to fit the listener signature.
      throw new DataSetException(ex.getMessage());
    }
   }
   /**
    * Looks up a row whose parent column equals the new row's parent value and takes its bd,
    * throwing when none exists. Every bd and bg at or above that value moves up by 2, and the new
    * row gets that bd and bd+1. Example: a found bd of 5 gives the new row 5 and 6, while a row
    * with bounds 5 and 10 becomes 7 and 12.
    */
   public void adding(DataSet dataSet,ReadWriteRow newRow)throws Exception {
     super.adding(dataSet,newRow);
     Statement st = fm.getDatabase().createStatement();
     LocalFindModule lfm = (LocalFindModule)fm;
     // quotes are doubled so the value cannot break out of the SQL literal
     String parentValue=dataSet.getString(parentField);
     if(parentValue!=null)parentValue=parentValue.replace("'","''");
     qfields="select "+LocalFindModule.getQuerySelectedFields(new String[]{fieldBd,fieldBg,parentField},"","");
     qfields+=" from "+dataSet.getTableName()+" where "+parentField+"='"+parentValue+"'";
     System.out.println(" requete arbre "+qfields);
     ResultSet rs = st.executeQuery(qfields);
     if(!rs.next()){
					rs.close();
         throw new Exception("Parent inexistant");
     }
     int bd=rs.getInt(fieldBd);
     rs.getInt(fieldBg);
     rs.getString(parentField);
		 rs.close();
     String query="update "+dataSet.getTableName();
     query+=" set "+fieldBd+"="+fieldBd+"+2 where "+fieldBd+">="+bd;
     st.executeUpdate(query);
     query="update "+dataSet.getTableName();
     query+=" set "+fieldBg+"="+fieldBg+"+2 where "+fieldBg+">="+bd;
     st.executeUpdate(query);
     SimpleDataSet.setAsInt(dataSet,fieldBd,bd);
     SimpleDataSet.setAsInt(dataSet,fieldBg,bd+1);

   }

  public void setFieldBd(String newFieldBd) {
    fieldBd = newFieldBd;
  }

  public String getFieldBd() {
    return fieldBd;
  }

  public void setFieldBg(String newFieldBg) {
    fieldBg = newFieldBg;
  }

  public String getFieldBg() {
    return fieldBg;
  }

  public void setParentField(String newParentField) {
    parentField = newParentField;
  }

  public String getParentField() {
    return parentField;
  }
}
