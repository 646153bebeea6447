package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;

import java.util.HashMap;
import java.util.Map;

/**
* Un trousseau de clefs-dataset ordonné.<br>
* <li>Pour les récupérer dans l'ordre de placement: getArray<br>
* <li>Pour les récupérer par clef: getDataSet <br>
* <b> Attention ces 2 implémentations n'utilisent pas le même tableau de données </b>
* <p> Dans ce contexte une clef contient le nom d'un dataset suivi du caractère # et du numéro d'ordre<br>
* dans le trousseau<br>
*/
public class DataSetMap implements IDataSetMap {
	/**
	 * Keys are stored lowercased, so lookups through get are case-insensitive.
	 */
	private Map<String,DataSet>datasets = new HashMap<String,DataSet>();
    DataSet[] array;
    public void put(String key,DataSet ds) {
        datasets.put(key,ds);
    }
  void setArray(DataSet[]tab)
  {
	  array=tab;
	
	  String table=null;
	  for(int i=0;i<tab.length;i++)
	  {
			// Each dataset is registered both as name#index and as bare name, so a later dataset
			// with the same table name replaces the bare-name entry. Datasets with no table name
			// are not put in the map but stay in the array.
			table = ((StorageDataSet)tab[i]).getTableName();
			if(table!=null) {
				put( table.toLowerCase()+"#"+i,tab[i]);
	    	  put(table.toLowerCase(),tab[i]);
			}
	    	
		 
	  }
  	
  	  
  }
  
  void setArray(DataSet[]tab,String[]tableNames)
	  {
		  array=tab;
		  for(int i=0;i<tab.length;i++)
		  {
		    	  put( tableNames[i].toLowerCase()+"#"+i,tab[i]);
		    	  put(tableNames[i].toLowerCase(),tab[i]);
		  }
	  	
	  	  
	  }
  
  DataSet[] getArray() { return array;}
  /**
   * When an exact name#index key is missing, the suffix after the last # is dropped and the lookup
   * is retried on the bare name.
   */
  public DataSet get(String key) {
	  key=key.toLowerCase();
	  DataSet ds= datasets.get(key);
	  if(ds!=null) return ds;
	
	  int pos=key.lastIndexOf("#") ;
	  if(pos!=-1)return get(key.substring(0,pos))	;
  	return null;
  }

@Override
public DataSet getDataSet(String datasetName) {

	return get(datasetName);
}
}
