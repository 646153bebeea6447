/*
 * Value object for one reported difference. It records the code, tested table, column, row number
 * and row id, and test id, plus the expected and actual values as strings. Every setter may throw.
 */
package brivavia.util;

import com.talvalix.util.ValueObject;

public interface IDifferenceData extends ValueObject {

    public String getCode();
    

    public void setCode(String code)
        throws Exception;

    public String getTestedTableName();

    public void setTestedTableName(String testedTableName)
        throws Exception;

    public String getColumnName();

    public void setColumnName(String columnName)
        throws Exception;

    public int getRowNumber();

    public void setRowNumber(int rowNumber)
        throws Exception;

    public String getRowId();

    public void setRowId(String rowId)
            throws Exception ;

    public String getTestId();

    public void setTestId(String testId)
        throws Exception;

    public String getExpectedValue();

    public void setExpectedValue(String expectedValue)
        throws Exception;

    public String getActualValue();

    public void setActualValue(String actualValue)
        throws Exception;

}
