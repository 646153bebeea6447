/*
 * Adds a getResolveDataSet overload with a trailing type string, which DefaultLoadManager treats
 * as the import type.
 */
package com.talvalix.etl;

import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;

public interface BasicLoadManager extends LoadManager{

    public QueryDataSet getResolveDataSet(String processId,String threadId,String tableName,Object context,Database database,String type);
}
