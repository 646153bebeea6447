/*
 * Loads field-to-variable name pairs from a semicolon-separated text file into a static table
 * shared by all instances, then serves them by set id. initMappings must run before the lookups.
 * It loads only while the table is empty, so a file that yields entries is read once.
 */
package brivavia.util;

import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class FieldVariableMapping {
	static private Hashtable mappings = new Hashtable();
	public Vector<FieldVariableMapping> getDoubleMapping(String setId) {
		return (Vector) mappings.get("d+" + setId);
	}
	public Vector<FieldVariableMapping> getStringMapping(String setId) {
		return (Vector) mappings.get("s+" + setId);
	}
	public FieldVariableMapping() {
		super();
	}
	static public void initMappings(LocalFindModule lfm) throws Exception {
		// An empty table, including one left empty by a file with no usable lines, lets a later
		// call try the file again.
		if (mappings.size() != 0)
			return ;
		String fileName = lfm.getAppliParameters().getParameter("mdal.field_variable_mappings_file");
		if (fileName == null)
			fileName = "./fvm.txt";
		
		// Three paths are tried in turn: the configured name or ./fvm.txt, then fvm.txt, then
		// /fvm.txt; if none opens, nothing is loaded.
		BufferedReader bfr =lfm.getReader(null,fileName);
		
		if (bfr==null ){
			fileName = "fvm.txt";
			bfr =lfm.getReader(null,fileName);
		}
		if (bfr==null ){
			fileName = "/fvm.txt";
			bfr =lfm.getReader(null,fileName);
		}
		if (bfr==null ){
			Logger.global.info(" pas de mapping");
			return;	    	
		}


		try {
			String line;
			String type;
			String setcode;
			String setId;
			Vector maps;
			while ((line = bfr.readLine()) != null) {
				if (line.trim().length() == 0 || line.trim().startsWith("//"))
					continue;
				Logger.global.info("mapping line " + line);
				// Line format is type;setcode;field;var;field;var, so "doublemappings;S1;PRIX;p"
				// maps PRIX to p under d+S1; any other type is stored under s+.
				StringTokenizer st = new StringTokenizer(line, ";");
				type = st.nextToken().trim();
				setcode = st.nextToken().trim();
				if (type.compareTo("doublemappings") == 0)
					setId = "d+" + setcode;
				else
					setId = "s+" + setcode;
				// setId already carries its prefix, so look it up directly
				maps = (Vector) mappings.get(setId);
				if (maps == null) {
					maps = new Vector();
					mappings.put(setId, maps);
				}
				// Tokens are taken in pairs. An unpaired trailing token throws, which is caught
				// below and ends reading while keeping the entries loaded so far.
				while (st.hasMoreTokens()) {
					FieldVariableMapping fvm =
						new FieldVariableMapping(st.nextToken().trim(), st.nextToken().trim());
					maps.add(fvm);
				}
			}
			bfr.close();
		} catch (Exception exp) {
			exp.printStackTrace();
			if (bfr != null)
				bfr.close();
		}
	}
	public FieldVariableMapping(String field, String varn) {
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
