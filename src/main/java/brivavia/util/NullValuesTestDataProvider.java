/*
 * Supplies test values made of sentinel keys for linked tables. A static map of ids is loaded from
 * valeursnulles.txt when the class loads. getUnknownId and getEmptyValueId look up "un-" or "em-"
 * plus the lower-cased table name. A value of "-no" means no id. A missing entry is generated with
 * the key length and then cached. The constructor finds the table a column links to and fills
 * scodes (string columns) or icodes (other columns) with the available ids, setting max to their
 * count. Dates and file paths for other columns cycle through static and per-instance arrays.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class NullValuesTestDataProvider extends DefaultTestDataProvider {
	LocalFindModule lfm;
	Hashtable providers;
	private int max = 11;
	private int min = 0;
	String[] scodes;
	java.math.BigDecimal icodes[];
	String field;
	String tableLiee;
	String champlie;
	int ncol;
	boolean debug = true;
	String sep = System.getProperty("file.separator");


	private static Map<String,String> nullKeys;
	public static String getUnknownId(String table,int keylen){
		
			String ks = "un-" + table.toLowerCase();
			String unid = nullKeys.get(ks);
			if (unid != null) {
                // "-no", in any case, gives null, so callers leave that id out.
                return (!unid.equalsIgnoreCase("-no")? unid  : null);
			}else{
		
			// A key length of 0 gives "0", and this result is not cached.
			if (keylen == 0) return "0";
			unid = "000000000000000000000000000000000000000000000000000000000000000000";
			String bun = "000000000000000000000000000000000000000000000000000000000000000000";
			// Key lengths longer than the template are clamped to the template's length.
			if (keylen > bun.length()) keylen = bun.length();
			// Example: keylen 4 gives "0000". File entries take precedence, because a generated id
			// is only stored when no entry exists.
			unid = bun.substring(0, keylen);
			nullKeys.put(ks, unid);
			return unid;
		}

	
   }
	
	public static String getEmptyValueId(String table,int keylen){
		String ks = "em-" + table.toLowerCase();
		String unid = nullKeys.get(ks);
		if (unid != null) {
            return (!unid.equalsIgnoreCase("-no")? unid  : null);
		}else{
			if (keylen == 0) return "0";
			unid = "100000000000000000000000000000000000000000000000000000000000000000";
			String bun = "100000000000000000000000000000000000000000000000000000000000000000";
			if (keylen > bun.length()) keylen=bun.length();
			// Example: keylen 4 gives "1000".
			unid = bun.substring(0, keylen);
			nullKeys.put(ks, unid);
			return unid;
		}
	}
		
	private String[] chemins = new String[] { "." + sep + "doc1.xls",
			"." + sep + "doc2.doc", "." + sep + "doc3.txt",
			"." + sep + "doc4.jpg", 
			"." + sep + "doc5.pdf" };

	/**
	 * Static, so setDates and initDateValues replace the dates for every instance.
	 */
	private static String[] dates = null;

	static {
		
		// nullKeys has no initializer, so it is still null when this block runs and is created
		// here.
		if( nullKeys==null) {
			nullKeys = new HashMap();
		}
		try{
			// Every property in the file is copied into the map. If loading fails, the error is
			// printed and generated ids are used instead.
			BufferedReader reader = MdalUtils.getReader("valeursnulles.txt");
			Properties props = new Properties();
			props.load(reader);
			Enumeration keys = props.keys();
			while(keys.hasMoreElements()) {
				String s = (String) keys.nextElement();
				nullKeys.put(s,(String) props.get(s));
			}
		}catch(Exception ig) { 
			ig.printStackTrace();
			}
		
		// Starts with one element, today's date. initDateValues treats a length of 1 as not yet
		// filled.
		dates = new String[] { brivavia.util.AwtUtils.dbToday() };
	}

	public synchronized static void initDateValues(LocalFindModule lfm) {
		try {
			// A length greater than 1 means the week is already built. The method is synchronized
			// so only one thread builds it.
			if (dates.length > 1)
				return;
			Calendar c = Calendar.getInstance();
			// If reading the timer fails, the exception is swallowed and dates keeps only today.
			c.setTime(new Date(LocalFindModule.getTimer().currentTimeMillis()));
			dates = new String[7];
			for (int i = 0; i < 7; i++) {
				// The day is advanced before each store, so dates[0] is tomorrow and dates[6] is
				// seven days ahead.
				c.add(Calendar.DAY_OF_YEAR, 1);
				dates[i] = brivavia.util.AwtUtils.dbToday(c);
			}
		} catch (Exception e) {

		}
	}

	public NullValuesTestDataProvider(Column col, Categorie c) throws Exception {
		super(col, c);
		lfm = (LocalFindModule) FindModuleProvider
				.getFindModule();
		initDateValues(lfm);
		field = col.getColumnName().toLowerCase();

		// ncol is an offset for genereChemin. Ordinal 0, or any multiple of max (still 11 here),
		// becomes 1. For example, ordinal 22 gives 1 and ordinal 5 stays 5.
		ncol = col.getOrdinal();
		if (ncol == 0)
			ncol = 1;
		if (ncol % max == 0)
			ncol = 1;

		
		// Field's lookup comes first. The item editor and the pick list are used only when it
		// finds nothing, and the pick list wins if both are present.
		tableLiee = Field.getLinkedTableName(c, field);
		
		if(tableLiee==null) {
		if (col.getItemEditor() instanceof SearchFieldControl) {
			SearchFieldControl sfc = (SearchFieldControl) col.getItemEditor();
			tableLiee = sfc.boundc.getTable().getLibelle();
			champlie = sfc.customColumName;
		}
		PickListDescriptor pl = col.getPickList();
		if (pl != null) {
			tableLiee = pl.getPickListDataSet().getTableName();
			champlie = pl.getDestinationColumns()[0];
		}
		}
		
		// A row-id column is linked to its own category table.
		if(col.isRowId())	tableLiee = c.getTable().getLibelle();
		
		
		if (tableLiee != null) {
			int keylen = col.getPrecision();
			System.out.println("// la table lie n'est pas nulle " + field + " " + c.getLibelle() + " table lie " + tableLiee);
			int j = 0;

			if (col.getDataType() == Variant.STRING) {
					String un = getUnknownId(tableLiee, keylen);
					String em = getEmptyValueId(tableLiee, keylen);
					// The array holds only the ids that are not null. For example, "-no" for both
					// ids gives length 0 and max 0.
					scodes = new String[( un==null?0:1) + (em==null?0 :1) ];
					int p=0;
					if(un!=null)	scodes[p++] = un;
					if(em!=null)	scodes[p++] = em;
					max = scodes.length;
					System.out.println( " les codes associs max et table " + tableLiee + " " + max);
					for(int i=0;i<scodes.length;i++)	
						System.out.println(scodes[i]);
			} else {
				String un = getUnknownId(tableLiee, keylen);
				String em = getEmptyValueId(tableLiee, keylen);
				icodes = new java.math.BigDecimal[(un==null?0:1) + (em==null?0 :1) ];
				int p=0;
				// Non-string keys must be numbers, or the constructor throws.
				if(un!=null)	icodes[p++] = new java.math.BigDecimal(un);
				if(em!=null)	icodes[p++] = new java.math.BigDecimal(em);
				max = icodes.length;
				System.out.println( " les codes associs max et table " + tableLiee + " " + max);
				for(int i=0;i<icodes.length;i++)	
					System.out.println(icodes[i]);

			}
			
		}
	}

	public void setMax(int newMax) {
		max = newMax;
	}

	public int getMax() {
		return max;
	}

	public void setMin(int newMin) {
		min = newMin;
	}

	public int getMin() {
		return min;
	}

	public void genereDate(QueryDataSet ds, String field, Categorie c, int num)
			throws Exception {

		// Cycles through the dates. With 7 dates, num 9 gives dates[2].
		ds.setString(field, dates[num % dates.length]);
	}

	public void genereChemin(QueryDataSet ds, String field, Categorie c, int num)
			throws Exception {

		// The ncol offset makes columns differ within one row. For example, num 0 with ncol 3
		// gives the fourth path, doc4.jpg.
		ds.setString(field, chemins[(num + ncol) % chemins.length]);
	}

	public void setChemins(String[] newChemins) {
		chemins = newChemins;
	}

	public String[] getChemins() {
		return chemins;
	}

	public void setDates(String[] newDates) {
		dates = newDates;
	}

	public String[] getDates() {
		return dates;
	}

}
