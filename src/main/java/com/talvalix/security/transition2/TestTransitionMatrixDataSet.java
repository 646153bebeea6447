/*
 * Runs one product edit through the transition check. It registers TransitionMatrixDataSet, opens
 * the produit data set for category 14 and replaces its edit listener with
 * TableDataSetEditListener. It then changes one product's life status and posts the change.
 */
package com.talvalix.security.transition2;

import com.talvalix.test.MainClass;

import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;

public class TestTransitionMatrixDataSet {
	static public LocalFindModule lfm;
	static public int CODE_CATEGORIE_TABLE = 14;


	public static void main(String[] args) throws Exception{

		if (lfm == null) {
			     lfm =MainClass.getFindModule();
		}
		
		// This must come before the post, since the listener looks the matrix up by this category
		// code.
		lfm.addDataSet(TransitionMatrixDataSet.CODE_CATEGORIE,"com.talvalix.security.transition2.TransitionMatrixDataSet");

		SimpleDataSet pds = new SimpleDataSet(lfm,
				"produit", CODE_CATEGORIE_TABLE);
		DistributedKeyProvider kp ;
		try {
			kp = new DistributedKeyProvider(CODE_CATEGORIE_TABLE);
			// If either call throws, the error is only printed and the run goes on with whichever
			// listener remains.
			pds.removeEditListener(pds.getEditListener());
			pds.addEditListener(new    TableDataSetEditListener(kp,lfm,CODE_CATEGORIE_TABLE));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		if (!pds.isOpen())
			pds.open();
		boolean b = pds.isAutoSave();
		if(b)
		pds.setAutoSave(false);
		// args: the product and its new life status
		 pds.locateById(args.length > 0 ? args[0] : "1200008009",true);
    	pds.setString(	 Fproduit.Statutvie,args.length > 1 ? args[1] : "332");
		// If post throws, the autosave restore, the close and the exit below are all skipped.
		pds.post();
		pds.setAutoSave(b);
		pds.close();
		lfm.closeSession();
		System.exit(0);
	}
}
