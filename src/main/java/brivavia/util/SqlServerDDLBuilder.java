/*
 * Builds SQL Server column and table DDL text from JDBC type codes and writes finished DDL to .sql
 * files. getFieldDDL dispatches on the java.sql.Types code to one per-type builder, and each
 * builder returns a fragment made of the column name, the SQL Server type, an optional quoted
 * default and an optional not null clause. Table DDL passed to saveTableDdl is either written at
 * once to its own file or, when per-table files are off (the default), appended to a shared buffer
 * that saveDdl later writes as one file and then empties. The start, end and separator methods
 * give the text that opens, closes and joins the column fragments of a table statement.
 */
package brivavia.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class SqlServerDDLBuilder extends DefaultDDLBuilder {
    /**
     * Platform line separator, used by main to end each line of the demo output.
     */
    String sep=new String(System.getProperty("line.separator"));
    
    /**
     * The name is the table name plus ".sql", resolved against the working directory; e.g. table
     * "orders" is written to "orders.sql".
     */
    @Override
    public String getFileName(String table) {
        return table+".sql";
    }

    /**
     * Holds the DDL of every table saved while per-table files are off, in save order, until
     * saveDdl writes it out and clears it.
     */
    StringBuffer globalBuff = new StringBuffer();
    @Override
    public void saveTableDdl(StringBuffer bf,String table) throws FileNotFoundException {
        // In single-file mode nothing reaches disk here; the text waits in globalBuff until
        // saveDdl is called, so saveDdl must follow the last saveTableDdl.
        if(!useNewFilePerTable)
            globalBuff.append(bf.toString());
        else {
            String file=getFileName(table);            
            // FileOutputStream replaces any existing file of that name and throws
            // FileNotFoundException when the file cannot be created or opened.
            PrintWriter pw = new PrintWriter(new FileOutputStream(file));
            pw.println(bf.toString());
            pw.close();        
        }  
    }

    
    @Override
    public void saveDdl(String databaseFile) throws FileNotFoundException {
        // In per-table mode each table was already written by saveTableDdl, so databaseFile is not
        // created at all.
        if(useNewFilePerTable)
            return;
        PrintWriter pw = new PrintWriter(new FileOutputStream(databaseFile));
        pw.println(globalBuff.toString());
        // Emptying the buffer after writing lets the same builder collect a new set of tables
        // without repeating the ones already saved.
        globalBuff.setLength(0);
        pw.close();
    }
    /**
     * Selects between the two save modes: false collects everything for saveDdl, true writes one
     * file per table.
     */
    private boolean useNewFilePerTable=false;
    @Override
    public boolean isUseNewFilePerTable() {
        return useNewFilePerTable;
    }
    @Override
    public void setUseNewFilePerTable(boolean useNewFilePerTable) {
        this.useNewFilePerTable = useNewFilePerTable;
    } 
    @Override
    public String getFieldDDL(String columnName,
                       int sqlType,
                       int size, 
                       boolean nullable,
            String defaultValue,String desc) {
        // Each branch passes the same arguments to the builder for that type; among those
        // builders, only the char, varchar and decimal ones use size.
        if(sqlType==java.sql.Types.CHAR) 
            return getCharDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.VARCHAR)
            return getVarcharDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.INTEGER)
             return getIntegerDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.DOUBLE)
              return getDoubleDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.LONGVARCHAR)
              return getLongVarCharDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.DATE)
                return getDateDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.BIT)
                return getBitDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.FLOAT)
                return getFloatDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.TIME)
            return getTimeDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.SMALLINT)
            return getSmallIntDdl(columnName,size,nullable,defaultValue,desc) ; 
        if(sqlType==java.sql.Types.NUMERIC || sqlType==java.sql.Types.DECIMAL)
            return getNumericDdl(columnName,size,nullable,defaultValue,desc) ; 
        if(sqlType==java.sql.Types.BIGINT)
            return getBigIntDdl(columnName,size,nullable,defaultValue,desc) ; 
        if(sqlType==java.sql.Types.TINYINT)
            return getTinyIntDdl(columnName,size,nullable,defaultValue,desc) ;
        if(sqlType==java.sql.Types.OTHER)
            return getOtherDdl(columnName,size,nullable,defaultValue,desc) ;
        // Type code 11 is routed to the timestamp builder together with Types.TIMESTAMP.
        if(sqlType==java.sql.Types.TIMESTAMP || sqlType==11 )
            return getTimeStampDdl(columnName,size,nullable,defaultValue,desc) ;
        // Codes with no branch yield a placeholder instead of an exception, e.g. column "photo"
        // with Types.BLOB (2004) gives "unknow_ddl_photo_2004".
        return "unknow_ddl_"+columnName+"_"+sqlType;
            
    }
    @Override
    public String getCharDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        // Traced with main's call ("colCHAR", size 10, not nullable, default "code"): " colCHAR
        // char(10)", then " default 'code'", then " not null ", giving " colCHAR char(10) default
        // 'code' not null ".
        bf.append(" ").append(columnName).append(" char(").append(size).append(")");
        // A null or blank default adds no default clause; any other value is inserted exactly as
        // given between single quotes.
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        // Nullable columns get no null clause at all; only non-nullable ones get " not null "
        // appended.
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getVarcharDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        
        // Size is written unchanged, so the size 0 that main passes gives "varchar(0)".
        bf.append(" ").append(columnName).append(" varchar(").append(size).append(")");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getIntegerDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        // The default stays in quotes even for numeric types, e.g. column "n" with default "5"
        // gives " n int  default '5'".
        bf.append(" ").append(columnName).append(" int ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getDoubleDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        // Types.DOUBLE maps to float(53) and Types.FLOAT to float (24) further down; in both
        // builders the size argument is ignored.
        bf.append(" ").append(columnName).append(" float(53) ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getLongVarCharDdl(String columnName,
            int size,boolean nullable,String defaultValue,String desc)
    {
        StringBuffer bf = new StringBuffer();
        // Long text maps to varchar(max), so the size argument plays no part.
        bf.append(" ").append(columnName).append(" varchar(max)");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getDateDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" date ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getBitDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" bit ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getFloatDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" float (24) ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getTimeDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" time ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getSmallIntDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" smallint ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getNumericDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        // Scale comes from a field rather than from the arguments, so every decimal column built
        // while that field holds one value gets the same scale.
        StringBuffer bf = new StringBuffer();
        // Precision and scale are written, e.g. "decimal(10,2)". Size 0 yields "decimal(0,0)".
        bf.append(" ").append(columnName).append(" decimal(").append(size).append(",").append(scale).append(")");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getBigIntDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" bigint ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
    @Override
    public String getTinyIntDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        bf.append(" ").append(columnName).append(" tinyint ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
   @Override
    public String getTimeStampDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
        StringBuffer bf = new StringBuffer();
        // Timestamps get the type "datetime2", so the time-of-day part is kept by this mapping.
        bf.append(" ").append(columnName).append(" datetime2 ");
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
        bf.append(nullable?"":" not null ");
        return bf.toString();
    }
   @Override
    public String getOtherDdl(String columnName,int size,boolean nullable,String defaultValue,String desc){
       StringBuffer bf=new StringBuffer();
       // Here the not null clause is appended before the default clause, the reverse of the order
       // used by the other builders.
       bf.append(" ").append(columnName).append(" other").append(nullable?"":" not null ");         
        if(!estVide(defaultValue))
            bf.append(" default '").append(defaultValue).append("'");
       return bf.toString();
    }

   @Override
    public String getTabledDDL(String tableName,String tableType){
       // Any type other than "table", compared ignoring case, produces a view statement; a null
       // tableType throws NullPointerException.
       if(tableType.compareToIgnoreCase("table")==0)
           return "create table "+tableName+" ";
       else
           return "create view "+tableName+" ";
    }

   @Override
    public String getTableEndedDDL(){
        // Closes the column list opened by getStartTableDDL and ends the statement with the
        // platform line separator.
        return ");"+System.getProperty("line.separator");
    }
   @Override
    public String getStartTableDDL(String table, String type) {
        // Same table-or-view rule as getTabledDDL, but this variant also opens the parenthesis
        // that getTableEndedDDL closes.
        if(type.compareToIgnoreCase("table")==0)
            return "create table "+table+" (";
        else
            return "create view "+table+" (";        
    }
   @Override
    public String getFieldDDLSeparator() {
        return ",";
    }
    public static void main(String[] arg){
        // This demo writes sqlserverddl.sql to the working directory.
        SqlServerDDLBuilder ddlderby=new SqlServerDDLBuilder();
        ddlderby=new SqlServerDDLBuilder();
        // The demo header comes from getTabledDDL, so its column list is framed by the braces
        // written here, not by the parentheses of getStartTableDDL and getTableEndedDDL.
        String chapeau=new String(ddlderby.getTabledDDL("table1","table").concat(" { ").concat(ddlderby.sep));
        String result=new String("");
        File fichier=new File("sqlserverddl.sql");
        FileWriter fw = null;
        try 
        {
            fw = new FileWriter(fichier);
            fw.write(chapeau);
            // Only this char column is non-nullable and has a default; every later call passes
            // size 0, nullable and an empty default, so those lines show just the bare type
            // mapping.
            result="       ".concat(ddlderby.getFieldDDL("colCHAR",java.sql.Types.CHAR,10,false,"code",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colVARChar",java.sql.Types.VARCHAR,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colINTEGER",java.sql.Types.INTEGER,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colDOUBLE",java.sql.Types.DOUBLE,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colLONGVARCHAR",java.sql.Types.LONGVARCHAR,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colDATE",java.sql.Types.DATE,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colBIT",java.sql.Types.BIT,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colFLOAT",java.sql.Types.FLOAT,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colTIME",java.sql.Types.TIME,0,true,"",""));           
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colSMALLINT",java.sql.Types.SMALLINT,0,true,"",""));            
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colNUMERIC",java.sql.Types.NUMERIC,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colBIGINT",java.sql.Types.BIGINT,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colTINYINT",java.sql.Types.TINYINT,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colTIMESTAMP",java.sql.Types.TIMESTAMP,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);
            result="       ".concat(ddlderby.getFieldDDL("colOTHER",java.sql.Types.OTHER,0,true,"",""));
            fw.write(result);
            fw.write(ddlderby.sep);           
            fw.write("}");
        } 
        catch (IOException e) 
        {
                 e.printStackTrace();
        }
        finally
        {
            // fw stays null when the FileWriter constructor failed, so close runs only on a writer
            // that was actually opened.
            if(fw!=null)
            {
                try 
                {
                    fw.close();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
             }
         }
    }
  /**
   * True when the value is null or contains only whitespace.
   */
  private boolean estVide(String defaultValue) {
    return (defaultValue==null || defaultValue.trim().length()==0);
  }
}
