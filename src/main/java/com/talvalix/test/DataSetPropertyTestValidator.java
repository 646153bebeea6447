/*
 * Checks one property of a named dataset against an expected "value". The dataset comes from the
 * "rtv.reportable" entry of the nested "testparams" map. "tablename" compares the table name and
 * "rowid" compares the first id column name, both ignoring case. It prints success or failure and
 * returns the result, and it passes when no "property" is given.
 */
package com.talvalix.test;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.IDataSetMap;

/**
 * Validateur de property de dataset.
 */
public class DataSetPropertyTestValidator extends DefaultTestValidator {

	@Override
	public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data)
			throws Exception {
		
		Map tp = (Map)params.get("testparams");
		IDataSetMap r = (IDataSetMap)tp.get("rtv.reportable");	
		if(r==null)
			r = r = (IDataSetMap)tp.get("rtv.reportable");
		
		//params
		String dsName = (String)params.get("dataset");
		String property = (String)params.get("property");
		String value = (String)params.get("value");
		
		if(property==null)
			return true;
		boolean rt = false;
		String res = "";
				
		DataSet ds = r.getDataSet(dsName);
		// A missing dataset or an unrecognised property leaves rt false, so the test fails.
		if(ds!=null){		
			if(property.equals("tablename")){
				res = ds.getTableName();
				// Only value is trimmed, so table "CLIENT" matches the value " client ".
				rt = res.toLowerCase().equals(value.trim().toLowerCase());
			}
			if(property.equals("rowid")){
				if(LocalFindModule.getIdColumns(ds)==null){
					// When the dataset has no id columns, the check passes only if no expected
					// value was given.
					rt = value==null;
				}else{
					res = LocalFindModule.getIdColumns(ds)[0].getColumnName();
					rt = res.toLowerCase().equals(value.trim().toLowerCase());
				}
			}
		}
		
		if(! rt )
			System.out.println(" echec test dataset property validator " + property+" valeur attendue "+value+" valeur obtenue "+res);
		else
			System.out.println(" succes test dataset property validator " + property+" valeur attendue "+value+" valeur obtenue "+res);
		return rt;
	}

}
