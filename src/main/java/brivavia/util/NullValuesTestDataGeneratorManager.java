/*
 * Generates test rows whose key column takes a table's "unknown" and "empty" ids. The ids come
 * from NullValuesTestDataProvider. On the first canInsertData(c, ds, keyColumn) call for a
 * category code, both ids are computed and those already present in the table are dropped. The
 * remaining list is cached in cnivalues with an index ni. inserted then writes the value at ni
 * into the key column, labels the row in a homonym column and an abbreviation column, and advances
 * ni. canInsertData returns false once ni passes the list, so each call to inserted must follow a
 * true canInsertData for the same category.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class NullValuesTestDataGeneratorManager implements
		TestDataGeneratorManager {
	LocalFindModule lfm;

	public NullValuesTestDataGeneratorManager(LocalFindModule lfm) {

		this.lfm = lfm;
	}

	@Override
	public boolean prepareGeneration(Categorie c, LocalFindModule lfm, Map params)
			throws Exception {
		// Replaces the module given to the constructor with the one passed here.
		this.lfm = lfm;
		if (c.getTable() == null)
			return false;

		return true;
	}

	@Override
	public boolean canInsertData(Categorie c) {

		return true;
	}

	/**
	 * Per-category state keyed by the code as a string. Entries are never removed, so a category
	 * yields its ids only once per manager instance.
	 */
	Map<String, Cnivalues> cnivalues = new HashMap();
	String[] homos ;
	static String[] abreges= {"libelle_reduit","abreviation"};
	@Override
	public boolean canInsertData(Categorie c, DataSet ds, String keyColumn)
			throws Exception {
		
		// The homonym column names are loaded once, on the first call.
		if(homos==null) {
			homos = brivavia.util.Dictionnary.getDictionnary().getDefaultHomonyms();
		}
	
		Cnivalues cniv = cnivalues.get(c.getCode() + "");
		if (cniv == null) {
			cniv = new Cnivalues();
			cnivalues.put(c.getCode() + "", cniv);
			cniv.keyField = keyColumn;
			Column col = ds.getColumn(keyColumn);
			if (cniv.nvt == null)
				cniv.nvt = new NullValuesTestDataProvider(col, c);
			
			// The column precision is the key length. With precision 3 and no entry in
			// valeursnulles.txt, evi is "100" and nvi is "000".
			cniv.evi = cniv.nvt.getEmptyValueId(c.getTable().getLibelle(), col
					.getPrecision());
			cniv.nvi = cniv.nvt.getUnknownId(c.getTable().getLibelle(), col
							.getPrecision());

			cniv.l = new ArrayList();
			// l keeps the candidates in order (empty id first, then unknown id). sl is used to
			// test whether a fetched key is one of them.
			Set<String> sl = new HashSet();
			if(cniv.evi!=null) cniv.l.add(cniv.evi);
			if(cniv.nvi!=null) cniv.l.add(cniv.nvi);
			
			if(cniv.evi!=null) sl.add(cniv.evi);
			if(cniv.nvi!=null) sl.add(cniv.nvi);
			
			SimpleDataSet sds = new SimpleDataSet(lfm, c.getTable()
					.getLibelle(), false);
			// Queries the table for the candidate keys, so that ids already stored can be removed
			// below.
			sds.select(cniv.keyField, cniv.l);
			sds.getColumn(cniv.keyField).getFormatter();
			if(sds.getRowCount()==0) {
				// aucune valeur existante
			}else {
				// Each fetched key is turned into text according to the column type, so it can be
				// compared with the string ids. For example, a BIGDECIMAL key 100 becomes "100"
				// and removes evi "100".
				if (sds.getColumn(cniv.keyField).getDataType() == Variant.STRING) {
					// A do-while loop reads the current row first. It relies on a non-empty
					// result; only the branch for the column's single type runs.
					do {
						String s = sds.getString(cniv.keyField);
						if (sl.contains(s))
							cniv.l.remove(s);
					} while (sds.next());
				}

				if (sds.getColumn(cniv.keyField).getDataType() == Variant.INT) {
					do {
						String s = sds.getInt(cniv.keyField) + "";
						if (sl.contains(s))
							cniv.l.remove(s);
					} while (sds.next());
				}
				
				if (sds.getColumn(cniv.keyField).getDataType() == Variant.BIGDECIMAL) {
					do {
						String s = sds.getBigDecimal(cniv.keyField) + "";
						if (sl.contains(s))
							cniv.l.remove(s);
					} while (sds.next());
				}
				
				if (sds.getColumn(cniv.keyField).getDataType() == Variant.SHORT) {
					do {
						String s = sds.getShort(cniv.keyField) + "";
						if (sl.contains(s))
							cniv.l.remove(s);
					} while (sds.next());
				}
				
				if (sds.getColumn(cniv.keyField).getDataType() == Variant.BYTE) {
					do {
						String s = sds.getByte(cniv.keyField) + "";
						if (sl.contains(s))
							cniv.l.remove(s);
					} while (sds.next());
				}
			
			}
			// ni is the position of the next value to hand out.
			cniv.ni = 0;
		}

		// Example: with both ids free the list size is 2, so this returns true for ni 0 and 1 and
		// false from ni 2.
		if (cniv.ni >= cniv.l.size())// on a treit tous les cas possibles
			return false;
		
		return true;
	}

	@Override
	public void inserted(DataSet ds, Categorie c, String[] toFix, int i)
			throws Exception {

		Cnivalues cniv = cnivalues.get(c.getCode() + "");
		ds.getTableName();
		// Requires an earlier canInsertData call for this category, which creates cniv and the
		// list.
		String val = (String) cniv.l.get(cniv.ni % (cniv.l.size()));

		if (ds.getColumn(cniv.keyField).getDataType() == Variant.STRING)
			ds.setString(cniv.keyField, val);

		if (ds.getColumn(cniv.keyField).getDataType() == Variant.INT)
			ds.setInt(cniv.keyField, Integer.parseInt(val));

		if (ds.getColumn(cniv.keyField).getDataType() == Variant.BIGDECIMAL)
			ds.setBigDecimal(cniv.keyField, new BigDecimal(val));

		if (ds.getColumn(cniv.keyField).getDataType() == Variant.SHORT)
			ds.setShort(cniv.keyField, (short) Integer.parseInt(val));
		
		// Only the first homonym column found receives a label: INCONNU for the unknown id,
		// otherwise INEXIST. An exception from looking up a name is swallowed and the next name is
		// tried.
		for(String s:homos) try{ 
			if(ds.getColumn(s)!=null) {	
				ds.setString(s,val.equals(cniv.nvi)?"INCONNU":"INEXIST");
				break;
				} ;
			}catch(Exception e){}
		
		// The same rule applies to abbreviation columns, with INC or INE.
		for(String s:abreges) try{ 
			
			if(ds.getColumn(s)!=null) {	
				
				ds.setString(s,val.equals(cniv.nvi)?"INC":"INE");
				break;
				} ;
			}catch(Exception e){}
		
		cniv.ni++;
		return;
	}

	@Override
	public TestDataProvider getTestDataProvider(Column col, Categorie c)
			throws Exception {
		
		
		// Each column gets a new provider.
		return new NullValuesTestDataProvider(col, c);
	}

}
