/*
 * Mutable holder that carries the JDBC statement, database, table, dataset, logical term and a
 * count through query execution. The accessors store and return values as given, with no checks,
 * so each caller is responsible for filling the parts it needs before use.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;

import java.sql.Statement;

import brivavia.search.LogicalTerm;
import brivavia.search.Table;

public class JdbcQueryExecutionContext
		implements QueryExecutionContext {
						
	public int count(){return nn;}
	public void setCount(int count){nn=count;}
	
	public Database getDatabase(){return database;}
	public void setDatabase(Database db){database=db;}
	public java.sql.Statement getStatement()
	{
		return st;
	}
		public Table getTable()
		{return t;}
			public void setTable(Table table)
		{this.t=table;}
	public void setStatement(java.sql.Statement stat)
	{
		this.st=stat;
	}
	public DataSet getDataSet(){return ds;}
	public void setDataSet(DataSet data){this.ds=data;}
	
	public void setLogicalTerm(LogicalTerm lt)
	{
		lterm=lt;
	}
	public LogicalTerm getLogicalTerm(){return lterm;}
	/**
	 * The count stays 0 until setCount is called.
	 */
	private int nn=0;
	private Database database;
	java.sql.Statement st;
	Table t;
	DataSet ds;
	LogicalTerm lterm;
	
	
}
