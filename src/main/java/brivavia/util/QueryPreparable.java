/*
 * Prepares a query execution, grouped or not and optionally with a fetch size, then finalizes it
 * from the resulting state.
 */
package brivavia.util;

public interface QueryPreparable {

    DataSetState prepareQueryExecution(boolean estGroupe) throws Exception;

    void finilizeQueryExecution(DataSetState resultDsState) throws Exception;

    DataSetState prepareQueryExecution( boolean estGroupe , int fetchSize) throws Exception;
}
