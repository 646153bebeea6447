/*
 * Declares the data-access contract over DataExpress datasets and a Database. It covers listing,
 * querying, counting, inserting, updating and deleting rows, reading table and view names, and
 * writing creation scripts through a DDLBuilder. Several operations come in two forms. One takes
 * SQL text, values and types plus a Database and returns a QueryExecutionContext. The other
 * accepts that context again with new values and returns a row count, ResultSet or DataSet.
 * Conditions are passed as LogicalTerm objects and table metadata as Table.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import brivavia.search.FindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;

/**
 * Every method is abstract and most declare Exception, so callers must handle checked failures
 * from nearly every operation.
 */
public interface Dao 
{

  public DataSet stat(String str, String str1, LogicalTerm logicalterm, Database database, 
                           String str2)throws Exception;

public List<String> getTables(Database database, Set<String> types,boolean withDetails)throws Exception;

 
  /**
   * The DDLBuilder decides the dialect of the generated script; DDLBuilderHsql is one builder that
   * produces HSQL column fragments.
   */
  public void generateDatabaseCreationScript(String destFilePath, Database database, DDLBuilder ddlBuilder)throws Exception;

  public String getCreateViewQueryString(JoinExpression joinexpression, String schemaName);

  /**
   * Varargs, so any number of datasets can be passed, including none.
   */
  public void saveChanges(DataSet... datasets)throws Exception;

/**
 * Returns a QueryExecutionContext that the executeUpdate overload taking a context can reuse with
 * new values.
 */
public QueryExecutionContext executeUpdate(String query,String[]values,String[]types,
                                String[]columnNames,String[]params,Database database)
throws Exception;

  public QueryDataSet createDataSet();

  public void executeDelete(Database database, String tableName)throws Exception;

  public void setFindModule(FindModule findmodule);

  public Database getDatabase();

  public DataSet list(DataSet inputDataset, String columnName, boolean isStretchMaxLength)throws Exception;

  public DataSet list(DataSet totaldataset, String columnName, String descriptor, String values,
                            String descriptor2, boolean isSortAscending)throws Exception;

  public void setDatabase(Database database);

  public String wrap(String text);


  /**
   * Reruns a delete held in an existing context with new column values and returns an int count
   * instead of a new context.
   */
  public int executeDelete(QueryExecutionContext querycontext, String columnNamesString[],String values[])throws Exception;

public QueryExecutionContext executeDelete(
                                String query,
                                String values[],
                                String types[],
                                Database database)
throws Exception;

  public String getQuerySelect(String tableName);

  public String getQuerySelect(String tableName,String[]columnNames);

  public String getQueryCondition(String columnNames[]);
  public String getQueryCondition(String columnName, String value);

  public ParameterRow getParameterRow(String[] columnNames, int[] dataTypes);

  public ParameterRow getParameterRow(Table table,String[] columnNames,String[] datatypes);

public ParameterRow getParameterRow(Table table,String columnNames[]);

/**
 * objectList is a raw List, so its element type is not checked at compile time.
 */
public void getDataWithKeyIn(DataSet dataset,List objectList, String columnNames,
                                String columnName[], boolean param) throws Exception;

/**
 * isPreserveQueryContext is passed through to the implementation; the returned context can be
 * handed to the context-based executeQuery overloads.
 */
public QueryExecutionContext executeQuery(DataSet dataset, LogicalTerm term, Table table,
                                String columnNames[],
                                                  boolean isPreserveQueryContext) throws Exception;

public QueryExecutionContext executeQuery(
                                                DataSet dataset,
                                                LogicalTerm term,
                                                Table table,
                                                boolean isPreserveQueryContext)
throws Exception;

public DataSet executeQuery(
                                QueryExecutionContext querycontext,
                                LogicalTerm term,
                                boolean isPreserveQueryContext)
throws Exception;

public QueryExecutionContext executeQuery(
                                String query,
                                String params[],
                                String types[],
                                String columnNames[],
                                Database database)
throws Exception;

  /**
   * Returns a plain JDBC ResultSet rather than a DataSet, so the caller works at the JDBC level.
   */
  public ResultSet executeQuery(
                                QueryExecutionContext querycontext,
                                String values[],
                                String types[],
                                Database database)
       throws Exception;



  public String getUpdateExpression(String columnNames[]);

  public String getIncrementUpdateExpression(String columnNames[]);

  public String getQueryCondition(String columnNames[], String[]values);


  public int executeUpdate(
                                LogicalTerm term,
                                String values[],
                                String columnNames[],
                                QueryExecutionContext querycontext)
throws Exception;

  public QueryExecutionContext executeUpdate(
                                LogicalTerm term,
                                String query,
                                String values[],
                                String types[],
                                Database database)
throws Exception;

  public QueryExecutionContext executeIncrementUpdate(
                                LogicalTerm term,
                                String query,
                                String values[],
                                String columnNames[],
                                Database database)
throws Exception;


  /**
   * Counterpart of the executeIncrementUpdate above it that returns a context; this form reruns
   * with that context and returns an int count.
   */
  public int executeIncrementUpdate(
                                LogicalTerm term,
                                String values[],
                                String columnNames[],
                                QueryExecutionContext querycontext)
throws Exception;


  public QueryExecutionContext executeInsert(
                                String query,
                                String values[],
                                String types[],
                                Database database)
throws Exception;

public DataSet list(DataSet totaldataset, String columnName, boolean isStretchMaxLength, int maxRows)
throws Exception;

  public DataSet list(DataSet inputDataset, String columnName, String columnNames,String descriptor,
                            String descriptorString, boolean isAscendingSort, int maxRows)throws Exception;

  public int executeInsert(
                                String values[],
                                String columnNames[],
                                QueryExecutionContext querycontext)
throws Exception;

  public int executeUpdate(
                                String values[],
                                String types[],
                                String columnNames[],
                                String params[],
                                QueryExecutionContext querycontext)
throws Exception;

  /**
   * Works on a raw JDBC Connection rather than a Database, unlike most other methods here.
   */
  public void updateParametre(String param,String value,Connection connection)
 throws Exception;
public void generateTableCreationScript(
                                String destFilePath,
                                Database database,
                                DDLBuilder ddlBuilder,String[]tableNameList)
throws Exception;

/**
 * Declares no checked exception, unlike the neighbouring executeUpdate forms, which throw
 * SQLException.
 */
public void executeQuery(QueryDataSet dataset,QueryDescriptor query,boolean replaceDataset);

/**
 * Takes no Database, so the implementation decides which database runs the statement; the next
 * overload names it explicitly.
 */
public void executeUpdate(String sql)throws SQLException;

public void executeUpdate(String sql,Database database)throws SQLException;

public void executeUpdate(QueryDataSet dataset,QueryDescriptor query,boolean runQueryImmediately)throws SQLException;

public QueryExecutionContext executeDelete(LogicalTerm term,String query,Database database)throws Exception;

public int count(String tableName,LogicalTerm condition,Database database)throws Exception;

/**
 * Same parameter shape as getTables, returning names as a list of strings.
 */
public List<String> getViews(Database database, Set<String> types,boolean withDetails)throws Exception;


}
