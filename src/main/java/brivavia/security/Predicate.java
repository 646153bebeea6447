/*
 * Condition set up from a parameter map and evaluated alone or against a data source.
 */
package brivavia.security;

import java.util.Map;

public interface Predicate {


    public boolean isTrue() throws Exception;

    public boolean isTrue(Object dataSource) throws Exception;

    public void init(Map confParams) throws Exception;
}
