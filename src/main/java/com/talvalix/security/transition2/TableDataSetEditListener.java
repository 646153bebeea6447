/*
 * When a row update is reported, it fetches the TransitionMatrixDataSet registered in the find
 * module. It asks that data set to check the old and new rows for this listener's category and
 * lets any failure propagate.
 */
package com.talvalix.security.transition2;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

public class TableDataSetEditListener extends UpdaterEditListener {


	/**
	 * ccat is the codecat passed in: the transitions are checked against that category.
	 */
	public TableDataSetEditListener(KeyProvider key,FindModule fim,int codecat) {
		super(key,fim,codecat);
	}

	public TableDataSetEditListener(KeyProvider key) {
		super(key);

	}

	public TableDataSetEditListener() {
		super();

	}

	/**
	 * fm must be a LocalFindModule with TransitionMatrixDataSet registered under its
	 * CODE_CATEGORIE. Otherwise a cast or the check call fails.
	 */
	public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow)throws Exception {
	
		TransitionMatrixDataSet tsm = (TransitionMatrixDataSet) ((LocalFindModule)
				fm).getDataSet(TransitionMatrixDataSet.CODE_CATEGORIE);
		try {
		tsm.checkTransitionRigth(oldRow, newRow, dataSet, ccat);
		}
		catch(Exception e) {
			// The trace is printed and the same exception is rethrown, so the caller still sees
			// the refusal.
			e.printStackTrace();
			throw e;
		}
		
	}
}
