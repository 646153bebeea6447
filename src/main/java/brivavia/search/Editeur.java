/*
 * Describes a field editor: its type, external table, external field, display fields and mode. The
 * constructor splits the comma-separated showField text into the showFields array.
 */
package brivavia.search;

import java.util.StringTokenizer;
import java.util.Vector;

public class Editeur {
	
    String name;
    String type;
    String[] externalField;
    String[] showFields;
    String externalTable;
    String editorMode;
    
   public String getType(){
	   return type;
   }
    public String[] getShowFields(){
    	return showFields;
    }
    
    public String[] getExternalField(){
    	return externalField;

    }
    public String getExternalTable(){
    	return externalTable;

    }
    public String getEditorMode(){
    	return editorMode;

    }
    public Editeur(String name, String type,String externalField,String showField, String externalTable,String editorMode) {
    	this.name=name;
    	this.type=type;
    	// A single external field is stored, wrapped in a one-element array.
    	this.externalField=new String[]{externalField};
    	Vector v=new Vector();
    	// StringTokenizer skips empty tokens, so "a,,b" yields two fields. A null showField throws
    	// NullPointerException.
    	StringTokenizer st=new StringTokenizer(showField,",");
    	while(st.hasMoreTokens()){
        	v.addElement(st.nextToken());

    	}
    	showFields=new String[v.size()];
    	for(int j=0;j<v.size();j++){
    		showFields[j]=(String)v.elementAt(j);
    	}
    	
    	this.externalTable=externalTable;
    	this.editorMode=editorMode;

    }
}
