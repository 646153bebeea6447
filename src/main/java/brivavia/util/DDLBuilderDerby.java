/*
 * Maps JDBC column metadata to Derby column DDL fragments, one builder method per type, and
 * includes a runnable example that writes a sample table definition to derbyddl.txt. Each builder
 * returns a leading space, the column name, the Derby type, " not null " for a column that is not
 * nullable, and an optional default clause. Quoted types keep any non-null default, even an empty
 * one. Numeric types keep only a non-blank one, unquoted. getTableDDL produces the statement head.
 * main joins that head with one fragment per line, using the per-instance sep field as the line
 * ending.
 */
package brivavia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Types;
import java.util.logging.Logger;

/**
 * main cree une table d'exemple dans derbyddl.txt :
 * 
 * create table table1 {
 *        colname1 type not null default 'coldefaultvalue' .sep
 *        colname2 type not null default 'coldefaultvalue' .sep
 *        ...
 * }
 */
public class DDLBuilderDerby extends DefaultDDLBuilder {
  
	 /**
	  * Read once per instance from the line.separator system property. main uses it directly to
	  * end the header and every column line.
	  */
	 String sep= new String(System.getProperty("line.separator"));
	
	
	public DDLBuilderDerby() {
		// Each construction logs one info line through the global logger.
		Logger.global.info("new ddlbuilder derby");
		
	
	}
	
	/**
	 * construit la ddl d'un champ suivant la grammaire de derby
	 * 
	 * <code>
	 * name datatype(size)
	 *  not null 
	 *  default defaultValue
	 * </code>
	 * 
	 * 
	 * 
	 * cette methode construit la ddl specifique pour un champ suivant le type.
	 * launch the apropriate builder depending on the jdbc type 
	 */
	public String getFieldDDL(String colname
            ,int jdbctype
            ,int size
            ,boolean canBeNull
            ,String defaultValue
            ,String desc
            ) {
		
		
		// The other Derby builder's dispatch, with DECIMAL, REAL and BLOB added. Code 11 is routed to
		// timestamp after all named types are checked, and unmatched types return "".
		if ( jdbctype==Types.CHAR ) 		{return getCharDdl(colname,size,canBeNull,defaultValue,desc);   }
		else if ( jdbctype==Types.VARCHAR ) return getVarcharDdl(colname,size,canBeNull,defaultValue,desc);   
		else if ( jdbctype==Types.INTEGER)  return getIntegerDdl(colname,size,canBeNull,defaultValue,desc);	
		else if ( jdbctype==Types.DOUBLE )  return getDoubleDdl(colname,size,canBeNull,defaultValue,desc); 	 
		else if ( jdbctype==Types.LONGVARCHAR ) return getLongVarCharDdl(colname,size,canBeNull,defaultValue,desc); 
		else if ( jdbctype==Types.DATE )  		return getDateDdl(colname,size,canBeNull,defaultValue,desc); 	
		else if ( jdbctype==Types.BIT )   		return getBitDdl(colname,size,canBeNull,defaultValue,desc); 
		else if ( jdbctype==Types.FLOAT ) 		return getFloatDdl(colname,size,canBeNull,defaultValue,desc); 
		else if ( jdbctype==Types.TIME )  		return getTimeDdl(colname,size,canBeNull,defaultValue,desc); 	
		else if ( jdbctype==Types.SMALLINT )  	return getSmallIntDdl(colname,size,canBeNull,defaultValue,desc); 	
		else if ( jdbctype==Types.NUMERIC )  	return getNumericDdl(colname,size,canBeNull,defaultValue,desc); 	
		else if ( jdbctype==Types.BIGINT ) 		return getBigIntDdl(colname,size,canBeNull,defaultValue,desc); 	
	    else if ( jdbctype==Types.TINYINT ) 	return getTinyIntDdl(colname, size, canBeNull, defaultValue, desc); 	
	    else if ( jdbctype==Types.OTHER  )   	return getOtherDdl(colname,size,canBeNull,defaultValue,desc); 	
	    else if ( jdbctype==Types.DECIMAL )  	return getNumericDdl(colname,size,canBeNull,defaultValue,desc); 	
	    else if ( jdbctype==Types.REAL )  	return getFloatDdl(colname,size,canBeNull,defaultValue,desc); 	
	    else if ( jdbctype==Types.BLOB )  	return getBlobDdl(colname,canBeNull); 	
	    // 11 : code timestamp ODBC 2
	    else if ( jdbctype==Types.TIMESTAMP || jdbctype==11 )  	return getTimeStampDdl(colname,size,canBeNull,defaultValue,desc); 	
		// An empty result gives the caller no column text to write.
		return "";
	}


	/** construit la ddl pour un type CHAR() */
	public String getCharDdl(String colname
            ,int size
            ,boolean canBeNull
            ,String defaultValue
            ,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" char(").append(size).append(")")
		.append( ( (canBeNull) ? "" : " not null ") ); 
		// A non-null default is always quoted, even when empty: "" gives default  ''.
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("' ");
		return bf.toString();
	}
	
	/**
	 * Same text as CHAR apart from the type word. Size 0, nullable and default "" give " c
	 * varchar(0) default  '' ".
	 */
	public String getVarcharDdl(String colname
            ,int size
            ,boolean canBeNull
            ,String defaultValue
            ,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" varchar(").append(size).append(")")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("' ");
		return bf.toString();
		
	}
	
	/**
	 * size is ignored. A default that is null or blank after trim is dropped, and any other
	 * default is written unquoted with spaces: "5" with not null gives " c integer not null
	 * default  5 ".
	 */
	public String getIntegerDdl(String colname
            ,int size
            ,boolean canBeNull
            ,String defaultValue
            ,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" integer")
		.append( ( (canBeNull) ? "" : " not null ") );
		
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 )			{
				bf.append(" default ").append(" ").append(defaultValue).append(" ");
			}
		}
		return bf.toString();
	}
	
	/**
	 * Same default rule as integer, e.g. "1.5" gives " c double default  1.5 ".
	 */
	public String getDoubleDdl(String colname
            ,int size
            ,boolean canBeNull
            ,String defaultValue
            ,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" double")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 ) bf.append(" default ").append(" ").append(defaultValue).append(" "); 
		}
		return bf.toString();
	}
	
	/**
	 * No length is written. A non-null default is quoted with no trailing space.
	 */
	public String getLongVarCharDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "long varchar")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("'");
		return bf.toString();
		
	}
	
	/**
	 * A date default is quoted exactly as given, with no format check.
	 */
	public String getDateDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "date")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("'");
		return bf.toString();

		
	}
	
	/**
	 * BIT becomes smallint, so a default such as "1" is written bare: " c smallint default 1".
	 */
	public String getBitDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		
		// don't care about bit !!
		// BIT Arrays, VARBIT Arrays of BIT and BIT VARYING fields are not supported.
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "smallint")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 ) bf.append(" default ").append("").append(defaultValue).append(""); 
		}
		return bf.toString();
		
	}
	
	/**
	 * Also the target for REAL. Example: default "2.5" gives " c float default 2.5".
	 */
	public String getFloatDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "float") // ou double
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 ) bf.append(" default ").append("").append(defaultValue).append("");
		}
		return bf.toString();
		
	}
	
	/**
	 * Quoted default as given, like DATE.
	 */
	public String getTimeDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "time")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("'");
		return bf.toString();
		
	}
	
	/**
	 * The default gets one leading space: "3" gives " c smallint default  3".
	 */
	public String getSmallIntDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "smallint")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 ) bf.append(" default ").append(" ").append(defaultValue).append("");
		}
		return bf.toString();
		
	}
	
	/**
	 * Size is passed as precision, with the scale: numeric(10,2) for size 10 and scale 2.
	 */
	public String getNumericDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		// The scale is the inherited field scale, not an argument, so it is whatever that field
		// holds at call time. Size 0 with scale 0 gives " c numeric(0,0)".
		bf.append(" ").append(colname)
		.append(" numeric(").append(size).append(",").append(scale).append(")")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 ) bf.append(" default ").append(" ").append(defaultValue).append("");
		}
		return bf.toString();
		
	}
	
	/**
	 * Same default handling as smallint: "7" gives " c bigint default  7".
	 */
	public String getBigIntDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "bigint")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) {
			if  (defaultValue.trim().length()!=0 ) bf.append(" default ").append(" ").append(defaultValue).append("");
		}
		return bf.toString();
		
	}
	
	/**
	 * TINYINT gives the same text as BIT. The inner blank test runs only when the default is
	 * non-null, because the outer if has no braces.
	 */
	public String getTinyIntDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "smallint")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) 
		if  (defaultValue.trim().length()!=0) bf.append(" default ").append("").append(defaultValue).append("");
		
		return bf.toString();
		
	}
	
	/**
	 * Handles TIMESTAMP and code 11 alike. An empty default still yields a quoted default  ''.
	 */
	public String getTimeStampDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "timestamp")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("'");
		return bf.toString();
		
	}
	
	/**
	 * Writes the literal type word other, and quotes any non-null default.
	 */
	public String getOtherDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc){
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "other")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("'");
		return bf.toString();
		
	}

	/** Binary large object with the database's default length. No default clause. */
	private String getBlobDdl(String colname,boolean canBeNull) {
		// Size and default are never passed in. A nullable column gives " c blob", and a
		// non-nullable one gives " c blob not null ".
		return " " + colname + " blob" + ( (canBeNull) ? "" : " not null " );
	}

	/** retourne le DDL d'une table */
	public String getTableDDL(String table,String type) {
		// Case is ignored, so "TABLE" gives create table, and every other value, "VIEW" included,
		// gives create view. A null type throws NullPointerException.
		if (type.compareToIgnoreCase("table") == 0)  return "create table "+ table +" ";
		else return "create view "+ table +" ";
	}
	
	
	
	/**
	 * Writes a header line, fifteen column lines and a closing brace to derbyddl.txt in the
	 * working directory, replacing any earlier file. Every column line is indented by seven spaces
	 * and ended with sep. Errors are only printed as stack traces.
	 */
	public static void main(String[] arg) {
		DDLBuilderDerby ddlderby = new DDLBuilderDerby();
		// This second construction replaces the first, so the constructor's info line is logged
		// twice.
		ddlderby = new DDLBuilderDerby();
        // Yields "create table table1  { " plus the line separator. The double space comes from
        // the trailing space returned by getTableDDL.
        String chapeau = new String(ddlderby.getTableDDL("table1","table").concat(" { ").concat(ddlderby.sep));
		
		String result = new String("");
		
		File fichier =new  File("derbyddl.txt");
		// Stays null until the writer opens, so the finally block can tell whether there is
		// anything to close.
		FileWriter fw = null;
		try {
			fw = new FileWriter(fichier);
			fw.write(chapeau);
			
			// 1 is the value of Types.CHAR. This is the only sample column with a size, not null
			// and a non-empty default: "       " plus " colCHAR char(10) not null  default  'code'
			// ".
			result = "       ".concat(ddlderby.getFieldDDL("colCHAR",1,10,false,"code",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// 12 is Types.VARCHAR. With size 0 and an empty default, the line ends in varchar(0)
			// default  ''.
			result = "       ".concat(ddlderby.getFieldDDL("colVARChar",12,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// 4 is Types.INTEGER, and the empty default is dropped, leaving just " colINTEGER
			// integer".
			result = "       ".concat(ddlderby.getFieldDDL("colINTEGER",4,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// 8 is Types.DOUBLE. As with integer, no default clause is written.
			result = "       ".concat(ddlderby.getFieldDDL("colDOUBLE",8,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// -1 is Types.LONGVARCHAR. Its empty default is still quoted: long varchar default
			// ''.
			result = "       ".concat(ddlderby.getFieldDDL("colLONGVARCHAR",-1,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			result = "       ".concat(ddlderby.getFieldDDL("colDATE",Types.DATE,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// Written as smallint, with no default because the default is empty.
			result = "       ".concat(ddlderby.getFieldDDL("colBIT",Types.BIT,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);

			result = "       ".concat(ddlderby.getFieldDDL("colFLOAT",Types.FLOAT,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			result = "       ".concat(ddlderby.getFieldDDL("colTIME",Types.TIME,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			result = "       ".concat(ddlderby.getFieldDDL("colSMALLINT",Types.SMALLINT,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// Size 0 becomes the precision, and the scale is whatever the inherited scale field
			// holds.
			result = "       ".concat(ddlderby.getFieldDDL("colNUMERIC",Types.NUMERIC,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			result = "       ".concat(ddlderby.getFieldDDL("colBIGINT",Types.BIGINT,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			result = "       ".concat(ddlderby.getFieldDDL("colTINYINT",Types.TINYINT,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// The empty default is quoted, giving timestamp default  ''.
			result = "       ".concat(ddlderby.getFieldDDL("colTIMESTAMP",Types.TIMESTAMP,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			result = "       ".concat(ddlderby.getFieldDDL("colOTHER",Types.OTHER,0,true,"",""));
			fw.write(result);
			fw.write(ddlderby.sep);
			
			// Reached only if every earlier write succeeded. An IOException jumps to the catch and
			// leaves a partial file without the brace.
			fw.write("}");
			
		} catch (IOException e) {
			e.printStackTrace();
		} 
			finally {
			// Runs on both the success and the failure path. A failing close is printed and
			// otherwise ignored.
			if (fw != null ) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    
		}
		

		
	}
}
