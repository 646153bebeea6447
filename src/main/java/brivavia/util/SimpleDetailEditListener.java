/*
 * SimpleEditListener subclass whose constructors only pass their arguments to the parent and whose
 * updated, added and deleted overrides do nothing, replacing the parent's versions of those three
 * methods with no-ops.
 */
package brivavia.util;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import brivavia.search.FindModule;
import brivavia.search.SimpleEditListener;

public class SimpleDetailEditListener extends SimpleEditListener {
	public SimpleDetailEditListener() {
		super();
	}
	public SimpleDetailEditListener(KeyProvider key) {
		super(key);
	}
	public SimpleDetailEditListener(KeyProvider key, FindModule fim,int codecat) {
		super(key,fim,codecat);
	}
	public void updated(DataSet dataSet) throws DataSetException {
	}

	public void added(DataSet dataSet) throws DataSetException {
	}

	public void deleted(DataSet dataSet) throws DataSetException {
	}
}
