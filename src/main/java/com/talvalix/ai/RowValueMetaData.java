/*
 * Describes a table behind row values: name, key and candidate keys, columns by name or index,
 * data type, operation and closing date fields, and history setup for a new row.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.Column;

public interface RowValueMetaData {
    public String getTableName();
    public String getKeyField()  ;
    public String[] getCandidatesKeys() throws Exception;
    public Column getColumn(String colName);
    public Column getColumn(int colIndex);
    public int getColumnCount();
    public String getTableDataType() ;

    public String getOperationDateField() throws Exception;
    public String getClotureDateField() throws Exception;
    public void initHistory(DataRowValue newRowValue) throws Exception ;
}
