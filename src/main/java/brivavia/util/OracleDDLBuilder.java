/*
 * Generates Oracle DDL text for columns and for table or view headers and footers, and writes
 * collected DDL to files. getFieldDDL picks one builder per java.sql.Types code. Each builder
 * returns a fragment that starts with a space, then the column name and the Oracle type, then an
 * optional default in single quotes, then " not null " when the column is not nullable.
 * saveTableDdl either keeps each table's text in memory or writes it at once to its own file,
 * depending on useNewFilePerTable. saveDdl then writes the kept text into one file, so it must
 * come after every saveTableDdl call of a run.
 */
package brivavia.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Types;

public class OracleDDLBuilder extends DefaultDDLBuilder {
	/**
	 * Line separator read once at construction; main writes it after each line, while
	 * getTableEndedDDL reads the property again instead of using this field.
	 */
	String sep;

	public OracleDDLBuilder() {
		sep = new String(System.getProperty("line.separator"));
	}

	/**
	 * The name is relative, so it resolves against the working directory; for example "client"
	 * gives client.sql.
	 */
	public String getFileName(String table) {
		return table + ".sql";
	}

	/**
	 * Holds the text of every table saved while useNewFilePerTable is false, in call order, until
	 * saveDdl writes and empties it.
	 */
	StringBuffer globalBuff = new StringBuffer();

	/**
	 * In buffered mode the text is appended as given, with no separator between tables, so each
	 * table's text must already end with its own line break (as getTableEndedDDL's ");" plus
	 * separator does). In per-table mode println adds a line separator, an existing file of that
	 * name is overwritten, and FileNotFoundException is thrown if the file cannot be created.
	 */
	public void saveTableDdl(StringBuffer bf, String table) throws FileNotFoundException {
		if(!useNewFilePerTable ){
			globalBuff.append(bf.toString());
		}else {
			String file = getFileName(table);
			PrintWriter pw = new PrintWriter( new FileOutputStream( file));
			pw.println(bf.toString());
			pw.close();	
		}
		
	
		
	}
	
	/**
	 * In per-table mode the files were written by saveTableDdl, so databaseFile is not touched.
	 * Otherwise the buffer is cleared after writing, so the next batch starts empty.
	 */
	public void saveDdl(String databaseFile) throws FileNotFoundException{
		if(this.useNewFilePerTable )
			return;//deja fait
		
		PrintWriter pw = new PrintWriter( new FileOutputStream( databaseFile));
		pw.println(globalBuff.toString());	
		globalBuff.setLength(0);
		pw.close();	
	}

	/**
	 * Defaults to buffered, single-file output. Tables buffered before the flag is set to true
	 * stay in globalBuff and are written only by a later saveDdl call made after the flag is back
	 * to false.
	 */
	private boolean useNewFilePerTable = false;
	public boolean isUseNewFilePerTable() {
		return useNewFilePerTable;
	}

	public void setUseNewFilePerTable(boolean useNewFilePerTable) {
		this.useNewFilePerTable = useNewFilePerTable;
	}
	
	/**
	 * The checks run in order and the first matching code wins. NUMERIC and DECIMAL share one
	 * builder, and TIMESTAMP and the code 11 share another. Any other code yields a marker string
	 * instead of DDL; for example Types.BLOB (2004) on column photo gives "unknow_ddl_photo_2004".
	 * Example: ("colCHAR", Types.CHAR, 10, false, "code", "") gives " colCHAR char(10) default
	 * 'code' not null ".
	 */
	public String getFieldDDL(String columnName, int sqlType, int size, boolean nullable, String defaultValue, String comment) {
		if (sqlType == Types.CHAR) {
			return getCharDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.VARCHAR) {
			return getVarcharDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.INTEGER) {
			return getIntegerDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.DOUBLE) {
			return getDoubleDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.LONGVARCHAR) {
			return getLongVarCharDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.DATE) {
			return getDateDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.BIT) {
			return getBitDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.FLOAT) {
			return getFloatDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.TIME) {
			return getTimeDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.SMALLINT) {
			return getSmallIntDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.NUMERIC || sqlType == Types.DECIMAL) {
			return getNumericDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.BIGINT) {
			return getBigIntDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.TINYINT) {
			return getTinyIntDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.OTHER) {
			return getOtherDdl(columnName, size, nullable, defaultValue, comment);
		}
		if (sqlType == Types.TIMESTAMP || sqlType == 11) {
			return getTimeStampDdl(columnName, size, nullable, defaultValue, comment);
		}
		return "unknow_ddl_" + columnName + "_" + sqlType;

	}
	public String getCharDdl(String columnName, int size,  boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		
bf
				.append(" ")
			.append(columnName)
			.append(" char(").append(size).append(")");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * The size is written as given, so a size of 0 yields varchar2(0).
	 */
	public String getVarcharDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" varchar2(").append(size).append(")");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * The size argument is ignored and the type is always number(10,0). The default is still
	 * quoted, so "0" gives default '0'.
	 */
	public String getIntegerDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" number(10,0) "
						);
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * Oracle float takes a precision in binary digits: 53 here for DOUBLE, and 24 in getFloatDdl
	 * for FLOAT.
	 */
	public String getDoubleDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" float(53) "
		);
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * The size argument is ignored; every LONGVARCHAR becomes varchar2(4000).
	 */
	public String getLongVarCharDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" varchar2(").append(4000)
						.append(")");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * DATE, TIME and TIMESTAMP all map to the Oracle date type.
	 */
	public String getDateDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" date");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * A BIT column is stored as a single raw byte, whatever the size argument.
	 */
	public String getBitDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" raw(1)");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	public String getFloatDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" float (24) ");
		
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	public String getTimeDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" date");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	/**
	 * The integer builders ignore size and use fixed precisions: SMALLINT 5, BIGINT 19 and TINYINT
	 * 3 digits, all with scale 0.
	 */
	public String getSmallIntDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" NUMBER(5,0)");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	public String getNumericDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		// size gives the precision and scale the digits after the point, so number(0,0) is
		// produced when both are 0.
		bf.append(" ").append(columnName)
				.append(" number(").append(size).append(",").append(scale).append(")");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	public String getBigIntDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" NUMBER (19,0)");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	public String getTinyIntDdl(String columnName, int size,  boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" NUMBER(3,0) ");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		return bf.toString();
	}
	
	public String getTimeStampDdl(String columnName, int size, boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName)
				.append(" date ");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		bf.append(nullable ? "" : " not null ");
		
		return bf.toString();
	}

	
	/**
	 * The word "other" is written literally as the column type.
	 */
	public String getOtherDdl(String columnName, int size,  boolean nullable, String defaultValue, String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(columnName).append(" other").append(nullable ? "" : " not null ");
		if (!estVide(defaultValue))
			bf.append(" default '").append(defaultValue).append("'");
		return bf.toString();
	}

	/**
	 * Any type other than "table", compared without regard to case, produces a view, so "VIEW" and
	 * "system table" both give create view. No opening parenthesis is added, unlike
	 * getStartTableDDL. A null tableType throws NullPointerException.
	 */
	public String getTabledDDL(String tableName, String tableType) {
		// debut de creation d'une table ou d'une vue
		// rq : table cachee non prise en charge.
		if (tableType.compareToIgnoreCase("table") == 0)
			return "create table " + tableName + " ";
		else
			return "create view " + tableName + " ";

	}

	/**
	 * Closes the parenthesis opened by getStartTableDDL and ends the statement with a line break.
	 */
	public String getTableEndedDDL() {
		String sep = System.getProperty("line.separator");
		return ");" + sep;
	}

	/**
	 * Same table-or-view test as getTabledDDL, but this one opens the column list. The caller
	 * places getFieldDDLSeparator between column fragments and closes the list with
	 * getTableEndedDDL.
	 */
	public String getStartTableDDL(String table, String type) {
		if (type.compareToIgnoreCase("table") == 0)
			return "create table " + table + " (";
		else
			return "create view " + table + " (";
	}

	/**
	 * A bare comma with no space or line break; any layout between columns is up to the caller.
	 */
	public String getFieldDDLSeparator() {
		return ",";
	}

	/**
	 * Writes a sample definition with one column per supported type to oracleddl.sql in the
	 * working directory. Each column line is indented by seven spaces and followed by sep.
	 * IOExceptions are printed, and the writer is closed in finally even after a failed write.
	 */
	public static void main(String arg[]) {
		OracleDDLBuilder ddlderby = new OracleDDLBuilder();
		ddlderby = new OracleDDLBuilder();

		// Produces "create table table1  { " plus the line separator, because getTabledDDL ends
		// with a space and " { " adds another.
		String chapeau = new String(
				ddlderby.getTabledDDL("table1", "table")
						.concat(" { ").concat(ddlderby.sep));

		String result = new String(""); 
		File fichier = new File("oracleddl.sql");
		FileWriter fw = null;

		try {
			fw = new FileWriter(fichier);
			fw.write(chapeau);
			// With the builder's leading space this line starts with eight spaces: "
			// colCHAR char(10) default 'code' not null ".
			result = "       "
					.concat(ddlderby.getFieldDDL("colCHAR", Types.CHAR, 10, false,
							"code", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			// With size 0, nullable and an empty default, the result is " colVARChar varchar2(0)":
			// estVide("") is true, so no default is written, and nullable adds nothing.
			result = "       "
					.concat(ddlderby.getFieldDDL("colVARChar",
							Types.VARCHAR, 0, true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colINTEGER", Types.INTEGER,
							0, true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colDOUBLE", Types.DOUBLE, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colLONGVARCHAR", Types.LONGVARCHAR,
							0, true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colDATE", Types.DATE, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colBIT", Types.BIT, 0, true,
							"", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colFLOAT", Types.FLOAT, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colTIME", Types.TIME, 0, true,
							"", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colSMALLINT", Types.SMALLINT, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colNUMERIC", Types.NUMERIC, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colBIGINT", Types.BIGINT, 0, true,
							"", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colTINYINT", Types.TINYINT, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			result = "       "
					.concat(ddlderby.getFieldDDL("colTIMESTAMP", Types.TIMESTAMP, 0,
							true, "", ""));
			fw.write(result);
			fw.write(ddlderby.sep);

			result = "       "
					.concat(ddlderby.getFieldDDL("colOTHER", Types.OTHER, 0, true,
							"", ""));
			fw.write(result);
			fw.write(ddlderby.sep);
			fw.write("}");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Null or whitespace-only counts as empty, since trim removes leading and trailing characters
	 * up to space; a default of "  " is therefore left out.
	 */
	private boolean estVide(String defaultValue) {
		return defaultValue == null || defaultValue.trim().length() == 0;
	}

}
