/*
 * Adds to DataSetProvider a lookup returning a QueryDataSet for a query and a find module.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

import brivavia.search.LocalFindModule;

public interface WebDataSetProvider extends DataSetProvider {
    public QueryDataSet getDataSet(String query, LocalFindModule flm);
}
