/*
 * Declares the data-access contract for this package by redeclaring Dao's query, update and delete
 * operations with @Override; it adds no method of its own, so implementers get exactly those
 * signatures.
 */
package com.talvalix.trees;

import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.SQLException;

import brivavia.search.LogicalTerm;
import brivavia.util.Dao;
import brivavia.util.QueryExecutionContext;

public interface MyDao  extends Dao{

    @Override
    public void executeQuery(QueryDataSet dataSet, QueryDescriptor descriptor, boolean generateCriteria);


    @Override
    public void executeUpdate(String sql) throws SQLException;


    @Override
    public void executeUpdate(String sql, Database database) throws SQLException;

    @Override
    public void executeUpdate(QueryDataSet dataSet, QueryDescriptor descriptor, boolean generateCriteria) throws SQLException;


    @Override
    public QueryExecutionContext executeDelete(LogicalTerm aCriteria, String aFrom, Database database) throws Exception;
}
