/*
 * Attaches a detail row value under a detail table and field name.
 */
package com.talvalix.ai;

public interface LinkableData {
    public void addDetail(String detailTable, String detailField,DataRowValue detail);
}
