/*
 * Keeps a caption column of a dataset row in step with a key column by looking the key up through
 * a CaptionFinder, which may return one caption or several caption columns joined by spaces. The
 * dataset calls changed either as a calculated-field hook (ReadRow/DataRow) or as a column change
 * listener (DataSet/Column/Variant). Both first pick a finder through getFinder, which may replace
 * the constructor's finder with one built from a category that the find module resolves for the
 * current table and listened column, and then write the result through setString. The last key and
 * caption are shared by both hooks, so a repeated key skips the lookup. setDataSet,
 * setListenedColumn and a find module must be set before changes arrive, because getFinder and
 * setString use them.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import brivavia.search.CaptionFinder;
import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

/**
 * Ce listener peut etre branche sur une table ou une structure dataset plus evolue de facon 
 * a ce qu'elle maintienne une colonne (libcol) contenant le libelle correspondant
 * a la cle d'une autre colonne (listenedColumn).
 */
public class ChangeurLibelleListener implements ColumnChangeListener,DataSetAware {
  CaptionFinder cf;
  String col;
  String ccol;
  String kcol;
  String libcol;
  String[] cols;
  String[] vals;
  
  /**
   * Shared by all instances. changed compares it with the finder's table name in lower case, so
   * only lowercase entries can ever match.
   */
  static Set<String> forbiddenLookup = new HashSet<String>();
  
  String listenedColumn;

  public static void addForbiddenLookupTable(String name) {
	  forbiddenLookup.add(name);
  }
  
  public CaptionFinder getCaptionFinder() {
	return cf;
}

  public void setListenedColumn(String coln)
  {
    this.listenedColumn=coln;
  }
  
  public String getListenedColumn()
  {
    return this.listenedColumn;
  }
  
  public String getCalcColumn() {
	  return libcol;
  }

  /**
   * Cache of the previous lookup. The starting values "-1" and -1 mean that, before any lookup and
   * while no dynamic finder is cached, a key equal to them writes the empty lastLibValue without
   * querying.
   */
  String lastStringKeyColumn = "-1";
  int lastIntKeyColumn = -1;
  String lastLibValue = "";

  ColumnChangeListener custumChanger;
  
  public void setCustomChanger(ColumnChangeListener cs) {
	  custumChanger = cs;
  }
  
  public ColumnChangeListener getCustomChanger() {
	  return custumChanger;
  }
  
  public ChangeurLibelleListener(String tablename,String keyColumn,String findcolumn,String libelleColumn) throws Exception
  {
    cf=new CaptionFinder(tablename,keyColumn,findcolumn);
    ccol=findcolumn;
    libcol=libelleColumn;
  }
  
  public ChangeurLibelleListener(String tablename,String keyColumn,String[] findcolumn,String libelleColumn) throws Exception
  {
    cf=new CaptionFinder(tablename,keyColumn,findcolumn);
    cols=findcolumn;
    libcol=libelleColumn;
    vals=new String[cols.length];
  }
  
  public ChangeurLibelleListener(String tablename,String keyColumn,String findcolumn,String libelleColumn,LocalFindModule lfm) throws Exception
  {
	fm=lfm;
	cf=new CaptionFinder(tablename,keyColumn,findcolumn,fm);
    ccol=findcolumn;
    libcol=libelleColumn;
  }
  
  public ChangeurLibelleListener(String tablename,String keyColumn,String[] findcolumn,String libelleColumn,LocalFindModule lfm) throws Exception
  {
	fm=lfm;
    cf=new CaptionFinder(tablename,keyColumn,findcolumn,fm);
    cols=findcolumn;
    libcol=libelleColumn;
    vals=new String[cols.length];
  }
 
 public void validate(DataSet dataSet,Column column,Variant value) throws Exception 
 {
  // Validation is left entirely to the optional custom changer; with none set, any value is
  // accepted.
  if(custumChanger!=null) custumChanger.validate(dataSet,column,value);
 }
 
 Variant variantValue=new Variant();
 DataSet ds;
 private LocalFindModule fm;
Categorie boundc;

 public void setDataSet(DataSet dss)
 {
   ds=dss;
 }
 
 public DataSet getDataSet()
 {
   return ds;
 }

 public void setCategorie(Categorie c)
 {
	 boundc=c;
 }
 
 public Categorie getCategorie()
 {
	 return boundc;
 }

 
 
 /**
  * Finders built for dynamic categories. While this map is non-empty, both changed methods bypass
  * the last-key shortcut and query on every change, because the finder in use may differ from one
  * call to the next.
  */
 Map<String, CaptionFinder> finders=new HashMap<String, CaptionFinder>();
/**
 * Returns the constructor's finder unless the dataset is open, has a table name, and the find
 * module reports a category other than -1 or 0 for that table and the listened column. In that
 * case it returns a cached or newly built finder on the category's table, with the original key
 * column, using the multi-column form when the category has more than one zoom column. Whenever
 * the dataset is open, it also sets boundc to that category or to null.
 */
private CaptionFinder getFinder() throws Exception  {
	String tableName = getDataSet().getTableName();
	String field = listenedColumn;
	if(getDataSet().isOpen() && tableName!=null)	 {
		int ccat=fm.getDynamicZoomedCategory(tableName, field, getDataSet());
		if(ccat!=-1 && ccat!=0) {
			boundc=fm.getCategorie(ccat);
		}else {
			boundc=null;
		}
		if(boundc==null) return cf;
		CaptionFinder finder=finders.get(tableName.toLowerCase());
		try {
			if(finder==null) {
				if(boundc.getFindZoomColumns().length>1) {
					finder=new CaptionFinder(boundc.getTable().getLibelle(),cf.getKeyColumn(),boundc.getFindZoomColumns(),fm);
				}else {
					finder=new CaptionFinder(boundc.getTable().getLibelle(),cf.getKeyColumn(),boundc.getFindZoomColumns()[0],fm);
				}
				finders.put(boundc.getTable().getLibelle(), finder);
			}
			return finder;
		}catch(Exception ex) {
			Logger.global.info("boundc "+(boundc==null?null:(boundc.getCode()+""))+" cf "+cf+" fm "+fm+"");
			Logger.global.info("table "+(boundc==null?"":boundc.getTable().getLibelle()));
			throw ex;
		}
	}else {
		return cf;
	}
}
 
 /**
  * Preloads captions for every value of the listened column through the constructor's finder,
  * reading the values through a separate view opened on the same storage dataset. Nothing is done
  * when the finder works on a cached table.
  */
 public void prepareLookup(DataSet ds) throws Exception {
	 if(cf.isOnCachedTable()) return;
     DataSetView dsv=new DataSetView();
     dsv.setStorageDataSet(ds.getStorageDataSet());
     dsv.open();
     dsv.first();
     DataSet dsr=dsv;
     dsr.first();
	   List<String> l=SimpleDataSet.addStringSet(dsr,listenedColumn,new ArrayList(),dsr.getRowCount());
	   cf.prepareLookup(l);
 }
 
 /**
  * Stays 0 until the first calculated change and is then fixed for the instance: -1 when the
  * finder's table is in forbiddenLookup, which silences this hook for good, otherwise 1.
  */
 private int isActive=0;
 /**
  * Calculated-field hook. A blank string key leaves the caption untouched, and a null caption for
  * an int key becomes an empty string.
  */
 public void changed(ReadRow readRow,DataRow dataRow,boolean tootle) throws DataSetException 
 {
   CaptionFinder cf=null;
   try {
	  cf=getFinder();
   }catch(Exception ex) {
	   ex.printStackTrace();
   }
   if(cf==null) return ;
   if(isActive==0) {
	   if(forbiddenLookup.contains(cf.getTableName().toLowerCase())) {
		   isActive=-1;
	   }else {
		   isActive=1;
	   }
   }
   if(isActive==-1) return;
   try
   {
     // The finder decides the mode here. A single find column gives one caption; otherwise the
     // caption of every find column is fetched into vals.
     if(cf.getFindColumn()!=null)
     {
         if(readRow.getColumn(listenedColumn).getDataType()==Variant.STRING)
         {
           String nkey=readRow.getString(listenedColumn);
           if(nkey==null || nkey.trim().length()==0) return;
           
           if(nkey.compareTo(lastStringKeyColumn)==0 && finders.size()==0)
           {
        	   dataRow.setString(libcol,lastLibValue);
           }else
           {
             lastLibValue=cf.getCaption(nkey);
             lastStringKeyColumn=nkey;
             setString(dataRow,libcol,lastLibValue,nkey);
           }
         }else
         {
          int nkey=SimpleDataSet.getAsInt(readRow,listenedColumn);
          if(nkey==lastIntKeyColumn && finders.size()==0)
          {
            dataRow.setString(libcol,lastLibValue);
          }else
          {
            lastLibValue=cf.getCaption(nkey);
            if(lastLibValue==null) lastLibValue="";
            lastIntKeyColumn=nkey;
            setString(dataRow,libcol,lastLibValue,nkey+"");
          }
         
        }
     }else
     {
      if(cf.getFindColumns()==null) return ;
      vals=new String[cf.getFindColumns().length];
          if(readRow.getColumn(listenedColumn).getDataType()==Variant.STRING)
          {
             String nkey=readRow.getString(listenedColumn);
             if(nkey==null || nkey.trim().length()==0) return;
             cf.getCaption(nkey,vals);
             StringBuffer bf=new StringBuffer();
             // Each part is followed by one space, so {"A","B"} gives "A B " with a trailing
             // space.
             for(int i=0;i<vals.length;i++) bf.append(vals[i]).append(' ');
             setString(dataRow,libcol,bf.toString(),nkey);
           }else
           {
           int inkey=SimpleDataSet.getAsInt(readRow,listenedColumn);
            cf.getCaption(inkey,vals);
            StringBuffer bf=new StringBuffer();
            for(int i=0;i<vals.length;i++) bf.append(vals[i]).append(' ');
            setString(dataRow,libcol,bf.toString(),inkey+"");
          }
        }
       
       }
      catch(Exception exp)
      {exp.printStackTrace();
      return;}
 }

 /**
  * Column change listener. Unlike the calculated hook, the mode follows the constructor (ccol is
  * set for a single find column), and a string key is not checked for blanks. The custom changer
  * is notified after the caption is written, and also when no find columns were given.
  */
 public void changed(DataSet dataSet,Column column,Variant value) throws DataSetException 
 {
   CaptionFinder cf=null;
   try {
	  cf=getFinder();
   }catch(Exception ex) {
	   ex.printStackTrace();
   }
   try
   {
     if(ccol!=null)
     {
         if(column.getDataType()==Variant.STRING){
           String nkey=value.getString();
           if(nkey.compareTo(lastStringKeyColumn)==0 && finders.size()==0)
           {
        	   setString(dataSet,libcol,lastLibValue,nkey);
           }else
           {
             lastLibValue=cf.getCaption(nkey);
             lastStringKeyColumn=nkey;
             setString(dataSet,libcol,lastLibValue,nkey);
           }
         }else{
           int nkey=value.getAsInt();
           if(nkey==lastIntKeyColumn && finders.size()==0)
           {
             setString(dataSet,libcol,lastLibValue,nkey+"");
           }else
           {
             lastLibValue=cf.getCaption(nkey);
             lastIntKeyColumn=nkey;
             setString(dataSet,libcol,lastLibValue,nkey+"");
           }
         
        }
         if(custumChanger!=null) {
        	 custumChanger.changed(dataSet, column, value);
         }
     }else
     {
      if(cols==null) {
    	  if(custumChanger!=null) {
    		  custumChanger.changed(dataSet, column, value);
    	  }
    	  return ;
      }
      vals=new String[cf.getFindColumns().length];
      if(column.getDataType()==Variant.STRING){
        String nkey=value.getString();
        cf.getCaption(nkey,vals);
        StringBuffer bf=new StringBuffer();
        for(int i=0;i<vals.length;i++) bf.append(vals[i]).append(' ');
        setString(dataSet,libcol,bf.toString(),nkey);
      }else{
        int inkey=value.getAsInt();
        cf.getCaption(inkey,vals);
        StringBuffer bf=new StringBuffer();
        for(int i=0;i<vals.length;i++) bf.append(vals[i]).append(' ');
        setString(dataSet,libcol,bf.toString(),inkey+"");
      }
      if(custumChanger!=null) {
    	  custumChanger.changed(dataSet, column, value);
      }
      
        
     }
    }catch(Exception exp)
    {exp.printStackTrace();
    return;}
 }
 
 public void setFm(LocalFindModule newFm)
 {
	fm=newFm; 
 }
 public LocalFindModule getFm()
 {
	return fm; 
 }

public void updateCache() {
	
}

public void prepareCacheData() {
	
}

/**
 * Logs the table, the key and the value before each write, then sets the caption column on the
 * row.
 */
private void setString(ReadWriteRow row,String column,String value,String nkey) {
	Logger.getGlobal().info("valeur fixee pour la colonne "+column+" et la cle "+nkey+" recherchee sur la table "+cf.getTableName()+": "+value);
	fm.getBooleanAppliParameter("calc.debug."+cf.getTableName().toLowerCase(), false);
	row.setString(column,value); 
}

}
