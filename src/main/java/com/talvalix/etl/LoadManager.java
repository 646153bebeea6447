/*
 * Contract between the import code and the strategy that moves rows into destination datasets.
 * initLoading tells whether a dataset's table loads, insert and update copy one row, finalizeLoad
 * and finalizeAllLoad run per table and for the whole set, and releaseSessionData drops a process
 * thread's cached state. Column mappings are keyed by process, source table and destination table.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ResolverListener;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;

public interface LoadManager {

	/**
	 * A processId starting with this prefix makes DefaultLoadManager take its datasets from the
	 * find module, named by the rest of the id.
	 */
	public static final String DEBEXCEL = "exl__";

    public EditListener getEditListener();

    public String[] getSourceColumns(String idProcess, String sourceTable, String destTable);

    public String[] getDestinationColumns(String idProcess, String sourceTable, String destTable);

    public boolean isUpdatable(String tableName);

    public void setSourceColumns(String idProcess, String sourceTable,   String destTable ,String [] srccols);

    public void setDestinationColumns(String idProcess,   String sourceTable, String destTable,String [] destcols );

    public ResolverListener getResolverListener();

    public void insert(DataSet src, DataSet dest) throws Exception;

    public void update(DataSet src, DataSet dest) throws Exception;

    public boolean initLoading(DataSet ds);

    public void finalizeLoad(DataSet src, DataSet dest) throws Exception;

    public void finalizeAllLoad(QueryDataSet[] dest) throws Exception;

    public boolean prepareLoad();

    public void setUpdatable(String tableName,boolean updatable);

    public void releaseSessionData(String processId, String threadId, Object context);

    public QueryDataSet getResolveDataSet(String processId, String threadId, String tableName, Object context,Database database);

   public QueryDataSet getResolveDataSet(String processId, String threadId, String tableName, Object context);
}
