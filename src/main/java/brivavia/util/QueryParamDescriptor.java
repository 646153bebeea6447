/*
 * Holds a query string with its ordered parameter values, a logical term and grouping criteria.
 */
package brivavia.util;

import java.util.ArrayList;
import java.util.List;

import brivavia.search.LogicalTerm;

class QueryParamDescriptor {
    String queryString;
    List<String> queryParameters = new ArrayList<String>();
    LogicalTerm lt;
    String[] groupCriteria;

    void add(String param) {
        queryParameters.add(param);
    }
}
