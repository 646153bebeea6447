/*
 * Holds one recorded difference between an expected and an actual value for a column and row of a
 * tested table, plus a code and a test id. It can be filled from fields, read from the current row
 * of a DataSet, or written back into one. Both DataSet paths use the same column keys, so a record
 * read by the DataSet constructor and written by updateDataSet maps each value to the same column.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

public class DifferenceData implements IDifferenceData 
{

    private String code;
    private String tableName;
    private String columnName;
    private int rowNumber;
    private String rowId;
    private String testId;
    private String expectedValue;
    private String actualValue;

    public String getCode() {
        return code;
    }

    public void setCode(String value) throws Exception {
        code = value;
    }

    public String getTestedTableName() {
        return tableName;
    }

    public void setTestedTableName(String value) throws Exception {
        tableName = value;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String value) throws Exception {
        columnName = value;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int value) throws Exception {
        rowNumber = value;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String value) throws Exception {
        rowId = value;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String value) throws Exception {
        testId = value;
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String value) throws Exception {
        expectedValue = value;
    }

    public String getActualValue() {
        return actualValue;
    }

      /**
       * Leaves code and testId null, so updateDataSet writes null for them unless they are set
       * afterwards.
       */
      public DifferenceData(String colunmName,int row,String id,String expectedValue,String actualValue,String tableName)
      {
         this.columnName=colunmName;
         this.rowNumber=row;
         this.rowId=id;
         this.expectedValue=expectedValue;
         this.actualValue=actualValue;
         this.tableName=tableName;
      }
    public void setActualValue(String value) throws Exception {
        actualValue = value;
    }
    /**
     * Reads only the row the DataSet is currently positioned on. The key expected_Value is spelled
     * with a capital V here and in updateDataSet, so the two stay matched.
     */
    public DifferenceData(DataSet ds) throws Exception {
       code=ds.getString("code");
       tableName=ds.getString("tested_table_name");
       columnName=ds.getString("column_name");
       rowNumber=ds.getInt("row_number");
       rowId=ds.getString("row_id");
       testId=ds.getString("test_id");
       expectedValue=ds.getString("expected_Value");
       actualValue=ds.getString("actual_value");
    }
    /**
     * Overwrites the current row of ds. ds must also be an IBDDataSet because row_number is
     * written through that cast; any other DataSet fails with a ClassCastException after code,
     * tested_table_name and column_name are already set.
     */
    public void updateDataSet(DataSet ds) throws Exception {
    ds.setString("code",getCode());
    ds.setString("tested_table_name",getTestedTableName());
    ds.setString("column_name",getColumnName());
    ((IBDDataSet)ds).setInt(true,"row_number",getRowNumber());
    ds.setString("row_id",getRowId());
    ds.setString("test_id",getTestId());
    ds.setString("expected_Value",getExpectedValue());
    ds.setString("actual_value",getActualValue());
  }




}
