/*
 * Holds one field-name/variable-name pair and looks up lists of such pairs by set id in a private
 * static table shared by all instances.
 */
package brivavia.util;

import java.util.Hashtable;
import java.util.Vector;

public class FiedVariableMapping {
    static private Hashtable mappings = new Hashtable();
    /**
     * Keys carry a "d+" prefix for double lists and "s+" for string lists; an id with no entry
     * returns null.
     */
    public Vector<FiedVariableMapping> getDoubleMapping(String setId) {
	   return (Vector)mappings.get("d+"+setId);
	}
    
    public Vector<FiedVariableMapping> getStringMapping(String setId) {
	   return (Vector)mappings.get("s+"+setId);
	}
    

    public FiedVariableMapping() {
	  super();
	}

	public FiedVariableMapping(String field, String varn) {
	super();
	setFieldName(field);
	setVarName(varn);
	}
    public String getFieldName() {
	return fieldName;
    }

    public void setFieldName(String fieldName) {
	this.fieldName = fieldName;
    }

    public String getVarName() {
	return varName;
    }

    public void setVarName(String varName) {
	this.varName = varName;
    }
    
    private String fieldName;
    
    private String varName;
    
}
