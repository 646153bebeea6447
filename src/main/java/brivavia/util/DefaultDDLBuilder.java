/*
 * Builds SQL DDL text: opening and closing clauses for a table or view, and one column definition
 * per call, where the java.sql.Types code picks the builder. It also saves each table's DDL. In
 * single-file mode, the default, saveTableDdl appends to the shared globalBuff and saveDdl later
 * writes it all to one file. In per-table mode, saveTableDdl writes each table straight to its own
 * file. The expected order is saveTableDdl once per table, then saveDdl once. The scale field
 * carries the digits after the point from the seven-argument getFieldDDL to getNumericDdl.
 */
package brivavia.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class DefaultDDLBuilder implements DDLBuilder
{
  /**
   * The name is resolved against the working directory, so a table named client gives client.sql
   * there.
   */
  public String getFileName( String table )
  {
    return table + ".sql";
  }
  /**
   * sauve dans un seul fichier la ddl de toutes les table
   */

  StringBuffer globalBuff = new StringBuffer( );
  /**
   * The mode is read on each call, so changing setUseNewFilePerTable between tables sends part of
   * the DDL to the buffer and part to files. In buffer mode the text is appended with no
   * separator, so bf must end its own lines. In file mode an existing file of the same name is
   * overwritten, and FileNotFoundException is thrown if it cannot be opened.
   */
  public void saveTableDdl( StringBuffer bf, String table )
    throws FileNotFoundException
  {
    if ( !useNewFilePerTable )
      globalBuff.append( bf.toString( ) );
    else
    {
      String file = getFileName( table );
      PrintWriter pw = new PrintWriter( new FileOutputStream( file ) );
      pw.println( bf.toString( ) );
      pw.close( );
    }
  }

  /**
   * aprs toutes les table sauve la ddl de toutes les tables
   */
  public void saveDdl( String databaseFile )
    throws FileNotFoundException
  {
    // In per-table mode every table was already written by saveTableDdl, so databaseFile is not
    // opened.
    if ( useNewFilePerTable )
      return;
    PrintWriter pw = new PrintWriter( new FileOutputStream( databaseFile ) );
    pw.println( globalBuff.toString( ) );
    // Emptying the buffer after printing lets the same builder produce another database script
    // without repeating earlier tables.
    globalBuff.setLength( 0 );
    pw.close( );
  }

  /**
   * False means single-file mode, so DDL goes to globalBuff until saveDdl is called.
   */
  private boolean useNewFilePerTable = false;
  /**
   * utilise un nouveau fichier pour sauvegarder la ddl de chaque table
   */
  public boolean isUseNewFilePerTable( )
  {
    return useNewFilePerTable;
  }

  /**
   * utilise un nouveau fchier pour sauvegarder la ddl de chaque table
   */
  public void setUseNewFilePerTable( boolean useNewFilePerTable )
  {
    this.useNewFilePerTable = useNewFilePerTable;
  }

  /**
   * obtient la ddl d'un champs d'une table
   */
  public String getFieldDDL( String columnName, int sqlType, int size, boolean nullable,
                             String defaultValue, String desc )
  {
    // Each type code goes to its own builder, and NUMERIC and DECIMAL share getNumericDdl. A code
    // with no match throws nothing and returns a marker instead, so a column price of Types.BLOB
    // (2004) gives unknow_ddl_price_2004 inside the script.
    if ( sqlType == java.sql.Types.CHAR )
      return getCharDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.VARCHAR )
      return getVarcharDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.INTEGER )
      return getIntegerDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.DOUBLE )
      return getDoubleDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.LONGVARCHAR )
      return getLongVarCharDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.DATE )
      return getDateDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.BIT )
      return getBitDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.FLOAT )
      return getFloatDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.TIME )
      return getTimeDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.SMALLINT )
      return getSmallIntDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.NUMERIC || sqlType == java.sql.Types.DECIMAL )
      return getNumericDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.BIGINT )
      return getBigIntDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.TINYINT )
      return getTinyIntDdl( columnName, size, nullable, defaultValue, desc );
    if ( sqlType == java.sql.Types.OTHER )
      return getOtherDdl( columnName, size, nullable, defaultValue, desc );
    // 11 : ancien code timestamp
    if ( sqlType == java.sql.Types.TIMESTAMP || sqlType == 11 )
      return getTimeStampDdl( columnName, size, nullable, defaultValue, desc );
    return "unknow_ddl_" + columnName + "_" + sqlType;
  }

  /**
   * Digits after the point of the column being built, written by the numeric builders; 0 outside
   * the call below.
   */
  protected int scale = 0;

  /**
   * obtient la ddl d'un champs d'une table, le type numeric gardant ses decimales
   */
  public String getFieldDDL( String columnName, int sqlType, int size, int scale, boolean nullable,
                             String defaultValue, String desc )
  {
    // The scale is stored before delegating so getNumericDdl can read it. The finally block puts
    // it back to 0 even when a builder throws, so a later six-argument call on a numeric column
    // gives numeric(size,0).
    this.scale = scale;
    try
    {
      return getFieldDDL( columnName, sqlType, size, nullable, defaultValue, desc );
    }
    finally
    {
      this.scale = 0;
    }
  }

  /**
   * retourne la ddl d'un champs char
   */
  public String getCharDdl( String columnName, int size, boolean nullable,
                            String defaultValue, String desc )
  {
    // Column text starts with a space and adds not null only for non-nullable columns. The default
    // is always quoted. For example, code, size 3, not nullable, default A gives " code char(3)
    // not null  default 'A' ", with a trailing space after the quote that the other builders do
    // not add.
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " char(" ).append( size ).append( ")" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "' " );
    return bf.toString( );
  }

  /**
   * retourne la ddl d'un champs varchar
   */
  public String getVarcharDdl( String columnName, int size, boolean nullable,
                               String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " varchar(" ).append( size ).append( ")" ).
      append(
        nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getIntegerDdl( String columnName, int size, boolean nullable,
                               String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    // No length is written for integer, but a default is still quoted, so column n with default 0
    // gives " n integer default '0'".
    bf.append( " " ).append( columnName ).append( " integer" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getDoubleDdl( String columnName, int size, boolean nullable,
                              String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    // Unlike float, double carries the size, so size 8 gives " d double(8)".
    bf.append( " " ).append( columnName ).append( " double(" ).append( size ).append( ")" ).
      append(
        nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getLongVarCharDdl( String columnName, int size, boolean nullable,
                                   String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " longvarchar" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getDateDdl( String columnName, int size, boolean nullable,
                            String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " date" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getBitDdl( String columnName, int size, boolean nullable,
                           String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " bit" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getFloatDdl( String columnName, int size, boolean nullable,
                             String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " float" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getTimeDdl( String columnName, int size, boolean nullable,
                            String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " time" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getSmallIntDdl( String columnName, int size, boolean nullable,
                                String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " smallint" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getNumericDdl( String columnName, int size, boolean nullable,
                               String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    // The scale comes from the field, not a parameter. Size 10 called through the seven-argument
    // getFieldDDL with scale 2 gives numeric(10,2); through the six-argument one it gives
    // numeric(10,0).
    bf.append( " " ).append( columnName ).append( " numeric(" ).append( size ).append( "," ).append( scale ).append( ")" )
      .
      append(
        nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getBigIntDdl( String columnName, int size, boolean nullable,
                              String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " bigint" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getTinyIntDdl( String columnName, int size, boolean nullable,
                               String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " tinyint" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getTimeStampDdl( String columnName, int size, boolean nullable,
                                 String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    // The size becomes the timestamp precision, so size 6 gives " ts timestamp(6)".
    bf.append( " " ).append( columnName ).append( " timestamp(" ).append( size ).append(
      ")" ).append(
        nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getOtherDdl( String columnName, int size, boolean nullable,
                             String defaultValue, String desc )
  {
    StringBuffer bf = new StringBuffer( );
    bf.append( " " ).append( columnName ).append( " other" ).append(
      nullable ? "" : " not null " );
    if ( defaultValue != null )
      bf.append( " default '" ).append( defaultValue ).append( "'" );
    return bf.toString( );
  }

  public String getTabledDDL( String tableName, String tableType )
  {
    // Only "table", in any case, gives create table. Any other type, such as VIEW or SYSTEM TABLE,
    // gives create view. No parenthesis is added here, unlike getStartTableDDL. A null tableType
    // throws NullPointerException from compareToIgnoreCase.
    if ( tableType.compareToIgnoreCase( "table" ) == 0 )
      return "create table " + tableName + " ";
    else
      return "create view " + tableName + " ";

  }

  public String getTableEndedDDL( )
  {
    // Closes the parenthesis opened by getStartTableDDL and ends the line with the platform
    // separator, so tables collected in globalBuff sit on separate lines.
    return ");" + System.getProperty( "line.separator" );
  }

  public String getStartTableDDL( String table, String type )
  {
    // Same table or view choice as getTabledDDL, but it opens the column list, so ("client",
    // "TABLE") gives "create table client (".
    if ( type.compareToIgnoreCase( "table" ) == 0 )
      return "create table " + table + " (" ;
    else
      return "create view " + table + " (";
  }

  public String getFieldDDLSeparator( )
  {
    // Joined in order with the builders' leading spaces, the clauses give text like "create table
    // t ( a integer, b date);".
    return ",";
  }
}
