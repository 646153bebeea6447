/*
 * Runs a configured script with values from a user parameter dialog and from the current data set
 * row, then may reload a data set by a named query and validate it. init parses the configuration
 * map into variable names, type codes and the script path; doAction either defers to the parent's
 * parameter handling or calls process at once, and okPerformed turns dialog values into strings
 * before calling process. The script runner and data access object are created on first use and
 * kept.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.TraitementAdapter;

public class ValidationProcess extends TraitementAdapter{

	static final String parametres_operation = "parametres_operation";
	static final String parametres_droit = "parametres_droit";
	static final String fichier_script = "fichier_script";
	String scriptfile;
	String[] userVars;
	String[] datasetVars;
	String[] userVarsValues;
	@SuppressWarnings("rawtypes")
	Map params;
	String[]  userTypes;
	String[]  dataSetTypes;
	LocalFindModule lfm;
	ScriptRunner sc ;
	Dao dao;

	public ValidationProcess ()
	{}
	
	
    @SuppressWarnings("rawtypes")
	@Override
	public 	void	init(Map params){
    	// The field keeps this map as passed in; the merges below only reassign the local
    	// parameter, so they feed later lookups in init but not the reads in process.
    	this.params = params;
		try {
			// A value that is not a LocalFindModule fails the cast, is printed, and leaves lfm as
			// it was.
			lfm = (LocalFindModule)params.get("fm");
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		String parop = (String)params.get(parametres_operation);
		if (!lfm.estVide(parop)) params = MdalUtils.mergeParams(parop, params);

		String pardroit = (String)params.get(parametres_droit);
		if (!lfm.estVide(pardroit)) params = MdalUtils.mergeParams(pardroit, params);
		
		String usrvr = (String)params.get("parametres_utilisateur");
		if (!lfm.estVide(usrvr))
			userVars = usrvr.split(";");

		if (userVars != null) {
			userTypes = new String[userVars.length];
			// Each entry may carry a type after a comma: "qte;ref,X" gives names qte and ref with
			// types "-i" and "x", since types are lowercased and "-i" is the default.
			for (int i=0;i<userVars.length;i++) {
				String[] temp = userVars[i].trim().split(",");
				userVars[i] = temp[0].trim();
				if (temp.length>1) userTypes[i] = temp[1].toLowerCase().trim(); else userTypes[i] = "-i";
			}
			// One dialog column per user variable, in userVars order, so column i matches
			// userTypes[i] and okPerformed can read by index.
			setParametres(userVars,true);
			for (int i=0;i<userVars.length;i++) this.getParametres()[i].setDataType(ScriptRunner.getDataType(userTypes[i]));
		}
		
		usrvr = (String)params.get("parametres_dataset");
		if (!lfm.estVide(usrvr))
			datasetVars = usrvr.split(";");
		
		// Same name,type parsing, but no dialog columns; values come from the current row in
		// process.
		if (datasetVars != null) {
			dataSetTypes = new String[datasetVars.length];
			for (int i=0;i<datasetVars.length;i++) {
				String[] temp = datasetVars[i].trim().split(",");
				datasetVars[i] = temp[0].trim();
				if (temp.length>1) dataSetTypes[i] = temp[1].toLowerCase().trim(); else dataSetTypes[i] = "-i";
			}
		}
		
		
		
		scriptfile = (String)params.get(fichier_script);
		if (!lfm.estVide(scriptfile))
			scriptfile=scriptfile.trim();
		
	}
	public ValidationProcess (LocalFindModule fm){
		try {
			lfm = fm;
		} catch (Exception e) {			
			e.printStackTrace();
		}
		if(lfm == null) lfm = (LocalFindModule)FindModuleProvider.getFindModule();
	}
    @Override
	public void doAction(ActionEvent e) {
    	
    	// With no user variables there is nothing to ask, so process runs at once with a null
    	// array.
    	if (userVars != null) super.doAction(e);
    	else
			try {
				process((String[])null);
				notifyUserCorrectProcessEnd();
			} catch (Exception ex) {
				notifyError("Error", ex);
			}
	}
	@Override
	public void okPerformed(ActionEvent e) {
		try{
			userVarsValues = new String[userVars.length];
			String usv=null;
			DataSet pds = getParametersDataSet();
			for (int i=0; i<userVars.length; i++) {
				Column col = pds.getColumn(i);
				// Only string, int, double and BigDecimal columns are accepted; any other type
				// throws before process is reached.
				if (col.getDataType() == Variant.STRING) usv = pds.getString(i);
	            else if (col.getDataType() == Variant.INT) usv = ""+pds.getInt(i);
	            else if (col.getDataType() == Variant.DOUBLE) usv = ""+pds.getDouble(i);
	            else if (col.getDataType() == Variant.BIGDECIMAL) usv = ""+pds.getBigDecimal(i);
	            else throw new Exception(lfm.getDefaultResourceValue("Type non accepte"));
				
				userVarsValues[i] = usv;
				if (lfm.estVide(usv))
					throw new Exception(this.getParametersDataSet().getColumn(userVars[i]).getCaption()+" null");
			}

			process(userVarsValues);
			notifyUserCorrectProcessEnd();
		}catch (Exception exp){exp.printStackTrace();notifyError("Erreur!",exp);}

	}
	
	
	
	
    private void process(String[] userVarsValues) throws Exception {
		
    	// Built once, on the first run with a script file; without one sc stays null and each
    	// parameter step is skipped, though the emptiness checks still throw.
    	if (!lfm.estVide(scriptfile) && sc==null)
    		sc = new ScriptRunner(lfm,true);

    	
    	if (userVarsValues != null) {
    		for (int i=0;i<userVarsValues.length;i++) {
    			if (lfm.estVide(userVarsValues[i])) throw new Exception(userVars[i]+trans(" est nul"));
    			if (sc!=null) sc.setParameter(userTypes[i], userVars[i], userVarsValues[i]);
    		}
    	}


    	if (datasetVars != null) { 
    		DataSet ds = this.getDataSet();
    		// Values are read from the current row, so the set must be open and hold a row.
    		if (!ds.isOpen()||ds.getRowCount()==0) throw new Exception(trans("Selectionner une ligne"));
    		
			String val = null;
			for (int i=0;i<datasetVars.length;i++) {
				String s = datasetVars[i];
	            
				Column col = ds.getColumn(s);

				if (col.getDataType() == Variant.STRING) val = ds.getString(s);
	            else if (col.getDataType() == Variant.INT) val = ""+ds.getInt(s);
	            else if (col.getDataType() == Variant.DOUBLE) val = ""+ds.getDouble(s);
	            else if (col.getDataType() == Variant.BIGDECIMAL) val = ""+ds.getBigDecimal(s);
	            else throw new Exception(datasetVars[i]+trans(" type mauvais"));
	            
	            
				if (lfm.estVide(val)) throw new Exception(datasetVars[i]+" null");
				if (sc!=null) sc.setParameter(dataSetTypes[i], datasetVars[i], val);
			}
    	}
		if (sc!=null) sc.setSqlIntParameter("user",  lfm.getUser().getUserCode());

		if (sc!=null) sc.setSqlStringParameter("dbtoday",AwtUtils.dbToday(lfm));

		String es = (String)params.get("execute_select");
		boolean bes = false;
		// Only the text true, in any case and with surrounding spaces, turns bes on.
		if (!lfm.estVide(es)) bes = es.trim().toLowerCase().equals("true");
		
		if (sc!=null) sc.runScript(scriptfile,bes);
		
		es = (String)params.get("id_query");
		if (!lfm.estVide(es)) {
			if(dao == null) dao =  lfm.createDao();

			QueryDataSet myds = (QueryDataSet)getDataSet();
			if (myds == null) myds = lfm.getDataSet(99906);

			// The query text comes from the runner by id_query, so this step needs a script file
			// to have created sc.
			dao.executeQuery(myds, new QueryDescriptor(lfm.getDatabase(),sc.getQuery(es)), false);
		}

		DataSet ds = getDataSet();
		if (ds != null) {
			// Validation of the bound data set comes last, after the script and any reload.
			if (ds instanceof Validable) ((Validable)ds).valider();
		}
		
	}


}
