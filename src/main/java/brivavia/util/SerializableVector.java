/*
 * Vector of DataSetData snapshots extracted from data sets, each added with its table name in a
 * side list, plus an ETL id defaulting to "tree".
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * transmettre directement un resultat de recherche  par jdbc
 *
 */

public class SerializableVector extends Vector implements Serializable {
	Vector tableNames;
	private String etlId="tree";
	public List getTableNames(){ return tableNames;}
	public void addTableName(String st){
		// The name list is created lazily, so getTableNames returns null before the first name is
		// added.
		if (tableNames==null) tableNames=new Vector();tableNames.add(st);
	}
	public String getTableName(int i){
		if (tableNames==null) return null;else return (String)tableNames.get(i);
	}
	public SerializableVector(){
		super();
	}
	public void addData(DataSet ds){
		com.borland.dx.dataset.DataSetData dsd=DataSetData.extractDataSet(ds);
		add(dsd);
		addTableName(ds.getTableName());
	}
	public void setEtlId(String s){ etlId=s;}
	public String getEtlId(){ return etlId;}
}
