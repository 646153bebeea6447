/*
 * Lets an object accept a history entry given as a row value object.
 */
package com.talvalix.ai;

public interface HistorisableData {
    public void addHistory( RowValueObject row) throws Exception;
}
