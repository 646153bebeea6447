/*
 * Link that points to one dataset row, carrying an action code, a category, the row number and the
 * value of a key column. The factories pick the action code (1 next page, 2 modify or view, 16
 * delete) and a label that depends on whether the dataset can be updated.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.net.URLEncoder;

import brivavia.util.SimpleDataSet;

public class  HtmlLinkToRow extends Link implements DataSetAware {
/**
 * Written as action= by getRowLink; set only by the five-argument constructor and zero otherwise.
 */
int codeOperation;
public HtmlLinkToRow() {  
}
public HtmlLinkToRow(DataSet ds,String keyColumn) {  
   dataSet = ds;
   keyField = keyColumn;
}

/**
 * Defaults to "code". If it is null, getProcessRowTarget looks it up and getRowLink writes an
 * empty key.
 */
String keyField = "code";
  String codeCat;
  private static String racine; 
private DataSet dataSet;
  /**
   * Only a read-only StorageDataSet counts as not updatable; any other DataSet is treated as
   * updatable.
   */
  public static boolean isUpdatable(DataSet dataset) {
    boolean isResolvable = true;
   if (dataset instanceof StorageDataSet) {
        StorageDataSet sds = (StorageDataSet)dataset;
         if (sds.isReadOnly())
            isResolvable = false;
    }
    return isResolvable;
  }       
  /**
   * Unlike isUpdatable, this also needs a StorageDataSet to be resolvable before it gets the
   * Modifier label.
   */
  public static HtmlLinkToRow getModifyRowLink(DataSet dataset,String codecat,String keyField){
    boolean isResolvable = true;
    if (dataset instanceof StorageDataSet) {
        StorageDataSet sds = (StorageDataSet)dataset;
         if (sds.isReadOnly())
            isResolvable = false;
       if (isResolvable)
          isResolvable = sds.isResolvable();
    }
    
    return getLinkToRow(2,codecat,keyField,(isResolvable?"Modifier":"Consulter"),dataset);
  }
  public static HtmlLinkToRow getDeleteRowLink(DataSet dataset,String codecat,String keyField){
    return getLinkToRow(16,codecat,keyField,"Supprimer",dataset);
  }
  public static HtmlLinkToRow getNextPageRowLink(DataSet dataset,String codecat,String keyField){
    return getLinkToRow(1,codecat,keyField,(isUpdatable(dataset)?"Modifier":
      "Consulter"),dataset);
  }

  /**
   * For example, action 2, cat X, row 5 and key A gives /action=2&cat=X&row=5&key=A, which is then
   * URL-encoded as a whole, so & and = become %26 and %3D. String keys are read directly and other
   * types as int; if reading fails, the stack trace is printed and the key stays empty.
   */
  public String getRowLink(){
    dataSet.getRow();
    StringBuffer bf = new StringBuffer();
    bf.append("/action=").append(codeOperation).append('&').append("cat=").append(codeCat).append('&')	;
    bf.append("row=").append(dataSet.getRow());
    Column col = null;
    String cle = "";
	  if(keyField != null){
	      col = dataSet.getColumn(keyField);
	     if(col.getDataType() ==Variant.STRING){
          cle = dataSet.getString(keyField);
        }else{
           try{
           cle = brivavia.util.SimpleDataSet.getAsInt(dataSet,keyField) +"";
          }catch(Exception ex){
             ex.printStackTrace();
            }
         }
	   }
    bf.append("&key=").append(cle);
    String cible = bf.toString();
    return URLEncoder.encode(cible);
  }

  public static HtmlLinkToRow getLinkToRow(int codeAction,String codecat,String keyField,String name,DataSet ds){
    return new HtmlLinkToRow(codeAction,codecat,keyField,name,ds);
  
  }

public void setDataSet(DataSet newDataSet) {
    dataSet = newDataSet;
}
public DataSet getDataSet() {
   return dataSet;
}
  /**
  * retourne la chaine de caractere servant de cible quand on ecrit le lien
  * cible args du servlet pour aboutir a la bonne ligne
  */
  public String getProcessRowTarget(){
    // Returns an empty string when there is no dataset or no key column can be found. The result
    // is not encoded and begins with &, so it can be appended to existing arguments.
    if(dataSet == null) return "";
      if(keyField == null){
        keyField = SimpleDataSet.getKeyField(dataSet);
      }
      if(keyField == null) return "";
        dataSet.getRow();
      StringBuffer bf = new StringBuffer();
     bf.append("&row=").append(dataSet.getRow());
      Column col = dataSet.getColumn(keyField);
       String cle = "";
      // On a closed dataset the row number is still written, but the key stays empty.
      if(dataSet.isOpen()){
          if(col.getDataType() ==Variant.STRING){
          cle = dataSet.getString(keyField);
          }else{
            try{
            cle = brivavia.util.SimpleDataSet.getAsInt(dataSet,keyField) + "";
            }catch(Exception ex){
            ex.printStackTrace();
            };
         }
       }
      bf.append("&key=").append(cle);
      return bf.toString();
  } 
 /**
  * The same action, category, key field and dataset build the HtmlTarget passed to Link and are
  * also kept in fields for getRowLink.
  */
 HtmlLinkToRow(int codeAction,String codecat,String keyfield,String name,DataSet data) {
   super(new HtmlTarget(codeAction,codecat,keyfield,data),Text.getText(name));
   codeOperation = codeAction;
   codeCat = codecat; 
   keyField = keyfield;
   dataSet = data;
  }

 
}
