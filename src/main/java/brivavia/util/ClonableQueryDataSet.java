/*
 * Contract for objects that initialise themselves from a given QueryDataSet and may throw any
 * exception while doing so.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

public interface ClonableQueryDataSet {
	public void init(QueryDataSet qds) throws Exception;
}
