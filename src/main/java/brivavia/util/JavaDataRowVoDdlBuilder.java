/*
 * Generates Java source text for a row value-object class and its matching interface, one table at
 * a time. A caller runs getStartTableDDL for the table, then getFieldDDL for each column, then
 * getTableEndedDDL, and saveTableDdl writes the class and the interface to two files. The class
 * text is returned piece by piece. The interface text, the constructor lines and the updateDataSet
 * lines collect in the instance's StringBuffers, so saveTableDdl must run before the next table
 * starts. Per-table settings such as the package and the excluded columns come from the service
 * locator, and column captions come from a data set opened on the table.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.services.ServiceLocator;
import com.talvalix.test.MainClass;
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

public class JavaDataRowVoDdlBuilder extends DefaultDDLBuilder
{
		/**
		 * Opened on the current table by getStartTableDDL; getDdl reads column captions from it,
		 * so a table must be started before any field is generated.
		 */
		QueryDataSet qds;
		/**
		 * Fetched lazily by initServiceLocator; if getInstance throws, it stays null and the next
		 * call tries again.
		 */
		ServiceLocator sl;
		/**
		 * Closes both outputs: the interface brace goes into bfInterface, while the class brace is
		 * returned followed by two line separators.
		 */
		public String getTableEndedDDL()
		{
				bfInterface.append("}").append(linesep);
		
				return "}" + linesep + linesep;
		}
		/**
		 * Constructor text taking a ReadRow; copied into the class text when the table starts,
		 * then extended with one assignment per column by getDdl, and cleared in saveTableDdl.
		 */
		StringBuffer bfcd = new StringBuffer();
		/**
		 * Body of updateDataSet: its header is added when the table starts, getDdl adds one ds.set
		 * line per column, and saveTableDdl clears it.
		 */
		StringBuffer bfud = new StringBuffer();
		/**
		 * Interface source for the current table, built alongside the class text and written by
		 * saveTableDdl to the I-prefixed file.
		 */
		StringBuffer bfInterface = new StringBuffer();
		/**
		 * Lower-case default exclusions, built once and shared by every instance.
		 */
		static Set defaultExcludedFields;
		/**
		 * Columns left out of the generated code for the current table; compared against
		 * lower-cased column names.
		 */
		Set excludedFields;
		DataSet myds;
		/**
		 * Class name for the current table, set from the table name in getStartTableDDL and in
		 * getFileName.
		 */
		String nomClasse;
		/**
		 * Runs only once per table, because getStartTableDDL clears excludedFields and a non-null
		 * excludedFields returns at once. The
		 * default set is static and shared by all instances. Its entries are lower case, which
		 * matches the lower-cased lookup in getDdl.
		 */
		public  void initExcludedFields(String nomTable)
		{
				// A set already loaded is kept; getStartTableDDL sets it to null to force a reload
				// for each new table.
				if (excludedFields != null){return;}

				if (defaultExcludedFields == null)
				{
						List<String> defl = new ArrayList<String>();
						String cd[] = new String[]{"code_createur", "code_modificateur", "date_creation", 
						"date_derniere_maj", "signature", "valide"
						};
						defaultExcludedFields = new HashSet<String>();
						defaultExcludedFields.addAll(IOUtil.toList(cd));
				}

				
				initServiceLocator();
				System.out.println(" service locator "+sl);
				// Looks up a per-table set under a key built from JavaDataSetDDLBuilder's name,
				// the table and "excludedfields", passing the defaults as fallback; a null result
				// also falls back to the defaults just below.
				excludedFields = (Set) sl.getValue(sl.getKey(JavaDataSetDDLBuilder.class.getName(),nomTable,"","","excludedfields"), defaultExcludedFields);
				
				if (excludedFields==null){
					excludedFields=defaultExcludedFields;
				}
		}

		/**
		 * Static, so a class name can be derived from a table name without an instance; uses the
		 * same call as getStartTableDDL does for nomClasse.
		 */
		public final static String getVoClassName(String table){return AwtUtils.premierMajuscule(table);}
		/**
		 * Starts one table: records the table and class names, reloads the exclusions and returns
		 * the class header text. The interface header and the first lines of the constructor and
		 * updateDataSet bodies go into the buffers. It ends by opening qds on the table, which
		 * getDdl needs before any column is generated.
		 */
		public String getStartTableDDL(String table, String type)
		{
				nomtable = table;
				nomClasse = getVoClassName(table);
				StringBuffer bf = new StringBuffer();
				initServiceLocator();
				// Clearing the cached set makes initExcludedFields read the settings again for
				// this table instead of keeping the previous table's exclusions.
				excludedFields = null;
				if (excludedFields == null)
				{
						initExcludedFields(nomtable);
				}
				String pack;
				StringBuffer bfpack = new StringBuffer();
				// The package name is a per-table setting; without one, the generated code is
				// placed in "defaultpackage".
				String keyPack = sl.getKey(JavaDataRowVoDdlBuilder.class,"package",null,null,table);
				pack = (String) sl.getValue(keyPack, "defaultpackage");

				bfpack.append("package ").append(pack).append(";").append(linesep);

				// pack now holds the whole package statement, which is shared by the class and the
				// interface.
				pack = bfpack.toString();
				// The interface name is "I" followed by the class name passed through
				// IOUtil.majusculeChamp, with its first letter upper-cased.
				String nomInterface = "I"
											 + premierMajuscule(IOUtil.majusculeChamp(nomClasse));
				bf.append(pack).append(sep);
				bf.append("import com.borland.dx.dataset.*;").append(
				sep);
				bf.append("import com.talvalix.ai.*;").append(sep);
				bf.append("import java.util.*;").append(sep);
				bf.append("import com.talvalix.ai.ffiles.*;").append(sep);


				bfInterface.append(pack).append(sep);

				bfInterface.append("import com.borland.dx.dataset.*;").append( sep);
	

				
				// An optional extra import block, read from a setting not tied to the table; it is
				// added only when non-blank, and only to the class text.
				keyPack = sl.getKey(DDLBuilder.class,"importffiles",null,null,"");
					 pack = (String) sl.getValue(keyPack,"");
					if (pack != null && pack.trim().length() != 0)
					{
							bf.append(pack)	.append(sep);
					}
				
				// The class extends DataRowValue and implements the interface, whose declarations
				// collect in bfInterface as columns are added.
				bf.append("public class ").append(nomClasse)
				.append(" extends DataRowValue implements ").append(nomInterface).
						append("{").append(linesep);
				bf.append(" public  ").append(nomClasse).append("()throws Exception{} ").
						append(linesep);

				bf.append(" public  ").append(nomClasse).append("(DataSet ds){ super(ds,null);} ").
						append(linesep);

				bf.append(" public  ").append(nomClasse).append("(ReadRow row,Map<String,Integer> mapcols){ super(row,mapcols);} ").
						append(linesep);
				
				
				// The generated metadata lookup refers to a CODE_CATEGORIE constant on a class
				// named after this one plus "DataSet", so the output compiles only alongside that
				// class.
				bf.append(" public RowValueMetaData getRowValueMetaData() throws Exception{ "
						+"  return DataRowValueMetaData.getMetaData("+nomClasse+"DataSet.CODE_CATEGORIE);}");
				
				bfInterface.append("public interface ").append(nomInterface).
						append(" extends com.talvalix.util.ValueObject{").append(linesep);

				// bfcd is copied into bf right away, so the class gets this constructor, which
				// delegates to the (ReadRow, Map) constructor with a null map.
				bfcd.append("public ").append(nomClasse).append("(ReadRow ds)throws Exception{").append(linesep);
				bfcd.append( "this(ds,null);").append(linesep).append("}").append(linesep);
				bf.append(bfcd.toString());

				bfud.append("public void updateDataSet(DataSet ds)throws Exception{").append(linesep);
				// The cast requires FindModuleProvider to hold a LocalFindModule, otherwise a
				// ClassCastException is thrown before qds is opened.
				LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
				qds = new SimpleDataSet(lfm,nomtable,true);
				qds.open();
				return bf.toString();
		}
		/**
		 * Obtains the shared ServiceLocator once; an exception is printed and leaves sl null.
		 */
		private void initServiceLocator()
		{
				if (sl == null)
				{
						try
						{
								sl = ServiceLocator.getInstance();
						} catch (Exception e)
						{
								e.printStackTrace();
						}
				}
		}

		public String getFieldDDLSeparator()
		{
				return System.getProperty("line.separator");
		}

		/**
		 * Separator between the generated header lines; getDdl declares a local sep that shadows
		 * it.
		 */
		String sep = new String(System.getProperty("line.separator"));
		String constantName = new String("");
		/**
		 * Placeholder table name until a data set or getStartTableDDL supplies one.
		 */
		String nomtable = new String("tableName");

		public JavaDataRowVoDdlBuilder(DataSet ds)
		{
				// A data set argument only supplies the starting table name; null keeps the
				// placeholder.
				if (ds != null)
				{
						nomtable = ds.getTableName();
				}
				setUseNewFilePerTable(true);

		}

		public JavaDataRowVoDdlBuilder()
		{
				this(null);
		}

		/**
		 * Also resets nomClasse; for table "client" it returns "Client.java", and saveTableDdl
		 * derives "IClient.java" from that.
		 */
		public String getFileName(String table)
		{
				nomClasse = premierMajuscule(table);
				return nomClasse + ".java";
		}

		/**
		 * Writes the class text and the interface text to two files in the working directory, then
		 * empties bf and the three shared buffers. A FileNotFoundException on the first file
		 * leaves every buffer untouched.
		 */
		public void saveTableDdl(StringBuffer bf, String table)
		throws FileNotFoundException
		{
				
				//ddl
				String file = getFileName(table);
				PrintWriter pw = new PrintWriter(new FileOutputStream(file));
				pw.println(bf.toString());
				bf.setLength(0);
				pw.close();
				//interface

				file = "I" + file;
				pw = new PrintWriter(new FileOutputStream(file));
				pw.println(bfInterface.toString());
			
				// Clearing here keeps one table's interface methods and row-copy lines out of the
				// next table's output.
				bfInterface.setLength(0);
				bfcd.setLength(0);
				bfud.setLength(0);
				pw.close();
				
		}

		/**
		 * Sample run that builds a class for table "javaObject" with one column per type code. It
		 * writes the class to javaobjectbuilder.txt and the interface to Ijavaobjectbuilder.txt in
		 * the working directory. The numeric codes match java.sql.Types: 1 CHAR, 12 VARCHAR, 4
		 * INTEGER, 8 DOUBLE, -1 LONGVARCHAR, 91 DATE, -7 BIT, 6 FLOAT, 92 TIME, 5 SMALLINT, 2
		 * NUMERIC, -5 BIGINT, -6 TINYINT, 93 TIMESTAMP, 1111 OTHER.
		 */
		public static void main(String[] arg)
		throws Exception
		{
			MainClass.getFindModule();
				JavaDataRowVoDdlBuilder jdb = new JavaDataRowVoDdlBuilder();
				String result = new String("");
				File fichier = new File("javaobjectbuilder.txt");
				File fichierInterface = new File("Ijavaobjectbuilder.txt");
				FileWriter fw = null, fwi = null;
				try
				{
						fw = new FileWriter(fichier);
						fwi = new FileWriter(fichierInterface);
						// Must come first: it opens qds on javaObject, so each column name below
						// has to exist in that table's data set.
						fw.write(jdb.getStartTableDDL("javaObject", "table"));
						result = jdb.getFieldDDL("colCHAR", 1, 0, true, "", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colVARChar", 12, 0, true, "",
						"");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colINTEGER", 4, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colDOUBLE", 8, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colLONGVARCHAR", -1, 0,
						true, "", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colDATE", 91, 0, true, "",
						"");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colBIT", -7, 0, true, "",
						"");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colFLOAT", 6, 0, true, "",
						"");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colTIME", 92, 0, true, "",
						"");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colSMALLINT", 5, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colNUMERIC", 2, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colBIGINT", -5, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colTINYINT", -6, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colTIMESTAMP", 93, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						result = jdb.getFieldDDL("colOTHER", 1111, 0, true,
						"", "");
						fw.write(result);
						fw.write(jdb.sep);
						fw.write(jdb.sep);
						// This call adds the interface's closing brace to bfInterface, so the
						// interface is written only after it.
						fw.write(jdb.getTableEndedDDL());
						fwi.write(jdb.bfInterface.toString());
						fwi.close();
				} catch (IOException e)
				{
						e.printStackTrace();
				} finally
				{
						if (fw != null)
						{
								try
								{
										fw.close();
								} catch (IOException e1)
								{
										e1.printStackTrace();
								}
						}
				}
		}

		/**
		 * Maps a java.sql.Types code to a Java type and delegates. CHAR, VARCHAR, BOOLEAN and
		 * LONGVARCHAR become String, BIT becomes boolean, TINYINT byte, SMALLINT short, NUMERIC
		 * BigDecimal and OTHER Object, while TIMESTAMP or code 11 become Timestamp. Any other code
		 * yields an empty string, so that column is left out of both the class and the interface.
		 */
		public String getFieldDDL(String columnName, int sqlType, int size,
		boolean nullable, String defaultValue, String desc)
		{
				if (sqlType == Types.CHAR)
				{
						return getCharDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.VARCHAR
									 || sqlType == Types.BOOLEAN)
				{
						return getVarcharDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.INTEGER)
				{
						return getIntDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.DOUBLE)
				{
						return getDoubleDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.LONGVARCHAR)
				{
						return getLongVarCharDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.DATE)
				{
						return getDateDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.BIT)
				{
						return getBitDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.FLOAT)
				{
						return getFloatDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.TIME)
				{
						return getTimeDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.SMALLINT)
				{
						return getSmallIntDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.NUMERIC)
				{
						return getNumericDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.BIGINT)
				{
						return getBigIntDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.TINYINT)
				{
						return getTinyIntDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.OTHER)
				{
						return getOtherDdl(columnName, size, nullable, defaultValue, desc);
				} else if (sqlType == Types.TIMESTAMP
									 || sqlType == 11)
				{
						return getTimeStampDdl(columnName, size, nullable, defaultValue, desc);
				} else
				{
						return "";
				}
		}

		public String getCharDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getStringDdl(columnName, size, nullable, defaultValue, desc);
		}

		public String getVarcharDdl(String columnName, int size, 
		boolean nullable, String defaultValue, String desc)
		{
				return getStringDdl(columnName, size, nullable, defaultValue, desc);
		}

		public String getLongVarCharDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getStringDdl(columnName, size, nullable, defaultValue, desc);
		}

		public String getIntDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName, size, nullable, defaultValue, desc,"int","0");
		}

		/**
		 * Emits the getter and setter for one column and adds their signatures to bfInterface, a
		 * field assignment to bfcd and a ds.set line to bfud. Excluded columns return an empty
		 * string and touch no buffer. The constant reference is F plus the table, a dot and the
		 * caption. For example, table "client" with caption "Nom d'usage" gives
		 * Fclient.Nom_d_usage.
		 */
		public String getDdl(String columnName, int size,boolean nullable, String defaultValue, String desc,String type,String errReturn)
		{
				Logger.global.info("int ddl appela");
				// Loads the exclusions on demand; getStartTableDDL has normally done this already.
				initExcludedFields(nomtable);
				// Any casing of "timestamp" is normalised, so the generated type and the accessor
				// names read Timestamp.
				if (type.toLowerCase().equals("timestamp")){type="Timestamp";}
				// The lookup is lower-cased, so exclusion entries must be lower case to match.
				if (excludedFields.contains(columnName.toLowerCase()))
				{
						return "";
				}
				// Spaces and apostrophes in the caption become underscores before the caption is
				// used as the constant name.
				constantName = qds.getColumn(columnName).getCaption().replace(' ',
				'_').replace("'", "_");
				StringBuffer fname = new StringBuffer("");
				
				// Field and accessor names come from the Field helper for this table and column;
				// the getter name is reused in the updateDataSet line.
				String fieldName = Field.getValueObjectField(nomtable, columnName);
				String methodGet = Field.getVoAccessor(nomtable, columnName,false);
				String methodSet = Field.getVoAccessor(nomtable, columnName,true);
				
				fname.append("F").append(nomtable).append(".").append(constantName);
				StringBuffer result = new StringBuffer("");
				result.append("public ").append(type).append(" ").append(methodGet).append("(){");
				bfInterface .append(" public ").append(type).append(" ").append(methodGet).append("();").append(linesep).append(linesep);

				result.append(System.getProperty("line.separator"));
				Variant v;
				v = new  Variant();
				String sep = System.getProperty("line.separator");
				String tgs=  AwtUtils.premierMajuscule(type);
				
				result.append("Variant v=getVariant(F").append(nomtable).append(".").append(constantName).append(");");
				result.append("return v==null?null:getVariant(F").append(nomtable).append(".").append(constantName).append(").get").append(tgs).append("();");
				
				
				
				result.append(sep);
				result.append("}").append(System.getProperty("line.separator"));
				
				result.append("public void ").append(methodSet).append("(").append(type).append(" value)throws Exception{").append(linesep);
				bfInterface.append("public void ").append(methodSet).append("(").append(type).append(" value)throws Exception;").append(linesep).append(linesep);

				result.append("Variant v=new Variant();").append(sep);
				result.append("v.set").append(tgs).append("(value);").append(sep);
				result.append(" setVariant(F").append(nomtable).append(".").append(constantName).append(",v);").append(sep);
				result.append("}");
			 
				 // Each column adds an assignment that reads its value from ds through the same
				 // constant.
				 bfcd.append("  ").append(fieldName).append("=")
							.append("ds.get").append(AwtUtils.premierMajuscule(type) ).append("(");
				 bfcd.append( "F").append(nomtable).append(".").append(constantName).append(");");
				 bfcd.append( linesep);	
				 
				 
				// Capitalises the first letter of the type: "short" gives ds.setShort(, and the
				// value comes from the generated getter.
				bfud.append("  ds.set").append(type.substring(0,1).toUpperCase()).append(type.substring(1) ).append("(");
					
				 bfud.append("F").append(nomtable).append(".").append(constantName).append(",");
				 bfud.append(methodGet).append("());");
				 bfud.append(linesep);	
					
				return result.toString();
		}

		/**
		 * Upper-cases the first character and keeps the rest; for example, "client" becomes
		 * "Client". An empty string throws StringIndexOutOfBoundsException and null throws
		 * NullPointerException.
		 */
		public String premierMajuscule(String mot)
		{
				return mot.substring(0, 1).toUpperCase() + mot.substring(1);
		}
		/**
		 * Line separator used for most generated lines; sep holds the same value.
		 */
		String linesep = System.getProperty("line.separator");
		public String getBitDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				// BIT columns become boolean properties.
				return getDdl(columnName,size,nullable,defaultValue,desc,"boolean","0");			
		}

		public String getStringDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"String",null);			
		}

		public String getDoubleDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"double","0");
		}

		public String getDateDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"Date",null);
		}

		/**
		 * Reached through getTinyIntDdl, so TINYINT columns become byte properties.
		 */
		public String getByteDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"byte","0");
		}

		public String getFloatDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"float","0");
		}

		public String getSmallIntDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"short","0");
		}

		public String getNumericDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"BigDecimal",null);
		}

		public String getBigIntDdl(String columnName, int size,boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"long","0");
		}

		public String getTinyIntDdl(String columnName, int size,boolean nullable, String defaultValue, String desc)
		{
				return getByteDdl(columnName, size, nullable, defaultValue, desc);
		}

		

		/**
		 * Passes the "Timestamp" spelling directly; getDdl would also normalise a lower-case
		 * "timestamp".
		 */
		public String getTimeStampDdl(String columnName, int size,boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"Timestamp",null);
		}

		public String getTimeDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				return getDdl(columnName,size,nullable,defaultValue,desc,"Time",null);
		}

		public String getOtherDdl(String columnName, int size,
		boolean nullable, String defaultValue, String desc)
		{
				// OTHER columns become properties typed Object.
				return getDdl(columnName,size,nullable,defaultValue,desc,"Object",null);
		}
}
