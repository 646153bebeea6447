/*
 * Opens the "typegarant" and then the "garant" data sets through the module from MainClass, lists
 * and logs each one, then closes the session and exits.
 */
package com.talvalix.ai.test;

import com.talvalix.test.MainClass;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class DrTest {
    public static void main(String[] args) throws Exception {
 	LocalFindModule lfm = MainClass.getFindModule();
	SimpleDataSet sp=new SimpleDataSet(lfm,"typegarant",true);
	sp.list();
	int cc=sp.getColumnCount();
	Logger.global.info("simpletypegarant " + sp);
	sp=new SimpleDataSet(lfm,"garant",true);
	cc=sp.getColumnCount();
	sp.list();
	Logger.global.info("simplegarant " + sp);
	lfm.closeSession();
	System.exit(0);
	}

}
