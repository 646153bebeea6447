/*
 * Declares a single method that returns a query string for renaming a field of a table, given the
 * field's type, size and default value.
 */
package com.talvalix.util;

public interface DataDefinitionObject {
	public String getRenameFieldQuery(String tableName, String oldFieldName, String newFieldName, int type, int size, boolean planned, String constraintName, String defaultValue) throws Exception;
}
