/*
 * Describes one column of an editable grid: name, label, data type and four flags, among them
 * editable, required and calculated. Every constructor but the empty one sets these seven. Two
 * also store an options map in values, and two store a category string in cat and a data set
 * number in idds. Anything a constructor does not take stays null, false or 0.
 */
package brivavia.web;

import java.util.Map;

public class GridEditableMetaData {

    private String name;
    private String label;
    private String datatype;
    private boolean editable;
    private boolean required;
    private String cat;
    private int idds;
    private boolean calc;
    private boolean cc;
    private Map values;

    
    public GridEditableMetaData(String name, String label, String datatype, boolean editable, boolean required
    	,boolean calc,boolean iscc ) {
	this.name = name;
	this.label = label;
	this.datatype = datatype;
	this.editable = editable;
	this.required = required;
	this.calc=calc;
	cc=iscc;
    }

    /**
     * Leaves cat null and idds 0.
     */
    public GridEditableMetaData(String name, String label, String datatype, boolean editable, boolean required
    	,boolean calc,boolean iscc,Map options ) {
	this.name = name;
	this.label = label;
	this.datatype = datatype;
	this.editable = editable;
	this.required = required;
	this.values=options;
	this.calc=calc;
	cc=iscc;
    }
    
    /**
     * Leaves values null.
     */
    public GridEditableMetaData(String name, String label, String datatype, boolean editable, boolean required
    	,boolean calc,boolean iscc,String ccat,int dsid) {
	this.name = name;
	this.label = label;
	this.datatype = datatype;
	this.editable = editable;
	this.required = required;
	
	cat=ccat;
	idds=dsid;
	this.calc=calc;
	cc=iscc;
    }
    public GridEditableMetaData(String name, String label, String datatype, boolean editable, boolean required
    	,boolean calc,boolean iscc,String ccat,int dsid,Map options) {
	this.name = name;
	this.label = label;
	this.datatype = datatype;
	this.editable = editable;
	this.required = required;
	this.calc=calc;
	cc=iscc;
	cat=ccat;
	idds=dsid;
	this.values=options;
    }

    public GridEditableMetaData() {  }

}
