/*
 * Set of column names that identifies an editor, stored lower-cased as Hashtable keys, with an
 * optional DataSet attached. Membership and equality ignore case and order. Two signatures are
 * equal when each contains the other.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;

import java.util.Enumeration;
import java.util.Hashtable;

public class EditorSignature {
  DataSet dataSet;
  EditorSignature(String[] cols){
      for(int i=0;i<cols.length;i++){
          putColumn(cols[i]);
      }
  }
  EditorSignature(){
	  
  }
    public String[] getColumns(){
		Enumeration e=columns.keys();
		String[] cols=new String[columns.size()];
		int i=0;
		while(e.hasMoreElements())
			cols[i++]=(String)e.nextElement();
		return cols;

	}

  Hashtable columns = new Hashtable();
  void putColumn(String col){
    // Lower-casing on insert and on lookup makes membership case-insensitive. Repeated names
    // collapse into one key.
    columns.put(col.toLowerCase(),"");

  }

  void putColumn(String[] cols){
	    for(int i=0;i<cols.length;i++){
	    	    columns.put(cols[i].toLowerCase(),"");
	    }
  }


  boolean contains(String col){
    return columns.get(col.toLowerCase())!=null;
  }



  Enumeration elements(){
    return columns.keys();

  }

  boolean contains(EditorSignature ed){
     Enumeration ede=ed.elements();
     while(ede.hasMoreElements()){
         if(!contains(ede.nextElement().toString()))
           return false;
     }
   return true;
 }

 private StringBuffer ress;
 public String toString(){
     Enumeration ede=elements();
     // The buffer is reused across calls. Each name is followed by "+", as in "a+b+", in key
     // order.
     if(ress==null)
     	ress=new StringBuffer();
     else
     	ress.setLength(0);
     while(ede.hasMoreElements()){
         ress.append(ede.nextElement()).append("+");
    }
    return ress.toString();
 }

 /**
  * True only for the same key set, so {A, b} equals {a, B}.
  */
 boolean equals(EditorSignature ed){
   return contains(ed) && ed.contains(this);

 }
  public  void setDataSet(DataSet data){
   this.dataSet=data;
 }

 public DataSet getDataSet(){
   return dataSet;
 }
}
