/*
 * Holds the description of a linked filter field: a field name, an identity type string, its
 * table, the linked table and a list of FilterField entries. Each value is set through the
 * constructor and can be changed later through setters.
 */
package com.talvalix.ai.fieldcalculator;

import java.util.List;

public class LinkedFilterField {
    /**
     * The two public constants "0" and "1" are for use by other classes; nothing in this class
     * reads them.
     */
    public static final String OBJECT_CODE_ID_TYPE = "0";
    public static final String CODE_ID_TYPE = "1";

    private String fieldName;
    private String identityTpe;
    private String tableName;
    private String linkedTableName;
    /**
     * The constructor stores the given list itself, and getFilterFields returns that same list, so
     * changes made through either reference show up in both; it is null when the constructor is
     * given null.
     */
    private List<FilterField> filterFields;

    public LinkedFilterField(String fieldName, String identityTpe,
            String tableName, String linkedTableName, List<FilterField> filtersfields) {
        this.fieldName = fieldName;
        this.identityTpe = identityTpe;
        this.tableName = tableName;
        this.linkedTableName = linkedTableName;
        this.filterFields = filtersfields;
    }

    public String getLinkedTableName() {
        return linkedTableName;
    }

    public void setLinkedTableName(String linkedTableName) {
        this.linkedTableName = linkedTableName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getIdentityTpe() {
        return identityTpe;
    }

    public void setIdentityTpe(String identityTpe) {
        this.identityTpe = identityTpe;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<FilterField> getFilterFields() {
        return filterFields;
    }

    public void setFilterFields(List<FilterField> filterFields) {
        this.filterFields = filterFields;
    }

}
