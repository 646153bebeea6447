/*
 * Pick-list popup editor that lets an ItemEditorFilterRowListener narrow the list while an item is
 * edited. startEdit saves the storage query once and asks the listener to requery before the popup
 * opens. endEdit asks it to put the saved query back before closing.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.jbcl.control.PopupPickListItemEditor;
import com.borland.jbcl.model.ItemEditSite;

import java.awt.Rectangle;

import brivavia.security.ItemEditorFilterRowListener;

public class MyListItemEditor extends PopupPickListItemEditor {
  DataSet dataSet;
  QueryDescriptor initialQuery;

  public MyListItemEditor(DataSet ds) {
    this.dataSet= ds;
  }

  public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {
     // Captured on the first edit only, so every later edit restores the same query. If the
     // storage data set is not a QueryDataSet, the cast fails, initialQuery stays null and endEdit
     // skips the restore.
     if (initialQuery == null) {
       try {
         QueryDataSet qds = (QueryDataSet) this.dataSet.getStorageDataSet();
         initialQuery= qds.getQuery();
       }
       catch (Exception ex) {
         ex.printStackTrace();
       }
     }
     if (dataSet.getRowFilterListener() != null &&
        dataSet.getRowFilterListener() instanceof
        ItemEditorFilterRowListener) {
      try {
        ( (ItemEditorFilterRowListener)
         dataSet.getRowFilterListener()).requery(dataSet);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

    }
    super.startEdit(data, bounds, site);
  }

  public void endEdit(boolean b) {
    if(dataSet.getRowFilterListener() != null && dataSet.getRowFilterListener() instanceof ItemEditorFilterRowListener) {
       try  {
         if (initialQuery != null)
          ( (ItemEditorFilterRowListener)
          dataSet.getRowFilterListener()).restaureQuery(this.dataSet, initialQuery);
       } catch(Exception ex){ex.printStackTrace();}
    }
    super.endEdit(b);
  }



}
