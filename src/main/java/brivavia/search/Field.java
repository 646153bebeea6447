/*
 * Describes one table column by name (libelle) and JDBC type, and turns string values into typed
 * writes on DataSet rows or PreparedStatements. getField and getFieldByDataType pick a subclass
 * from a java.sql.Types code or a Variant data type, with name prefixes checked first. Static
 * helpers derive captions, linked table names and linked fields from underscore- and slash-based
 * column names. A lazily filled, process-wide cache of field metadata from fielddata.properties
 * answers code and label lookups. The static fm module is shared by all instances and is set by
 * several static methods.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.VariantFormatter;
import com.talvalix.security.Fielddata;
import com.talvalix.security.interfaces.IFielddata;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.IOUtil;
import com.talvalix.util.MdalUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.ZoomDescriptor;

public class Field {
	
	/**
	 * Parses value through the column's own formatter into a Variant and writes it only if it
	 * differs from the current value. If setVariant throws on a non-boolean column, the raw string
	 * is handed to a Field's set(ReadWriteRow,String). When f is null, that Field is looked up
	 * from the dataset's table and column name. If no Field is found, the value is not written.
	 */
	public void setValue(String value,Column col,Field f) throws Exception
	{
		DataSet dataSet=col.getDataSet();
		// A null value is parsed as the empty string.
		if(value==null) value="";
	    Variant v = new Variant();
	    if(col.getDataType()==com.borland.dx.dataset.Variant.BOOLEAN)
	    {
	    	// Boolean columns get "1" and "0" rewritten to "True" and "False" before parsing, so
	    	// the formatter sees boolean words.
	    	if(value.equals("1")) value="True";
	    	else if(value.equals("0")) value="False";
	    }
		col.getFormatter().parse(value, v);
  		Variant v2=new Variant();
  		dataSet.getVariant(col.getColumnName(), v2);
  		// Returning early when the stored Variant already equals the parsed one avoids a needless
  		// write to the dataset.
  		if(v2.equals(v)) return;
  		try { dataSet.setVariant(col.getColumnName(), v); }
  		catch(Exception ig) {
  			if(col==null) throw ig;
  			if( col.getDataType()== com.borland.dx.dataset.Variant.BOOLEAN)
  			{
  				try{ v.setBoolean(value.equals("1"));}catch(Exception prex) { prex.printStackTrace();}
  			}
  			else 
  			{
  				if(f==null)
  				{
  					Table t=Table.getTable(dataSet.getTableName());
  					if(t!=null)
  					{
  		  				f=t.getField(col.getColumnName());
  					}
  				}
  				if(f!=null) f.set(dataSet, value);
  			}
  		}
		
	}
	
	/**
	 * Returns s unchanged; the dao, fm and table arguments do not affect the result.
	 */
	public static String getName(brivavia.util.Dao dao,LocalFindModule fm,String table,String s) {
		return s;
	}
	
	public static String getFieldCode(LocalFindModule fm,String tableName,String field) throws Exception
	{
		// Uses a fallback truncation length of 4 characters.
		return getFieldCode(fm,tableName,field,4);
	}
	
	/**
	 * Loads the metadata cache, then looks up the code by "table-field" and then by the bare field
	 * name. A dataSize of -1 reads the length from the "mdal.objecthistory.fcsize" parameter,
	 * defaulting to 30. When nothing is found, the field name is cut to dataSize characters. For
	 * example, "montant_total" with size 4 gives "mont".
	 */
	public static String getFieldCode(LocalFindModule fm,String tableName,String field,int dataSize) throws Exception {
		if(dataSize==-1) dataSize=fm.getIntAppliParameter("mdal.objecthistory.fcsize",30);
		loadFieldData(fm);
		IFielddata fd=getFieldData(tableName,field,fieldsdataAbreviation);
		if(fd==null)
			return field.length()>dataSize?field.substring(0,dataSize):field;
		return fd.getCode();
	}
	
	
	/**
	 * Keyed by the lowercased, trimmed property key of fielddata.properties.
	 */
	public static Map<String,IFielddata> fieldsdataLibelle=new HashMap<String,IFielddata>();
	/**
	 * Keyed by getKey(tablename, abreviation), for example "facture-mnt".
	 */
	public static Map<String,IFielddata> fieldsdataAbreviation=new HashMap<String,IFielddata>();
	private boolean required;
	public String useUpperMode ="1";
	public static final String	DEFAULT_UPPER_MODE ="1";
	public static final String	FALSE_UPPER_MODE ="2";
	public static final String	TRUE_UPPER_MODE ="3";
	private int dbOrdinal;
	public static final int REFERENCE_GROUP=-125;
	public static final int FIELDS_GROUP=-150;
	public static final int GROUP=-100;
	private String caption;
	static LocalFindModule fm;
	boolean propertySetted;
	private String editorName;
		/**
		 * -1 means not resolved yet; initOrdinal fills it from the row's column on first use.
		 */
		private int ordinal=-1;
	String defaultValue;
	 String libelle;
	 /**
	  * java.sql.Types code given to the constructor; the set methods branch on it.
	  */
	 int type;
	public static final String TEMPS="temps_";
	public static final String DATE="date_";
	public static final String HEURE ="heure_";
	private String description;
	private String dbDefaultValue;
	/**
	 * Variant data type set by setDataType; it stays 0 until then, and
	 * set(ReadWriteRow,int,String) checks it alongside type.
	 */
	int dataType;
	private int precision;
	/**
	 * Loads at most once per process, guarded by the non-empty map and synchronized so concurrent
	 * first callers do not both fill it. Each property value is pipe-separated as
	 * code|libelle|abreviation|tablename, optionally followed by three more parts. For example,
	 * "Montant=C12|Montant total|MNT|Facture" is stored under "montant" and "facture-mnt". A value
	 * with fewer than four parts throws into the outer catch and ends the load, keeping the
	 * entries read so far.
	 */
	public static synchronized void loadFieldData(LocalFindModule  fm) {
		fm.debug();
		if(fieldsdataLibelle.size()!=0) return;
		try {
			Properties p=new Properties();
			p.load(MdalUtils.getReader("fielddata.properties"));
			Fielddata fd=null;
			String key,val,values[];
			
		final	Set<Map.Entry<Object,Object>> se=p.entrySet();

			for (Map.Entry<Object,Object> s :se) {
				 key=(String)s.getKey();
				 val=(String)s.getValue();
				// The pipe is escaped because split takes a regular expression, where a bare |
				// means alternation.
				values=val.split("\\|");
				fd=new Fielddata();
				fd.setCode(values[0].trim());
				fd.setLibelle(values[1].trim());
				fd.setAbreviation(values[2].trim());
				fd.setTablename(values[3].trim());
				// The last three parts are optional; a shorter line throws here and the entry is
				// still stored without them.
				try{
					fd.setTypeDuplication(values[4].trim());
					fd.setTypeVariation(values[5].trim());
					fd.setCodeModeleChamp(values[6].trim());
				}catch(Exception e ){
					}
				fieldsdataLibelle.put(key.toLowerCase().trim(),fd);
				fieldsdataAbreviation.put(getKey(fd.getTablename(),fd.getAbreviation()),fd);
			}
		} catch (Exception exp) {
		exp.printStackTrace();
		} finally { 
			// marks the cache as loaded, even when reading the file failed
			try{
			fieldsdataLibelle.put("fieldsdataloaded",new Fielddata());
			fieldsdataAbreviation.put("fieldsdataloaded",new Fielddata());
			}catch(Exception exx) { exx.printStackTrace(); }

			}
	}

	/**
	 * Returns null when neither the "table-abbreviation" key nor the bare abbreviation is in the
	 * cache.
	 */
	public static String getFieldLibelle(LocalFindModule  fm,String tableName,String abreviation) throws Exception {
		fm.debug();
		fm.debug();
		loadFieldData(fm);
		IFielddata fd=getFieldData(tableName,abreviation,fieldsdataAbreviation);
		return fd==null?null:fd.getLibelle();
	}
	
	/**
	 * Does not call loadFieldData, so it finds nothing until another lookup has filled the cache.
	 */
	public static String getFieldCode(String tableName,String libelle) {
		IFielddata fd=getFieldData(tableName,libelle,fieldsdataLibelle);
		return fd==null?null:fd.getCode();
		
	}
	
	/**
	 * Tries the combined "table-abbreviation" key first, then the abbreviation alone, lowercased.
	 * The second lookup is what matches entries in the libelle map. abreviation must not be null
	 * once the first lookup misses.
	 */
	public static IFielddata getFieldData(String tableName,String abreviation,Map<String,IFielddata> fieldsdata) {
		String key=getKey(tableName,abreviation);
		IFielddata fd=fieldsdata.get(key);
		if(fd==null) fd=fieldsdata.get(abreviation.toLowerCase());
		return fd;
		
	}

	private static String getKey(String tableName, String abreviation) {
		// The trim applies to the whole joined key, so spaces next to the dash are kept, for
		// example "facture - mnt".
		return(tableName+"-"+abreviation).trim().toLowerCase();
	}

	/**
	 * Assigns findModule unconditionally, replacing any module already set.
	 */
	static void setFindModuleIfNull(LocalFindModule findModule) {
		fm=findModule;
	}
	
	public void retest(String val) {
		System.out.println("je teste");
	}
	/**
	 * The name is lowercased before matching, so only a lowercase dictionary pattern can match;
	 * isImage, isPathUpload and isMemo follow the same rule.
	 */
	public static boolean isPath(String name) {
		return (name.toLowerCase().startsWith(Dictionnary.getPattern("begining_of_path_column_name")));
	}
	public static boolean isImage(String name) {
		return (name.toLowerCase().startsWith(Dictionnary.getPattern("begining_of_image_column_name")));
	}
	public static boolean isPathUpload(String name) {
		return (name.toLowerCase().startsWith(Dictionnary.getPattern("begining_of_path_uploaded_column_name")));
	}
    public static boolean isMemo(String name) {
		return (name.toLowerCase().startsWith(Dictionnary.getPattern("begining_of_memo_column_name")));
	}
	
	
	public  void setDbOrdinal(int ord)
	{
		dbOrdinal=ord;
	}
	
	public int  getDbOrdinal()
	{
		return dbOrdinal;
	}
	
	
	/**
	 * Invokes retest on a DoubleField through reflection.
	 */
	public static void main(String args[]) throws Exception
	{
	   final Field f=new DoubleField("rien");
	   final Method m=f.getClass().getMethod("retest",new Class[]{String.class});
	   m.invoke(f,new Object[]{"rien"});
	}
	


	/**
	 * Concatenates whitespace-separated tokens to drop inner spaces, so "1 234.5" gives 1234.5. A
	 * blank string gives 0, and non-numeric text throws NumberFormatException.
	 */
	public double doubleValue(String s) {
		if(s.trim().length()==0) return 0;
		final StringTokenizer st=new StringTokenizer(s);
		final StringBuffer bf=new StringBuffer();
		while(st.hasMoreTokens()) {
			bf.append(st.nextToken());
		}
		return Double.valueOf(bf.toString()).doubleValue();
	} 
	
	/**
	 * Same whitespace stripping as doubleValue, so "12 000" gives 12000; a decimal point makes
	 * Long.valueOf throw.
	 */
	public long longValue(String s) {
		if(s.trim().length()==0) return 0;
		final StringTokenizer st=new StringTokenizer(s);
		final StringBuffer bf=new StringBuffer();
		while(st.hasMoreTokens()) {
			bf.append(st.nextToken());
		}
		return Long.valueOf(bf.toString()).longValue();
	} 
	
	public static void setFm(LocalFindModule lfm) {
		// Replaces the shared module only when one is already set; while fm is null the call has
		// no effect.
		if(fm!=null) fm=lfm;
	}
	
	public static LocalFindModule getFm() {
		return fm;
	}

	/**
	 * Capitalises the first letter of the value-object field name and prefixes "set" or "get", so
	 * "montantTotal" gives "getMontantTotal". An empty name is padded with spaces so
	 * substring(0,1) cannot fail; after trimming, the result is just "get" or "set".
	 */
	public static String getVoAccessor(String table,String libelle,boolean setter)
	{
		String tmp = getValueObjectField(table,libelle);
		if (tmp.length() < 1) tmp += "    ";
		final String compl=tmp.substring(0,1).toUpperCase().trim() + tmp.substring(1).trim();
		if(setter) return "set" + compl;
		return "get" + compl;
	}
	
	public void setCaption(String cap)
	{
		caption=cap;
	}
	
	public boolean hasSettedProperties()
	{
		return propertySetted;
	}
	
	public void setPropertiesSetted(boolean bool)
	{
		propertySetted=bool;
	}
	
	/**
	 * Synchronized so that setting the shared fm and reading the caption happen under one lock;
	 * the one-argument form is not synchronized.
	 */
	public static synchronized String getCaption(String nam,LocalFindModule lfm)
	{
		fm=lfm;
		return getCaption(nam);
	}
	
	public static  String getCaption(String nam)
	{
		
		// fm is only needed by the autocomplete_/ branch below, which calls fm.trans.
		if(fm==null) fm=(LocalFindModule)FindModuleProvider.getFindModule();
		// A resource entry for the full lowercased name takes precedence over every naming rule
		// below.
		String cap=LocalFindModule.getResourceValue(nam.toLowerCase());
		if(cap!=null)
		{
			return AwtUtils.premierMajuscule(cap);
		}
		String tnam=nam.toLowerCase();
		int lind=nam.lastIndexOf('_');
		if(lind==-1)
		{
			return AwtUtils.premierMajuscule(nam);
		}
		// A name ending in "_" captions the text after its first "__", with underscores as spaces.
		// For example, "zoom_3__nom_client_" gives "nom client ". Without "__", or with "__" at
		// the very end, the whole name is used.
		if(lind==nam.length()-1)
		{
			lind=nam.indexOf("__");
			if(lind==-1)
			{
				return AwtUtils.premierMajuscule(nam.replace('_',' '));
			}
			if(lind==nam.length()-2)
			{
				return AwtUtils.premierMajuscule(nam.replace('_',' '));
			}
			return AwtUtils.premierMajuscule(nam.substring(lind+2).replace('_',' '));
		}
		// The date_ check runs after the trailing-underscore rule, so a date_ name ending in "_"
		// is handled above.
		if(tnam.startsWith(DATE))
		{
			return AwtUtils.premierMajuscule(nam.replace('_',' '));
		}
		if(tnam.startsWith("autocomplete_/"))
		{
			return AwtUtils.premierMajuscule(fm.trans(nam.substring(nam.lastIndexOf("/")+1)));
		}
		if(tnam.startsWith("memo_"))
		{
			cap=(nam.substring(nam.indexOf('_')+1));
			final String capn=LocalFindModule.getResourceValue(cap.toLowerCase());
			if(capn!=null) cap=capn;		
			return AwtUtils.premierMajuscule(cap).replace('_',' ');
		}
		// Takes the text after the last "__", or else after the last "_". For example,
		// "zoom_12_client" gives "client", which is then looked up as a resource.
		if(tnam.startsWith("zoom_"))
		{
			int i=nam.lastIndexOf("__");
			if(i==-1)
			{
				i=nam.lastIndexOf('_')+1;
			}
			else
			 {
				i+=2;
			}
			cap=nam.substring(i);
			final String capn=LocalFindModule.getResourceValue(cap.toLowerCase());
			if(capn!=null) cap=capn;		
			return AwtUtils.premierMajuscule(cap);
		}
		if(tnam.startsWith("chemin_"))
		{
			// Returns the lowercased full name with its underscores kept.
			return AwtUtils.premierMajuscule(tnam);		
		}
		if(tnam.startsWith("bool_"))
		{
			return AwtUtils.premierMajuscule(nam.substring(nam.indexOf('_')+1)).replace('_',' ');
		}

		if(tnam.startsWith(TEMPS))
			return AwtUtils.premierMajuscule(nam.replace('_',' '));		
		if(tnam.startsWith("list_/"))
		{
			int i=nam.lastIndexOf("/");
			if(i==-1)
			{
				i=nam.lastIndexOf('_')+1;
			}
			else 
			{
				i++;
			}
			cap=nam.substring(i);
			final String capn=LocalFindModule.getResourceValue(cap.toLowerCase());
			if(capn!=null) cap=capn;		
			return AwtUtils.premierMajuscule(cap);
		}
		
		// Captions the text between the first "_" and "_f_" (or "_t_"), without capitalising. For
		// example, "group_info_client_f_2" gives "info client". A name with neither marker makes
		// fincap -1, and substring throws.
		if(tnam.startsWith("group_"))
		{
			int debcap=nam.indexOf('_')+1;
			int fincap=tnam.indexOf("_f_");
			if(fincap==-1) fincap=tnam.indexOf("_t_");
			return nam.substring(debcap,fincap).replace('_',' ');
		}
		int i=0;
		final StringTokenizer st=new StringTokenizer(nam,"_");
		i=st.countTokens();
		// Names with four or more underscore-separated parts keep only the last part. For example,
		// "fk_client_3_nom" gives "nom", which is looked up as a resource before underscores
		// become spaces.
		if (i >= 4) {
			tnam=nam.substring(lind+1);
		}
		else {
			tnam=nam;
		}
		cap=LocalFindModule.getResourceValue(tnam.toLowerCase());
		if(cap!=null)
		{
			return AwtUtils.premierMajuscule(cap);
		}
		return AwtUtils.premierMajuscule(tnam.replace('_',' '));
	}

	/**
	 * Numeric columns read a tolerance from the ServiceLocator under ("numerictolerance", table,
	 * libelle), defaulting to 0.000001. Other columns return 0. The result is meant as the tol
	 * argument of compare.
	 */
	public double getTolerance(ReadRow dsact, String table) {
		ServiceLocator locator=null;
		try {
			locator = ServiceLocator.getInstance();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		if(isNumeric(dsact.getColumn( getLibelle()))) return ((Double)locator.getValue(locator.getKey("numerictolerance",table,getLibelle()),new Double (0.000001))).doubleValue();	
		return 0;
	}
	
	public void invokeMethod(Object vo,Method m,DataSet ds,boolean setter) throws Exception
	{
		throw new Exception("Not implemented");
	}
	

	/**
	 * Turns the caption into an identifier by replacing spaces with underscores, then passes it
	 * through IOUtil.majusculeChamp. A ServiceLocator entry under ("vofield", "table.column")
	 * overrides the derived name. Without a locator, the derived name is returned.
	 */
	public static String getValueObjectField(String table,String columnName) {
		String constantName = getCaption(columnName).replace(' ','_');
		String fieldName  = IOUtil.majusculeChamp(constantName);
		ServiceLocator sl=null;
		try
		{
			sl = ServiceLocator.getInstance();
		}catch(Exception e) { e.printStackTrace();}
		return sl!=null?(String) sl.getValue(sl.getKey("vofield",table+"."+columnName),fieldName):fieldName;
	}
	
	/**
	 * With a non-zero tolerance, values closer than tol count as equal; otherwise the sign of the
	 * difference is returned. For example, with tol 0.000001, 2.0000001 against 2.0 gives 0, and
	 * 2.1 against 2.0 gives 1. A zero tolerance uses Variant.compareTo.
	 */
	public int compare( ReadRow actual,ReadRow expected,double tol) 
	{
		final Variant vatest=new Variant();
		actual.getVariant(getLibelle(),vatest );
		final Variant vetest=new Variant();
		expected.getVariant(getLibelle(),vetest );
		if(tol!=0)
		{
			double diff=vatest.getAsDouble()-vetest.getAsDouble();
			return Math.abs(diff)<tol?0:(int)Math.signum(diff);
		}
		return vatest.compareTo(vetest);
	}

	static public Field getDateDoubleField(String lib) throws Exception {
		return new DateDoubleField(lib);
	}

	public String getCaption() {
		// The computed caption is cached in the field, unlike toString, which recomputes it while
		// caption is null.
		if(caption==null) caption=getCaption(libelle);
		return caption;
	}
	
	public void setEditorName(String cap)
	{
		editorName=cap;
	}
	
	public String getEditorName()
	{
		return editorName;
	}

			public void prepareType( Column col) throws Exception {
			// Copies this field's JDBC type code onto the column's SQL type.
			col.setSqlType(getType());
		}
	
	public void setDefaultValue(String defaultv) {
		// Stored trimmed, which lets setDefaultValue(ReadWriteRow) match "=today()" and "=next()"
		// exactly.
		defaultValue = defaultv!=null?defaultv.trim():null;	
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public static boolean isNumeric(Column col) {
		int type=col.getDataType();
		boolean bool = (type == Variant.BIGDECIMAL)
		|| (type == Variant.FLOAT)
		|| (type == Variant.INT)
		|| (type == Variant.SHORT)
		|| (type == Variant.LONG) 
		|| (type == Variant.BYTE)
		|| (type == Variant.DOUBLE);
		return bool;
	}

	/**
	 * The result is the column formatter's text for the current value, so it follows the column's
	 * display format.
	 */
	public static String getString(DataSet dataSet, String colname) {
		final Column forcol = dataSet.getColumn(colname);
		String forval = null;
		if (forcol.getDataType() == Variant.STRING)	forval = dataSet.getString(colname);
		if (forcol.getDataType() == Variant.INT)       forval = Integer.toString(dataSet.getInt(colname));
		if (forcol.getDataType() == Variant.BYTE)      forval = Integer.toString(dataSet.getByte(colname));
		if (forcol.getDataType() == Variant.SHORT)     forval = Integer.toString(dataSet.getShort(colname));
		if (forcol.getDataType() == Variant.LONG)      forval = Long.toString(dataSet.getLong(colname));
        final Variant value = new Variant();
	  dataSet.getVariant(forcol.getColumnName(), value);
	  return forcol.getFormatter().format(value);
	}
		

	/**
	 * Returns raw text for STRING, INT, BYTE, SHORT and LONG columns, and null for every other
	 * type, including DOUBLE.
	 */
	public static String getDouble(DataSet dataSet, String colname) {
		final Column forcol = dataSet.getColumn(colname);
		String forval = null;
		if (forcol.getDataType() == Variant.STRING)	forval = dataSet.getString(colname);
		if (forcol.getDataType() == Variant.INT)       forval = Integer.toString(dataSet.getInt(colname));
		if (forcol.getDataType() == Variant.BYTE)      forval = Integer.toString(dataSet.getByte(colname));
		if (forcol.getDataType() == Variant.SHORT)     forval = Integer.toString(dataSet.getShort(colname));
		if (forcol.getDataType() == Variant.LONG)      forval = Long.toString(dataSet.getLong(colname));
		return forval;
		} 

	/**
	 * Skips columns that are not editable, are read-only, or have calc type 1 or 2. "=today()"
	 * writes AwtUtils.today(). Other "=...)" forms write nothing, and any other text is written as
	 * a literal.
	 */
	public void setDefaultValue(ReadWriteRow rwr) {
		if(defaultValue==null) return;
		final Column colu=rwr.getColumn(getLibelle());
		if(!colu.isEditable()) return;
		if(colu.isReadOnly()) return;
		if(colu.getCalcType()==1) return;
		if(colu.getCalcType()==2) return;
		initOrdinal(rwr);
		if(defaultValue.startsWith("=") && defaultValue.endsWith(")"))
		{
		if(defaultValue.compareTo("=today()")==0)
		{
			try{
					set(rwr,AwtUtils.today());
			}catch(Exception exp10) { exp10.printStackTrace(); }
				return;
		}
		// Copies the previous row's int plus one into the current row, so a prior value of 7 gives
		// 8. rwr must be a DataSet. prior() moves the cursor back and next() returns it before
		// writing. On the first row, nothing is written.
		if(defaultValue.compareTo("=next()")==0) {
		
			DataSet ds=(DataSet)rwr;
			try{
				if(ds.prior()) {
					int i=ds.getInt(ordinal);
					ds.next();
					ds.setInt(ordinal,++i);
				}
				return;
			}catch(Exception exp) { exp.printStackTrace(); }
						
		}
		
		}
		else
		{
		try {
			// Strips a cast such as "'abc'::character varying" to "abc", dropping the leading
			// quote. This overwrites the defaultValue field itself, so later calls see the
			// stripped text.
			int ip=defaultValue.indexOf("'::");
			if(ip!=-1) defaultValue=defaultValue.substring(1,ip).trim();
			if(defaultValue!=null && (defaultValue.trim()).length()!=0)	set(rwr, defaultValue);
		}catch(Exception ex) {ex.printStackTrace();}
		}
	}

	void initOrdinal(ReadWriteRow rwr) {
		// Resolves the ordinal once; afterwards the cached value is reused even for a different
		// row set.
		try{if(ordinal!=-1) return;
		final Column col=rwr.getColumn( getLibelle());
		if(col!=null) ordinal=col.getOrdinal();
		}catch(Exception exp0) { exp0.printStackTrace(); }
	}

	public String getHelpFileName() {
		// Spaces become underscores, so "prix total" gives "prix_total.html".
		return libelle.replace(' ', '_') + ".html";
	}

	/**
	 * Only data type 17 columns holding a MatrixCell yield a value, taken from its first cell;
	 * every other case returns 0.
	 */
	public double getDoubleValue(ReadWriteRow rwr) throws Exception
	{
		if(rwr.getColumn(getLibelle()).getDataType()==17)
		{
			final Object o=rwr.getObject(getLibelle());
			if (o instanceof MatrixCell)
			{
				MatrixCell mc=(MatrixCell)o;
				return mc.getDouble(0);
			}
		}
		return 0;
	}
	
	/**
	 * Exceptions from conversion are printed rather than thrown, so text that does not parse
	 * leaves the column as it was.
	 */
	public void set(ReadWriteRow rwr,String value)
	{
		initOrdinal(rwr);
			try{
				set(rwr,ordinal,value);
			}catch(Exception exp) {exp.printStackTrace(); }
				
	}
				
	public Field(
		 String libell,
		 int typ)
	{
		libelle = libell;
		type = typ;
	}
	public String getLibelle()
	{
		return libelle;
	}

	/**
	 * Resolves the editor name through the category, then applies naming rules in order. For a
	 * zoom_ name containing "/", the third "/"-token names a category, so "zoom_/x/clients" gives
	 * "clients". Otherwise, the segment between the second and third "_" is a numeric category id,
	 * so "zoom_client_12_nom" gives 12. Either category's table libelle is returned.
	 */
	public static String getLinkedTableName(Categorie c,String nameOfField) throws Exception
	{
		String fieldName=c==null?nameOfField:c.getFieldEditorName(nameOfField);
		if(fieldName==null) fieldName=nameOfField;
	
		if (fieldName.toLowerCase().startsWith("zoom_")) 
		{
			Categorie cl=null;
			if(fieldName!=null && fieldName.indexOf("/")!=-1)
			{
				StringTokenizer stzoom=new StringTokenizer(fieldName,"/"); 
				stzoom.nextToken();stzoom.nextToken();
				String custcat=stzoom.nextToken();
				cl=Categorie.get(custcat);
			}
			else
			{
				int p=fieldName.indexOf("_");
				p=fieldName.indexOf("_",p+1);
				cl= Categorie.get(Integer.parseInt(fieldName.substring(p+1,fieldName.indexOf("_",p+1))));
			}
			return cl.getTable().getLibelle(); 
		}
		
		// With "__" and four or more parts, the segment before "__" is returned, so
		// "fk_x_facture__nom" gives "facture". StringTokenizer skips the empty token between the
		// two underscores.
		if(fieldName.indexOf("__")!=-1)
		{
			final StringTokenizer st=new StringTokenizer(fieldName,"_");
			if(st.countTokens()>=4)
			{
				fieldName=fieldName.substring(0,fieldName.indexOf("__"));
				return fieldName.substring(fieldName.lastIndexOf("_")+1);
			}
			
		}
		// A name ending in "_" returns null. Four-or-more-part names that are not date, path, time
		// or memo return the next-to-last segment, so "a_b_client_nom" gives "client".
		if(fieldName.indexOf('_')!=-1) {
			if(fieldName.endsWith("_")) return null;

			StringTokenizer st=new StringTokenizer(fieldName,"_");
			if(st.countTokens()>=4)
			{
				if(isDate(fieldName)) 	return null;
				if(isPath(fieldName)) 	return null;
				if(isTime(fieldName)) 	return null;
				if(isMemo(fieldName)) 	return null;
				fieldName=fieldName.substring(0,fieldName.lastIndexOf("_"));
				return fieldName.substring(fieldName.lastIndexOf("_")+1);
			}
		
		}
		// Without a naming match, falls back to the category's zoom descriptor for the field.
		if(c==null) return null;
		final ZoomDescriptor z=c.getZoomDescriptor(fieldName)	;
		if(z!=null)
		{
			Categorie c1=z.getLinkedCategorie(); 
			return c1.getTable().getLibelle();     
		}
		return null;
	}

	/**
	 * Accepts only list or zoom columns. For zoom_ names, the segment before the last one is
	 * parsed as a category id, so "zoom_a_12_nom" gives category 12.
	 */
	private static String getLinkedTableName(String editorName) throws Exception
	{
		String fieldName=editorName;
		if(!LocalFindModule.isListColumn(fieldName) && !LocalFindModule.isZoomColumn(fieldName)) return null;
		if (fieldName.toLowerCase().startsWith("zoom_")) 
		{
			fieldName=fieldName.substring(0,fieldName.lastIndexOf("_"));
			Categorie c1= Categorie.get(Integer.parseInt(fieldName.substring(fieldName.lastIndexOf("_")+1)));
			return c1.getTable().getLibelle(); 
		}
		if(fieldName.indexOf("__")!=-1)
		{
			final StringTokenizer st=new StringTokenizer(fieldName,"_");
			if(st.countTokens()>=4)
			{
				fieldName=fieldName.substring(0,fieldName.indexOf("__"));
				return fieldName.substring(fieldName.lastIndexOf("_")+1);
			}
		}
		if(fieldName.indexOf('_')!=-1) {
			if(fieldName.endsWith("_")) return null;

			StringTokenizer st=new StringTokenizer(fieldName,"_");
			if(st.countTokens()>=4)
			{
				if(isDate(fieldName)) 	return null;
				if(isPath(fieldName)) 	return null;
				if(isTime(fieldName)) 	return null;
				if(isMemo(fieldName)) 	return null;
				fieldName=fieldName.substring(0,fieldName.lastIndexOf("_"));
				return fieldName.substring(fieldName.lastIndexOf("_")+1);
			}
		
		}
				
		return null;
	}
	

	/**
	 * Zoom names containing "/" return the second "/"-token, trimmed, so "zoom_/id_client/clients"
	 * gives "id_client". Other zoom names return their second "_"-segment, so "zoom_id_12_nom"
	 * gives "id". Non-zoom names with four or more parts return their first segment. Otherwise,
	 * the zoom descriptor's key field is used.
	 */
	public static  String getLinkedField(String fieldName1,Categorie c) throws Exception
	{
		String fieldName=c!=null?c.getFieldEditorName(fieldName1):fieldName1;
		if(fieldName==null) fieldName=fieldName1;
		if(!LocalFindModule.isListColumn(fieldName) && !LocalFindModule.isZoomColumn(fieldName)) return null;
		if (fieldName.toLowerCase().startsWith("zoom_")) 
		{
			Categorie cl=null;
			if(fieldName!=null && fieldName.indexOf("/")!=-1)
			{
				final StringTokenizer st=new StringTokenizer(fieldName,"/");
				st.nextToken();
				final String custn=st.nextToken();
				return custn.trim();
			}
			else
			{
				fieldName=fieldName.substring(fieldName.indexOf("_")+1);
				return fieldName.substring(0,fieldName.indexOf("_"));
			}
		}
		final StringTokenizer st=new StringTokenizer(fieldName,"_");
		if(st.countTokens()>=4)
		{
			return fieldName.substring(0,fieldName.indexOf("_"));
		}
		if(c==null) return null;
		final ZoomDescriptor z=c.getZoomDescriptor(fieldName)	;
		if(z!=null) return z.getKeyField();     
		
		return null;
	}

	public int getType()
	{
		return type;
	}
	
	public static boolean isDate(String libelle) {
		return libelle.toLowerCase().startsWith(Dictionnary.getPattern("begining_of_date_column_name"));
	}

	public static boolean isTime(String libelle) {
		return libelle.toLowerCase().startsWith(Dictionnary.getPattern("begining_of_time_column_name"));
	}

	public static boolean isHour(String libelle) {
		// Uses the fixed HEURE prefix rather than a dictionary pattern.
		return libelle.toLowerCase().startsWith(HEURE );
	}
	public void parse(String s1) throws Exception {
		
	}

	
	public String toString() {
		return caption==null?getCaption(libelle):caption;
	}

	/**
	 * Blank or null text writes an assigned null and stops. Otherwise, the first branch whose JDBC
	 * type or Variant data type matches wins, so when the two disagree the earlier branch is
	 * taken. Dates must be "yyyy-mm-dd" and times "hh:mm:ss". Unmatched types fall back to the
	 * column formatter's parse.
	 */
	public void set(ReadWriteRow ps, int i, String value) throws Exception {
		if(setNullValue(ps, i, value)) return ; 
		if(type==Types.CHAR || dataType==Variant.STRING  ){ps.setString(i, (value)); return ;}
		if(type==Types.INTEGER  || dataType==Variant.INT){ps.setInt(i, (Integer.parseInt(value))); return ; } 
		if(type==Types.DATE  || dataType==Variant.DATE){ps.setDate(i, (java.sql.Date.valueOf(value))); return ; }
		if(type==Types.BIT || dataType==Variant.BOOLEAN){ps.setBoolean(i,(Boolean.valueOf(value).booleanValue())); return ; }
		if(type==Types.FLOAT || dataType==Variant.FLOAT){ps.setFloat(i,(Float.valueOf(value)).floatValue()); return ; }
		if(type==Types.TIME  || dataType==Variant.TIME){ps.setTime(i, (java.sql.Time.valueOf(value))); return ;}
		if(type==Types.SMALLINT || dataType==Variant.SHORT ){ps.setShort(i, ((Short.valueOf(value)).shortValue())); return ;}	
	  	if(type==Types.NUMERIC || dataType== Variant.BIGDECIMAL){ps.setBigDecimal(i, ( new BigDecimal(value))); return ;} 
		if(type==Types.BIGINT || dataType== Variant.LONG){ps.setLong(i, ((Long.valueOf(value)).longValue())); return ; }
	  	if(type==Types.TINYINT || dataType==Variant.BYTE  ){ps.setByte(i, ((Byte.valueOf(value)).byteValue())); return ;}
	  	if(type==Types.VARCHAR  || dataType==Variant.STRING ){ps.setString(i,(String.valueOf(value))); return ; }
	  	if(type==Types.LONGVARCHAR  || dataType==Variant.STRING ){ps.setString(i,(String.valueOf(value))); return ; }
	  	if(type==Types.OTHER  || dataType==17 ){ps.setObject(i,(value)); return ; }
	  	final VariantFormatter vf=ps.getColumn(i).getFormatter();
	  	final Variant v=new  Variant();
	  	vf.parse(value,v);
	  	ps.setVariant(i,v);
		}
	
	
	public void set(Object vo,DataSet rwr) throws Exception
	{
		throw new Exception(" not implemented");
		
	}
	
	/**
	 * Branches on the JDBC type alone and has no blank handling, so null text makes the numeric
	 * parsers throw. Types not listed, such as DOUBLE or TIMESTAMP, bind no parameter.
	 */
	public void set(PreparedStatement ps, int i, String value) throws Exception {
	  	
	  	if(type==Types.CHAR ){ps.setString(i, (value)); return ;}
	  	if(type==Types.INTEGER ){ps.setInt(i, (Integer.parseInt(value))); return ; } 
	  	if(type==Types.DATE ){ps.setDate(i, (java.sql.Date.valueOf(value))); return ; }
	  	if(type==Types.BIT ){ps.setBoolean(i,(Boolean.valueOf(value).booleanValue())); return ; }
	  	if(type==Types.TIME ){ps.setTime(i, (java.sql.Time.valueOf(value))); return ;}
	  	if(type==Types.FLOAT){ps.setFloat(i,(Float.valueOf(value)).floatValue()); return ; }
	  	if(type== Types.SMALLINT){ps.setShort(i, ((Short.valueOf(value)).shortValue())); return ;}	
	  	if(type==Types.NUMERIC){ps.setBigDecimal(i, ( new BigDecimal(value))); return ;} 
	  	if(type== Types.BIGINT){ps.setLong(i, ((Long.valueOf(value)).longValue())); return ; }
	  	if(type==Types.TINYINT){ps.setByte(i, ((Byte.valueOf(value)).byteValue())); return ;}
	  	if(type==Types.VARCHAR){ps.setString(i,(String.valueOf(value))); return ; }
	  	if(type==Types.LONGVARCHAR ){ps.setString(i,(String.valueOf(value))); return ;}
	  	if(type==Types.OTHER ){ps.setObject(i,(value)); return ;}

	}

	
	/**
	 * Name prefixes are checked before plain data types. "date_" with STRING or DOUBLE gives a
	 * date field. The case-sensitive "date__" then catches TIME, TIMESTAMP and DATE. Unknown types
	 * are logged with a stack dump and yield a plain Field whose type is the Variant code.
	 */
	public static Field getFieldByDataType(String libelle2, int datatype) {
		if(libelle2.toLowerCase().startsWith("date_") && datatype== Variant.STRING)
		{
			return new DateTextField(libelle2);
		}
		if(libelle2.toLowerCase().startsWith("date_") && datatype== Variant.DOUBLE)
		{
			return new DateDoubleField(libelle2);
		}
		if(libelle2.startsWith("date__") &&(datatype== com.borland.dx.dataset.Variant.TIME  || datatype== com.borland.dx.dataset.Variant.TIMESTAMP ||datatype== com.borland.dx.dataset.Variant.DATE))
		{
			return new DateTextField(libelle2,datatype);
		}
		if(libelle2.toLowerCase().startsWith("temps_") && (datatype==Variant.LONG || datatype==Variant.DOUBLE))
		{
			return new DateDoubleField(libelle2);
		}
		if(datatype== com.borland.dx.dataset.Variant.STRING) {
			return new CharField(libelle2);
			}
		if(datatype== com.borland.dx.dataset.Variant.INT)
			return new IntegerField(libelle2);
		if(datatype== com.borland.dx.dataset.Variant.DATE)
							return new DateField(libelle2);
		if(datatype== com.borland.dx.dataset.Variant.DOUBLE) {
							return new DoubleField(libelle2);
			}
		if(datatype== com.borland.dx.dataset.Variant.BOOLEAN)
							return new BitField(libelle2);
		if(datatype== com.borland.dx.dataset.Variant.FLOAT)
							return new FloatField(libelle2);
		if(datatype== com.borland.dx.dataset.Variant.TIME)
							return new TimeField(libelle2);
				if(datatype== com.borland.dx.dataset.Variant.BYTE)
							return new TinyintField(libelle2);
				if(datatype== com.borland.dx.dataset.Variant.SHORT)
							return new SmallIntField(libelle2);
				if(datatype== com.borland.dx.dataset.Variant.BIGDECIMAL)
							return new NumericField(libelle2);		
				if(datatype== com.borland.dx.dataset.Variant.BIGDECIMAL) {
							return new NumericField(libelle2);
					}
				if(datatype== 17) {
							return new OtherField(libelle2);
				}
				if(datatype==com.borland.dx.dataset.Variant.TIMESTAMP || datatype==com.borland.dx.dataset.Variant.BOOLEAN) {
							return new TimeStampField(libelle2);
				}
				Logger.global.info("type de champ inconnu "+ libelle2+" datatype "+datatype);
				Thread.dumpStack();
				return new Field(libelle2,datatype);
			}

	
	/**
	 * Returns true after writing an assigned null, which tells the caller the value is already
	 * handled.
	 */
	public boolean setNullValue(ReadWriteRow rwr, int i, String value) {
	  	if(value==null || value.trim().length()==0)
	  	{
	  		final Variant v=new Variant();
	  		v.setAssignedNull();
	  		rwr.setVariant(i,v);
			return true;
	  	}
	  	return false;
	}
	
	public static Field getField(String libelle, int type2) {
		return getField(null,libelle, type2);
	}
	
	/**
	 * editor defaults to libelle, so the "date__" rule can match either name. A type of 0 is
	 * logged with a stack dump but still goes through the checks. The group_ prefix wins over
	 * every JDBC type except the date and temps cases above it.
	 */
	public static Field getField(String editor, String libelle, int type2) {
		if(type2==0)
		{
			Thread.dumpStack();
			Logger.global.info("libelle "+libelle+"  "+type2);
		}

		if(libelle.toLowerCase().startsWith("date_") && (type2==Types.CHAR || type2==Types.VARCHAR || type2==Types.LONGVARCHAR))
		{
			return new DateTextField(libelle);
		}
		if(editor==null) editor=libelle;
		if(editor!=null && editor.startsWith("date__") &&(type2==Types.DATE || type2==Types.TIME  || type2==Types.TIMESTAMP))
		{
			return new DateTextField(libelle,type2);
		}
		if(libelle.toLowerCase().startsWith("date_") && type2==Types.DOUBLE)
		{
			return new DateDoubleField(libelle);
		}
		if(libelle.toLowerCase().startsWith("temps_") && type2==Types.DOUBLE)
		{
			return new DateDoubleField(libelle);
		}

		if(libelle.toLowerCase().startsWith("group_")) {
			return new Group(libelle);
		}
		if(type2==Types.CHAR) {
			return new CharField(libelle);
			}
		if(type2==Types.INTEGER)
			return new IntegerField(libelle);
		if(type2==Types.DATE)
							return new DateField(libelle);
		if(type2==Types.DOUBLE) {
							return new DoubleField(libelle);
			}
		if(type2==Types.BIT)
							return new BitField(libelle);
		if(type2==Types.FLOAT)
							return new FloatField(libelle);
		if(type2==Types.TIME)
							return new TimeField(libelle);
		if(type2==Types.SMALLINT)
											return new SmallIntField(libelle);
		if(type2==Types.NUMERIC )
							return new NumericField(libelle);

		if(type2==Types.DECIMAL )
							return new NumericField(libelle);
		if(type2==Types.BIGINT )
							return new BigIntField(libelle);
  	if(type2==Types.TINYINT )
										  	return new TinyintField(libelle);
	  	if(type2==Types.VARCHAR )
														return new VarCharField(libelle);
		if(type2==Types.LONGVARCHAR )
															return new LongVarCharField(libelle);
		if(type2==Types.OTHER )
															return new OtherField(libelle);
  if(type2==Types.TIMESTAMP|| type2==11 ) return new TimeStampField(libelle);
		Logger.global.info("type de champ inconnu "+ libelle+" "+type2);
		return new Field(libelle,type2);
	}

	public void setDescription(String newDescription)
	{
		description = newDescription;
	}
			

	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Strips PostgreSQL-style casts: "'N'::bpchar" gives "N" and "0::integer" gives "0". A blank
	 * result keeps the previous dbDefaultValue.
	 */
	public  void lastsetDbDefaultValue(String newDbDefaultValue) {
		if(newDbDefaultValue==null) return;
		
		try {
			int ip=newDbDefaultValue.indexOf("'::");
			if(ip!=-1) newDbDefaultValue=newDbDefaultValue.substring(1,ip).trim();
			else
			{
				ip=newDbDefaultValue.indexOf("::");
				if(ip!=-1) newDbDefaultValue=newDbDefaultValue.substring(0,ip).trim();
			}
			if(newDbDefaultValue!=null && (newDbDefaultValue.trim()).length()!=0)
						dbDefaultValue=newDbDefaultValue;
		}catch(Exception ex) { ex.printStackTrace(); }
	}
	
	/**
	 * Needs the shared fm to be set; its definer normalises the text. A failure or blank result
	 * leaves the previous value in place.
	 */
	public void setDbDefaultValue(String newDbDefaultValue) {
		if(newDbDefaultValue==null) return;
		try {
			 newDbDefaultValue = fm.getDbDefaultValueDefiner().getDbDefaultValue(newDbDefaultValue);
			if(newDbDefaultValue!=null && (newDbDefaultValue.trim()).length()!=0)
						dbDefaultValue=newDbDefaultValue;
		}catch(Exception ex) { ex.printStackTrace(); }
	}

	public String getDbDefaultValue() {
		return dbDefaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean b) {
		required=b;
	}

	/**
	 * Variant data type consulted by set(ReadWriteRow,int,String) in addition to the JDBC type.
	 */
	public void setDataType(int ctype) {
		dataType=ctype;
	
	}

    public int getDataType()
    {
        return dataType;
    }
    
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	
	public int getPrecision() {
		return precision;
	}
	
	private boolean rowId;

	public boolean isRowId() {
		return rowId;
	}
	
    public void setRowId(boolean isRowId)
    {
        this.rowId=isRowId;
    }
}
