/*
 * Extends IDataSetFacade with value-object operations: write a ValueObject's listed columns to the
 * dataset or straight to SQL when force_sql is set, refresh it, insert it, and fetch one by string
 * key, int key or without a key.
 */
package com.talvalix.util;

public interface ITableDao extends brivavia.util.IDataSetFacade
{
    public void updateDataSet(ValueObject vo, String[] columns, boolean force_sql) throws Exception;
    public  void updateVo(ValueObject vo, String[] columns) throws Exception;
    public void insert(ValueObject vo, String[] columns, boolean force_sql) throws Exception;
    public ValueObject getValueObject(String key_values,	String[] columns) throws Exception;
    public ValueObject getValueObject(int key_values, String[] columns) throws Exception;
    public ValueObject getValueObject(String[] columns)throws Exception;
}
