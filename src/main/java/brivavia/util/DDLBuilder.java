package brivavia.util;

import java.io.FileNotFoundException;

/**
 * Contract for producing column and table DDL text and writing it to files. Implementations decide
 * file layout through the new-file-per-table flag.
 */
public interface DDLBuilder {
	public String getFieldDDL(String colname, int jdbctype, int size, boolean canBeNull, String defaultValue, String desc) ;
	/** the same, with the digits after the point (DECIMAL_DIGITS) that a numeric column keeps */
	public String getFieldDDL(String colname, int jdbctype, int size, int scale, boolean canBeNull, String defaultValue, String desc) ;
	public String getTabledDDL(String table, String type);

	// to sub class
	public Object getTableEndedDDL();
	/**
	 * Start, field separator and end pieces are returned as Object, so callers append them via
	 * their string form.
	 */
	public Object getStartTableDDL(String tableName,String tableType) ;
	public Object getFieldDDLSeparator() ;
	// save the ddl
	public boolean isUseNewFilePerTable() ;
	public void setUseNewFilePerTable(boolean useNewFilePerTable) ;
	public void saveTableDdl(StringBuffer ddl,String tableName) throws FileNotFoundException;
	public void saveDdl(String fileName) throws FileNotFoundException ;



}
