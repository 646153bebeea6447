/*
 * Turns one column description (name, JDBC type code, size, nullability and default) into a
 * fragment of Derby column DDL, and gives the head of a create table or create view statement.
 * getFieldDDL checks the type code against java.sql.Types constants in a fixed order and passes
 * the arguments on to one getXxxDdl builder. Every builder writes a leading space, the column name
 * and the Derby type, then " not null " when canBeNull is false, then an optional default clause.
 * Character, date, time, timestamp and other columns quote any non-null default, even an empty
 * one. Numeric columns drop a null or blank default and write it unquoted. The desc argument is
 * accepted everywhere but never written.
 */
package brivavia.util;

import java.sql.Types;

/**
 * class specialisant la class DDLBuilder en créant les ddl correspondant au
 * cas d'une BD derby
 */
public class DDLBuilbderDerby extends  DefaultDDLBuilder  {
   
	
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
		
		
		// Each branch tests a different code, so at most one builder runs, and NUMERIC and DECIMAL
		// share one builder. Example: CHAR with size 10, canBeNull false and default "code"
		// returns " colCHAR char(10) not null  default  'code' ".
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
		else if ( jdbctype==Types.NUMERIC || jdbctype==Types.DECIMAL )  	return getNumericDdl(colname,size,canBeNull,defaultValue,desc); 	
		else if ( jdbctype==Types.BIGINT ) 		return getBigIntDdl(colname,size,canBeNull,defaultValue,desc); 	
	    else if ( jdbctype==Types.TINYINT ) 	return getTinyIntDdl(colname, size, canBeNull, defaultValue, desc); 	
	    else if ( jdbctype==Types.OTHER  )   	return getOtherDdl(colname,size,canBeNull,defaultValue,desc); 	
	    // 11 : code timestamp ODBC 2
	    else if ( jdbctype==Types.TIMESTAMP || jdbctype==11 )  	return getTimeStampDdl(colname,size,canBeNull,defaultValue,desc); 	
		// Any code not tested above, such as REAL or BLOB, falls through to an empty fragment.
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
		// The quoted default is written whenever it is non-null, so an empty string still produces
		// default  '' rather than no clause.
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("' ");
		return bf.toString();
	}
	
	/**
	 * Same text as CHAR except for the type word. A nullable column of size 0 with default ""
	 * gives " c varchar(0) default  '' ".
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
	 * Only the column name, nullability and default matter here; size is ignored because integer
	 * takes no length.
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
			// A default made only of blanks is dropped, so "  " gives " c integer" with no default
			// clause.
			if  (defaultValue.trim().length()!=0 )			{
				bf.append(" default ").append(" ").append(defaultValue).append(" ");
				// Each default that is written is also echoed to standard output, one line per
				// such column.
				System.out.println("valeur par defaut " + colname + " " + defaultValue);
			}
		}
		return bf.toString();
	}
	
	/**
	 * Same default rule as integer, without the console echo. Example: default "1.5", nullable,
	 * gives " c double default  1.5 ".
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
	 * The type takes no length. A non-null default is quoted with no trailing space, unlike CHAR
	 * and VARCHAR.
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
	 * A date default is written as a quoted literal exactly as given; its format is not checked.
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
	 * BIT columns become smallint, so the default is written as a bare number. Example: default
	 * "1" gives " c smallint default 1", with no extra spaces around the value.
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
	 * The default goes in unquoted and directly after " default ", e.g. " c float default 2.5".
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
	 * Like DATE, the default is quoted as given, with no format check.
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
	 * The default gets one extra leading space: "3" gives " c smallint default  3".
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
	 * Size is passed as precision, with the scale: numeric(10,2) for size 10 and scale 2, and
	 * numeric(0,0) when both are 0.
	 */
	public String getNumericDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc) {
		StringBuffer bf = new StringBuffer();
		// Precision comes from size, but scale is the inherited field scale, not an argument. Two
		// calls with the same size therefore differ if that field changes between them.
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
	 * TINYINT produces the same text as BIT. Because the outer if has no braces, the blank test
	 * runs only for a non-null default.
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
	 * Reached for Types.TIMESTAMP and for code 11. An empty default still yields default  ''.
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
	 * The type word is written literally as other, and any non-null default is quoted.
	 */
	public String getOtherDdl(String colname,int size,boolean canBeNull,String defaultValue,String desc){
		StringBuffer bf = new StringBuffer();
		bf.append(" ").append(colname)
		.append(" " + "other")
		.append( ( (canBeNull) ? "" : " not null ") );
		if (defaultValue != null) bf.append(" default ").append(" '").append(defaultValue).append("'");
		return bf.toString();
		
	}

	/** retourne le DDL d'une table */
	public String getTabledDDL(String table,String type) {
		// The comparison ignores case, so "TABLE" also gives create table, and every other value,
		// "VIEW" included, gives create view. A null type throws NullPointerException from
		// compareToIgnoreCase.
		if (type.compareToIgnoreCase("table") == 0)  return "create table "+ table +" ";
		else return "create view "+ table +" ";
	}
	
}
