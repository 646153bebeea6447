/*
 * Tells whether a value is absent from a table column by counting matching rows through a
 * data-access object from the find module.
 */
package com.talvalix.ai.dataintegrity;

import com.talvalix.test.MainClass;

import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.Dao;

public class VerifyUniqueValue {

	LocalFindModule fm;

	Dao dao;
	
	/**
	 * When no module is passed, the global one from FindModuleProvider is used.
	 */
	public VerifyUniqueValue(LocalFindModule p_fm) {
		if (p_fm == null) {
			fm = (LocalFindModule) FindModuleProvider.getFindModule();
		}
		else {
			fm = p_fm;
		}
	}

	/**
	 * Filters on column = value and returns true only when the count is 0. The Dao is created on
	 * the first call and reused afterwards.
	 */
	public boolean verifyUnique(String table_name, String column_name, String value) throws Exception {
		
		LogicalTerm lt = LT.getLogicalTerm("", table_name);
		lt.add(column_name, "=", value, table_name);
		
        if(dao == null) {
        	dao = fm.createDao();
        }
		
		int nbsimp = dao.count(table_name, lt, fm.getDatabase());
		if(nbsimp == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	
	
	/**
	 * Checks one sample value and ignores the result, then closes the session and exits. If an
	 * exception is thrown, only the trace is printed and exit is not called.
	 */
	public static void main(String args[]) {
		try {
			LocalFindModule lfm = MainClass.getFindModule();
			VerifyUniqueValue vf = new VerifyUniqueValue(lfm);
 
			vf.verifyUnique("indicateur", "code", "0");
			
			lfm.closeSession();
			System.exit(0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
