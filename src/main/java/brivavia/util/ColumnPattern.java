/*
 * Holds a column name and a regular expression and tests one row's cell against it, turning
 * non-string cells into text first.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

/**
 * Cette classe encapsule la notion de chaine de caracteres (pattern) 
 * pour une forme columnName=?pat?
 */

public class ColumnPattern {
    public static final String NEGATION_PATTERN="!";
    private String columnName;
    private String pattern;
    String val;
    Variant value;
    public ColumnPattern() {
    }
    /**
     * Non-string cells go through a Variant kept between calls and the column's formatter, so the
     * pattern is tested against the formatted text.
     */
    public boolean matches(ReadRow row) throws  DataSetException{
    	if (value==null && row.getColumn(getColumnName()).getDataType()!=Variant.STRING )
    		value=new Variant();
    	if (row.getColumn(getColumnName()).getDataType()==Variant.STRING )
    		val=row.getString(getColumnName());
    	else{
	    	row.getVariant(getColumnName(),value);
				val=row.getColumn(getColumnName()).getFormatter().format(value);
    	}
    	return matches(val,getPattern());
    }
    
    /**
     * Null or blank text always matches. A mask starting with ! succeeds when the rest of the mask
     * fails; String.matches needs the whole text to match, so text abc with mask !a.* gives false,
     * and with mask b also gives false.
     */
    public static boolean matches(String text, String editMask) {
        boolean test = true;
        int n=NEGATION_PATTERN.length();
        if ((text != null) && (text.trim().compareTo("") != 0)) {
            if (editMask.startsWith(NEGATION_PATTERN)) test = !text.matches(editMask.substring(n));
            else test = (text.matches(editMask));
        }
        return test;
    }
    public java.lang.String getColumnName() {
        return columnName;
    }
    public void setColumnName(java.lang.String newColumnName) {
        columnName = newColumnName;
    }
    public java.lang.String getPattern() {
        return pattern;
    }
    public void setPattern(java.lang.String newPattern) {
        pattern = newPattern;
    }
}
