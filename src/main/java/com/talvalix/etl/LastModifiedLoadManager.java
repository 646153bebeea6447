/*
 * Load manager that updates a destination row only when the source row's change-marker column
 * holds a newer value; inserts and everything else come from DefaultLoadManager. The column
 * defaults to date_derniere_maj and can be named in the constructor.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.DataSet;

public class LastModifiedLoadManager extends DefaultLoadManager {

  private String modifiedField = "date_derniere_maj";

  public LastModifiedLoadManager() {
  }
    public LastModifiedLoadManager(String lastModifiedField) {
       modifiedField =  lastModifiedField;
  }

  /**
   * Supported types are STRING, DOUBLE, TIMESTAMP and DATE. Any other type leaves canCopy false,
   * so the row is never updated.
   */
  public void update(DataSet src, DataSet dest) throws Exception {
    int type = src.getColumn(modifiedField).getDataType();
    boolean canCopy = false;

    	if(type== com.borland.dx.dataset.Variant.STRING) {
      String srcval = src.getString(modifiedField);
       // Nulls count as empty text, and text compares by characters, so dest "9" against src "10"
       // gives no copy.
       if(srcval == null)
           srcval = "";
      String destval = dest.getString(modifiedField);
      if(destval==null)
          destval = "";
      canCopy = destval.compareTo(srcval) < 0;
        }
	   if(type== com.borland.dx.dataset.Variant.DOUBLE) {
       canCopy = dest.getDouble(modifiedField) < src.getDouble(modifiedField);
      }
	  if(type== com.borland.dx.dataset.Variant.TIMESTAMP)   // comparer deux timestamps
      {
      // A null dest value is replaced by any non-null source value.
      canCopy = dest.getTimestamp(modifiedField) == null ? src.getTimestamp(modifiedField) != null
          : dest.getTimestamp(modifiedField).compareTo(src.getTimestamp(modifiedField)) < 0;
      }
	  if(type== com.borland.dx.dataset.Variant.DATE)
      {
      canCopy = dest.getDate(modifiedField) == null ? src.getDate(modifiedField) != null
          : dest.getDate(modifiedField).compareTo(src.getDate(modifiedField)) < 0;
      }
      if (canCopy) {
      
        super.update(src, dest);
    }
  }
}
