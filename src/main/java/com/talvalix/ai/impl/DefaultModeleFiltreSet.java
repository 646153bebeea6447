/*
 * Holds a process-wide registry of filter models, loaded once from the modelefiltre table into
 * three static maps: one by model code, one of per-key DefaultModeleFiltreSet instances keyed by
 * category code and by lower-cased table name, and one of merged "global" models per key. Each set
 * keeps, for every order number, a TreeMap from activation date to model, so a lookup picks the
 * model in force at a reference date. init must run before any lookup. getObjectMatchingFilter
 * then walks order numbers upward from 0, asks each model for candidate keys and returns the first
 * object that ValueObjectCache finds.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.StorageDataSet;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.ffiles.Flistevariableobjet;
import com.talvalix.ai.ffiles.Fmodelefiltre;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.ModeleFiltreSet;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class DefaultModeleFiltreSet implements ModeleFiltreSet {

	/**
	 * The list index is the order number, and slots for unused numbers stay null. Dates are
	 * TreeMap keys compared as strings, so they must sort lexically in the same format as the
	 * "9999/12/31" default.
	 */
	List<TreeMap<String, IModelefiltre>> filters;

	/**
	 * The category key wins. The table key is tried only when no set exists for the category at
	 * all, not when the category set merely lacks a model for this order number.
	 */
	public static IModelefiltre getModeleFiltre(int ccat, String table, int numOrdre, String dateReference, Map params) {
		ModeleFiltreSet mfs = mfset.get(ccat + "");
		if (mfs == null) {
			mfs = mfset.get(table.toLowerCase());
		}
		return mfs == null ? null : mfs.getModeleFiltre(numOrdre, dateReference, params);
	}

	public static IModelefiltre getModeleFiltre(String codeModeleFiltre) {
		return mfiltres.get(codeModeleFiltre);
	}

	/**
	 * Example: with models activated at A < B and a reference between them, floorEntry yields the
	 * model activated at A. That model is returned if its closure is blank or later than the
	 * reference, and null is returned otherwise. A null reference becomes the far-future default,
	 * which selects the latest activation.
	 */
	public IModelefiltre getModeleFiltre(int numOrdre, String dateReference, Map params) {
		if (filters == null || filters.isEmpty() || filters.size() <= numOrdre) {
			return null;
		}
		TreeMap<String, IModelefiltre> filtresNum = filters.get(numOrdre);
		if (filtresNum == null || filtresNum.isEmpty()) {
			return null;
		}
		if (dateReference == null) {
			dateReference = "9999/12/31";
		}
		Map.Entry<String, IModelefiltre> fe = filtresNum.floorEntry(dateReference);
		if (fe == null) {
			return null;
		}
		IModelefiltre lic = fe.getValue();
		String clot = lic.getDateCloture();
		if (clot == null || clot.trim().length() == 0 || (clot == null || clot.compareTo(dateReference) > 0)) {
			return lic;
		} else {
			return null;
		}
	}

	/**
	 * Pads the list with nulls up to the order number. A second model with the same order and
	 * activation date replaces the first one.
	 */
	public void addModel(IModelefiltre mf) {
		if (filters == null) {
			filters = new ArrayList<TreeMap<String, IModelefiltre>>();
		}
		int no = mf.getNumeroOrdre();
		if (filters.size() <= no) {
			for (int i = filters.size(); i <= no; i++) {
				filters.add(null);
			}
		}
		TreeMap<String, IModelefiltre> lf = filters.get(no);
		if (lf == null) {
			lf = new TreeMap<String, IModelefiltre>();
			filters.set(no, lf);
		}
		lf.put(mf.getDateActivation(), mf);
	}

	/**
	 * Registers the model in mfiltres by code, where the last one loaded wins for a duplicate
	 * code. It is then added to both the merged model and the per-key set under the category key
	 * and again under the table key.
	 */
	private static void addModeleFiltre(IModelefiltre mf) throws Exception {
		mfiltres.put(mf.getCode(), mf);
		int ccat = mf.getLinkedCategory();
		String tn = mf.getNomtable().toLowerCase();
		String kc = ccat + "";
		addGlobalModeleFiltre(mf, kc);
		addGlobalModeleFiltre(mf, tn);
		ModeleFiltreSet mss = mfset.get(kc);
		if (mss == null) {
			mss = new DefaultModeleFiltreSet();
			mfset.put(kc, mss);
		}
		mss.addModel(mf);
                	mss = mfset.get(tn);
		if (mss == null) {
			mss = new DefaultModeleFiltreSet();
			mfset.put(tn, mss);
		}
		mss.addModel(mf);
            
	}

	/**
	 * Builds one synthetic Modelefiltre per key, with the key as its code, and unions into it the
	 * implicant and calculated non-resolvable fields of every model sharing that key.
	 */
	private static void addGlobalModeleFiltre(IModelefiltre mf, String key) throws Exception {
		String kc = key;
		IModelefiltre mfc = mfg.get(kc);
		if (mfc == null) {
			mfc = new Modelefiltre();
			mfc.setCode(kc);
			mfg.put(kc, mfc);
		}
		List<String> rf = mfc.getImplicantFields();
		if (rf == null) {
			rf = new ArrayList<String>();
			mfc.setImplicantFields(rf);
		}
		mfc.addImplicantFields(mf.getImplicantFields());
		mfc.addCalculatedNonResolvableFields(mf.getCalculatedNonResolvableFields());
	}
	/**
	 * These static HashMaps are shared by all callers. Only init is synchronized; reads are not.
	 */
	private static Map<String, IModelefiltre> mfg = new HashMap<String, IModelefiltre>();
	private static Map<String, IModelefiltre> mfiltres = new HashMap<String, IModelefiltre>();
	private static Map<String, ModeleFiltreSet> mfset = new HashMap<String, ModeleFiltreSet>();

	public static ModeleFiltreSet getCategoryModelFilterSet(int ccat) {
		return mfset.get(ccat + "");
	}
        
       	public static ModeleFiltreSet getTableModelFilterSet(String tableName) {
		return mfset.get(tableName.toLowerCase());
	}

	/**
	 * Loading happens once: a non-empty mfset returns at once. If no row qualifies, mfset stays
	 * empty and the next call reloads. A row is skipped unless Valide equals "1" and it is neither
	 * draft nor cancelled and passes authentificateData. In a do/while, continue jumps to the
	 * condition, so next() still advances past skipped rows.
	 */
	public synchronized static void init(LocalFindModule lfm) throws Exception {
		if(mfset.size()>0)
		return;
		SimpleDataSet sds = new SimpleDataSet(lfm, "modelefiltre", false, false);
		sds.list();
		if (sds.getRowCount() == 0) {
			return;
		}
		String v;
		do {
			v = sds.getString(Fmodelefiltre.Valide);
			if (v == null || !v.equals("1") || sds.isDraftData() || sds.isCanceledData() || !sds.authentificateData()) {
				continue;
			}
			Modelefiltre mf = new Modelefiltre(sds);
			addModeleFiltre(mf);
		} while (sds.next());
	}

	public IModelefiltre getGlobalFilter(String dateReference, Map params) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public IModelefiltre getDefaultFilter(String dateReference, Map params) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void init(Map params) {
	}

	/**
	 * Both lookups read the same merged map, so the key is a category code in decimal form or a
	 * lower-cased table name.
	 */
	public IModelefiltre getCategoryFilterModel(String key) {
		return mfg.get(key);
	}

	public IModelefiltre getTableFilterModel(String key) {
		return mfg.get(key);
	}
         
	/**
	 * The category is 0 when ds is not Categorisable, and ds must be TransactionalData or the cast
	 * throws. A null field name falls back to the Filtre column.
	 */
	public static DataRowValue getObjectMatchingFilter(StorageDataSet ds, Map params, String filteredObjectTableName, String filterFieldName)
			throws Exception {
		int ccat = 0;
		if (ds instanceof Categorisable) {
			ccat = ((Categorisable) ds).getCodeCategorie();
		}
                String table=ds.getTableName();
		String dateReference = ((TransactionalData) ds).getOperationDate();
		ModeleFiltreSet mfs = getModeleFiltreSet(ccat);
                if(mfs==null)
                    mfs = getModeleFiltreSet(table);
		if (filterFieldName == null) {
			filterFieldName = Flistevariableobjet.Filtre;
		}
		FilterValueProvider fvp;
		List<String> keys;
		int numOrdre = -1;
		boolean useDefault = true;
		IModelefiltre imf;
		DataRowValue lvo;
		numOrdre++;
		imf = getModeleFiltre(ccat, table, numOrdre, dateReference, params);
		while (true) {
			if (imf != null) {
                        fvp = imf.getFilterValueProviderObject(params);
				keys = fvp.getFilterValues(ds, params);
				if (keys != null) {
                        for (String cle : keys) {
						lvo = ValueObjectCache.getByKey(filteredObjectTableName, filterFieldName, cle);
                                if (lvo != null) {
					return lvo;
				}
			}
				}
			}
			// Order numbers are tried in sequence. The first number with no active model ends the
			// search with null, even if higher numbers have models.
			numOrdre++;
			imf = getModeleFiltre(ccat, table, numOrdre, dateReference, params);
			if (imf == null) {
				if (useDefault) {
					useDefault = false;
				}
				return null;
			}
		}
	}

      public static ModeleFiltreSet getModeleFiltreSet(int ccat) {
		return getCategoryModelFilterSet(ccat);
	}

 	public static ModeleFiltreSet getModeleFiltreSet(String table) {
		return getTableModelFilterSet(table);
	}
        
}
