/*
 * Generates Java source for a value-object class and its matching interface from one table's
 * columns. The calls must come in order: getStartTableDDL, then getFieldDDL once per column, then
 * getTableEndedDDL, then saveTableDdl. getStartTableDDL returns the class header, starts three
 * shared buffers and opens a dataset on the table. getFieldDDL maps each SQL type to a Java type
 * and passes it to getDdl. getDdl returns the field and its accessors, and appends a read line to
 * bfcd, a write-back line to bfud and method signatures to bfInterface. saveTableDdl writes the
 * class and the "I"-prefixed interface files, then empties the buffers for the next table.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class JavaObjectDDLBuilder extends DefaultDDLBuilder{
	/**
	 * Dataset opened on the current table in getStartTableDDL; getDdl reads column captions from
	 * it, so it must be open before any getFieldDDL call.
	 */
	QueryDataSet qds;
	ServiceLocator sl;
	/**
	 * Closes the constructor body and the updateDataSet body, puts updateDataSet after the
	 * constructor, and closes the class. It also closes the interface. The buffers are not cleared
	 * here, so a second call appends the closing text again; saveTableDdl does the clearing.
	 */
	public String getTableEndedDDL()
	{
		bfcd.append("  }").append(linesep);
		bfud.append("  }").append(linesep);
		bfcd.append(bfud.toString()).append("}").append(linesep);
		bfInterface.append("  }").append(linesep);
		return bfcd.toString();
	}
	/**
	 * Body of the generated "(DataSet ds)" constructor, with one "field=ds.getX(...)" line per
	 * column.
	 */
	StringBuffer bfcd=new StringBuffer();
	/**
	 * Body of the generated updateDataSet method, with one "ds.setX(..., getter())" line per
	 * column.
	 */
	StringBuffer bfud=new StringBuffer();
	/**
	 * Text of the generated interface. Written separately by saveTableDdl, or by main.
	 */
	StringBuffer bfInterface=new StringBuffer();
	/**
	 * Built lazily and shared by every instance. It is the fallback when the service locator has
	 * no per-table set.
	 */
	static Set defaultExcludedFields;
	/**
	 * Columns skipped for the current table. getDdl compares lowercased column names against it,
	 * so its entries must be lowercase to match.
	 */
	Set excludedFields;
	DataSet myds;
	String nomClasse;
	public void initExcludedFields(String nomTable)
	{
		// Loaded once per table; getStartTableDDL clears it so each table reads its own set.
		if(excludedFields!=null)return;
		if(defaultExcludedFields==null)
		{
			List lExUpper=new ArrayList();
			String cd[]= {
					"code_createur",
					"code_modificateur",
					"date_creation",
					"date_derniere_maj",
					"signature",
					"valide"
			};
			defaultExcludedFields= new HashSet();
			defaultExcludedFields.addAll(IOUtil.toList(cd));
		}
		initServiceLocator();
		System.out.println(" service locator "+sl);
		// The key is built from JavaDataSetDDLBuilder's class name and the table, with the default
		// set passed as the fallback value.
		excludedFields=(Set)sl.getValue(sl.getKey(JavaDataSetDDLBuilder.class.getName(),nomTable,"","","excludedfields"),defaultExcludedFields);
		if(excludedFields==null)excludedFields=defaultExcludedFields;
	}
	public final static String getVoClassName(String table)
	{
		return AwtUtils.premierMajuscule(table);
	}
	/**
	 * Resets the per-table state (table name, class name, excluded fields) before anything else
	 * reads it. This is why a single builder can process one table after another.
	 */
	public String getStartTableDDL(String table,String type)
	{
		nomtable=table;
		nomClasse=getVoClassName(table);
		StringBuffer bf=new StringBuffer();
		initServiceLocator();
		excludedFields=null;
		initExcludedFields(nomtable);
		StringBuffer bfpack=new StringBuffer();
			// The package is looked up per table; "defaultpackage" is used when the locator has no
			// entry.
			String keyPack=sl.getKey(JavaObjectDDLBuilder.class,"package",null,null,table);
			String pack=
				(String)sl.getValue(keyPack,"defaultpackage");
		bfpack.append("package ").append(pack).append(";").append(linesep);
		pack=bfpack.toString();
		String nomInterface="I"+premierMajuscule(IOUtil.majusculeChamp(nomClasse));
		bf.append(pack).append(sep);
		bf.append("import com.borland.dx.dataset.*;").append(sep);
		bfInterface.append(pack).append(sep);
		bfInterface.append("import com.borland.dx.dataset.*;").append(sep);
		// Extra import lines from the locator go into the class only, not the interface. A null or
		// blank value adds nothing.
		keyPack=sl.getKey(DDLBuilder.class,"importffiles",null,null,"");
		pack=(String)sl.getValue(keyPack,"");
		if(pack!=null&&pack.trim().length()!=0)
			bf.append(pack).append(sep);
		bf.append("public class ").append(nomClasse).append(" implements ").
			append(nomInterface).append("{").append(linesep);
		bf.append(" public  ").append(nomClasse).append("(){} ").append(linesep);
		bfInterface.append("public interface ").append(nomInterface).append(" extends com.talvalix.util.ValueObject{").append(linesep);
		// Only the opening lines of the constructor and updateDataSet are written here. getDdl
		// fills them column by column, and getTableEndedDDL closes them.
		bfcd.append("public ").append(nomClasse).append("(DataSet ds)throws Exception{").append(linesep);
		bfud.append("public void updateDataSet(DataSet ds)throws Exception{").append(linesep);
		// The cast requires the provider to return a LocalFindModule; any other module type fails
		// here with ClassCastException.
		LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
		qds = new SimpleDataSet(lfm, nomtable,true);
		qds.open();
		return bf.toString();
	}
	/**
	 * Creates the locator on first use only. If getInstance throws, the exception is printed and
	 * sl stays null, so the next call tries again.
	 */
	private void initServiceLocator()
	{
		if(sl==null)
		{
			try{
			sl=ServiceLocator.getInstance();
		}catch(Exception e){e.printStackTrace();}
		}
	}
	public String getFieldDDLSeparator()
	{
		return System.getProperty("line.separator");
	}

	String sep = new String(System.getProperty("line.separator"));
	/**
	 * Holds the caption-derived constant name of the most recently processed column, reused by the
	 * three buffer appends in getDdl.
	 */
	String constantName=new String("");
	/**
	 * Placeholder table name, replaced by the constructor (when given a dataset) or by
	 * getStartTableDDL.
	 */
	String nomtable=new String("tableName");

	/**
	 * Constructor for JavaObjectDDLBuilder.
	 * @param ds
	 */
	public JavaObjectDDLBuilder(DataSet ds)
	{
		// With a null dataset, the table name stays at its placeholder until getStartTableDDL sets
		// it.
		if (ds != null) {
			nomtable=ds.getTableName();
		}
		setUseNewFilePerTable(true);
	}
	
	/**
	 * Constructor for JavaObjectDDLBuilder.
	 */
	public JavaObjectDDLBuilder()
	{
		this(null);
	}
	/**
	 * Also sets nomClasse as a side effect. For example, "client" gives nomClasse "Client" and the
	 * file "Client.java". An empty name throws StringIndexOutOfBoundsException in
	 * premierMajuscule.
	 */
	public String getFileName(String table) {
		nomClasse=premierMajuscule(table);
		return nomClasse+".java";
	}
	/**
	 * Writes bf to "<Class>.java" and the interface to "I<Class>.java", both relative to the
	 * working directory. The buffers are only emptied on the way through, so if the first file
	 * cannot be opened, all three buffers keep their text.
	 */
	public void saveTableDdl(StringBuffer bf,String table) throws FileNotFoundException {
		String file = getFileName(table);
		PrintWriter pw = new PrintWriter(new FileOutputStream(file));
		pw.println(bf.toString());
		bf.setLength(0);
		pw.close();
		file="I"+file;
		pw = new PrintWriter(new FileOutputStream(file));
		pw.println(bfInterface.toString());
		bfInterface.setLength(0);
		bfcd.setLength(0);
		bfud.setLength(0);
		pw.close();
	}
	/**
	 * Manual run over table "javaObject" with one column for each SQL type that getFieldDDL
	 * handles. The class text goes to javaobjectbuilder.txt and the interface text to
	 * Ijavaobjectbuilder.txt. Each column name must exist in the opened dataset, because getDdl
	 * looks up its caption.
	 */
	public static void main(String[] arg) throws Exception
	{
		// The find module has to be set up first, because getStartTableDDL fetches it from
		// FindModuleProvider.
		com.talvalix.test.MainClass.getFindModule();
		JavaObjectDDLBuilder jdb=new JavaObjectDDLBuilder();
		String result=new String("");
		File fichier = new File("javaobjectbuilder.txt");
		File fichierInterface = new File("Ijavaobjectbuilder.txt");
		FileWriter fw=null;
		FileWriter fwi=null;
		 try{
			 fw=new FileWriter(fichier);
			 fwi=new FileWriter(fichierInterface);
				fw.write(jdb.getStartTableDDL("javaObject","table"));
				result=jdb.getFieldDDL("colCHAR",Types.CHAR,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colVARChar",Types.VARCHAR,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colINTEGER",Types.INTEGER,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colDOUBLE",Types.DOUBLE,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colLONGVARCHAR",Types.LONGVARCHAR,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colDATE",Types.DATE,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colBIT",Types.BIT,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colFLOAT",Types.FLOAT,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colTIME",Types.TIME,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colSMALLINT",Types.SMALLINT,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colNUMERIC",Types.NUMERIC,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colBIGINT",Types.BIGINT,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colTINYINT",Types.TINYINT,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colTIMESTAMP",Types.TIMESTAMP,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
				result=jdb.getFieldDDL("colOTHER",Types.OTHER,0,true,"","");
				fw.write(result);
				fw.write(jdb.sep);
				fw.write(jdb.sep);
			
				fw.write(jdb.getTableEndedDDL());
				// Written after getTableEndedDDL so that the interface text already has its
				// closing brace.
				fwi.write(jdb.bfInterface.toString());
				fwi.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	}
	/**
	 * Chooses the Java type from the java.sql.Types code: for example INTEGER gives int, NUMERIC
	 * gives BigDecimal and TINYINT gives byte. BOOLEAN is routed with VARCHAR and so becomes
	 * String. Any other code returns "" and adds nothing to the buffers.
	 */
	public String getFieldDDL(
		String columnName,
		int sqlType,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		switch(sqlType)
		{
			case Types.CHAR : return getCharDdl(columnName,size,nullable,defaultValue,desc);
			case Types.VARCHAR :
			case Types.BOOLEAN : return getVarcharDdl(columnName,size,nullable,defaultValue,desc);
			case Types.LONGVARCHAR : return getLongVarCharDdl(columnName,size,nullable,defaultValue,desc);
			case Types.INTEGER : return getIntDdl(columnName,size,nullable,defaultValue,desc);
			case Types.DOUBLE : return getDoubleDdl(columnName,size,nullable,defaultValue,desc);
			case Types.DATE : return getDateDdl(columnName,size,nullable,defaultValue,desc);
			case Types.BIT : return getBitDdl(columnName,size,nullable,defaultValue,desc);
			case Types.FLOAT : return getFloatDdl(columnName,size,nullable,defaultValue,desc);
			case Types.TIME : return getTimeDdl(columnName,size,nullable,defaultValue,desc);
			case Types.SMALLINT : return getSmallIntDdl(columnName,size,nullable,defaultValue,desc);
			case Types.NUMERIC : return getNumericDdl(columnName,size,nullable,defaultValue,desc);
			case Types.BIGINT : return getBigIntDdl(columnName,size,nullable,defaultValue,desc);
			case Types.TINYINT : return getTinyIntDdl(columnName,size,nullable,defaultValue,desc);
			case Types.OTHER : return getOtherDdl(columnName,size,nullable,defaultValue,desc);
			// 11 is the legacy ODBC timestamp type code
			case 11:
			case Types.TIMESTAMP : return getTimeStampDdl(columnName,size,nullable,defaultValue,desc);
		}
		return "";
	}
	
	public String getCharDdl(String columnName, int size, boolean nullable, String defaultValue,String desc) {
		return getStringDdl(columnName,size,nullable,defaultValue,desc);
	}

	public String getVarcharDdl(String columnName, int size, boolean nullable,String defaultValue,String desc) {
		return getStringDdl(columnName,size,nullable,defaultValue,desc);
	}

	public String getLongVarCharDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getStringDdl(columnName,size,nullable,defaultValue,desc);
	}

	public String getIntDdl(String columnName, int size, boolean nullable,String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"int","0");
	}
	
	/**
	 * Shared generator behind every type method. An excluded column returns "" and leaves all
	 * buffers untouched. Otherwise it returns a private field with a getter and setter, and it
	 * appends the matching interface methods and the DataSet read and write lines. For type "int",
	 * the read line is "  f=ds.getInt(F<table>.<constant>);" and the write line is "
	 * ds.setInt(F<table>.<constant>,getF());", where getF stands for the getter name.
	 */
	public String getDdl(String columnName, int size, boolean nullable,String defaultValue,String desc,String type,String errReturn)
	{
			Logger.global.info("int ddl appela");
			initExcludedFields(nomtable);
			// Normalizes a lowercase "timestamp" so that the field type and the generated
			// ds.getTimestamp/ds.setTimestamp calls use the same spelling.
			if(type.toLowerCase().equals("timestamp"))type="Timestamp";
			if(excludedFields.contains(columnName.toLowerCase()))
			return "";
			// The constant is the column caption with spaces and apostrophes turned into
			// underscores. For example, the caption "Date d'entree" becomes "Date_d_entree".
			constantName=qds.getColumn(columnName).
				getCaption().replace(' ','_').replace("'","_");
			StringBuffer fname=new StringBuffer("");
			String fieldName=Field.getValueObjectField(nomtable,columnName);
			// The boolean picks the accessor kind: false here for the getter, true on the next
			// line for the setter.
			String methodGet=Field.getVoAccessor(nomtable,columnName,false);
			String methodSet=Field.getVoAccessor(nomtable,columnName,true);
			fname.append("F").append(nomtable).append(".").append(
					constantName);
			StringBuffer result=new StringBuffer("");
			result.append("private ").append(type).append(" ");
			result.append(fieldName).append(";").append(linesep);
			result.append("public " ).append(type)
			.append(" ").append(methodGet).append("(){");
			bfInterface.append(" public ").append(type)
			.append(" ").append(methodGet).append("();").
			append(linesep).append(linesep);
			result.append(System.getProperty("line.separator"));
			result.append("return ").append(fieldName).append(";");
			result.append(System.getProperty("line.separator"));
			result.append("}").append(System.getProperty("line.separator"));
			result.append("public void ").append(methodSet).
			append("(").append(type).append(" value)throws Exception{").
			append(linesep);
			bfInterface.append("public void ").append(methodSet).append("(").append(type).append(" value)throws Exception;").append(linesep).append(linesep);
			result.append(fieldName).append("=value;").append(linesep).
			append("}");
			bfcd.append("  ").append(fieldName).append("=")
			.append("ds.get").append(AwtUtils.premierMajuscule(type))
			.append("(");
			bfcd.append("F").append(nomtable).append(".").append(
					constantName);
			bfcd.append(")").append(";").append(linesep);
			// Capitalizes only the first character of the type: "int" becomes setInt and "String"
			// stays setString.
			bfud.append("  ds.set").append(type.substring(0,1).toUpperCase())
			.append(type.substring(1))
			.append("(");
			bfud.append("F").append(nomtable).append(".").append(
					constantName);
			bfud.append(",");
			bfud.append(methodGet).append("());").append(linesep);
		return result.toString();		
	}
	
	/**
	 * Uppercases the first character only: "client" gives "Client". An empty string throws.
	 */
	public String premierMajuscule(String mot)
	{
		return mot.substring(0,1).toUpperCase()+
		mot.substring(1);
	}
	/**
	 * Line break used in most of the generated text; it is the same platform value as sep and
	 * getFieldDDLSeparator.
	 */
	String linesep = System.getProperty("line.separator");
	public String getBitDdl(String columnName, int size, boolean nullable, String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"boolean","0");
	}

	public String getStringDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"String",null);
	}

	public String getDoubleDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"double","0");
	}

	public String getDateDdl(String columnName, int size, boolean nullable, String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"Date",null);
	}

	public String getByteDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"byte","0");
	}

	public String getFloatDdl(String columnName, int size, boolean nullable,String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"float","0");
	}

	public String getSmallIntDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"short","0");
	}

	public String getNumericDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"BigDecimal",null);
	}

	public String getBigIntDdl(String columnName, int size, boolean nullable,String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"long","0");
	}

	public String getTinyIntDdl(
		String columnName,
		int size,
		boolean nullable,
		String defaultValue,String desc) {
		return getByteDdl(columnName,size,nullable,defaultValue,desc);
	}

	public String getTimeStampDdl(String columnName, int size, boolean nullable, String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"Timestamp",null);
	}

	public String getTimeDdl(String columnName, int size, boolean nullable, String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"Time",null);
	}

	public String getOtherDdl(String columnName, int size, boolean nullable, String defaultValue,String desc) {
		return getDdl(columnName,size,nullable,defaultValue,desc,"Object",null);
	}


}
