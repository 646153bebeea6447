package com.talvalix.util.ffiles;

/**
 * Donnees matérialisant les differences entre les Test-files.</br>
 * CodeName: tested_table_name;</br>
 */
public class Fdifferencedata {


    /**
     * CodeName= actual_value
     */
    public static final String Actual_value = "actual_value";

    /**
     * CodeName= column_name
     */
    public static final String Column_name = "column_name";

    /**
     * CodeName= expected_Value
     */
    public static final String Expected_value = "expected_Value";

    /**
     * CodeName= row_id
     */
    public static final String Row_id = "row_id";

    /**
     * CodeName= row_number
     */
    public static final String Row_number = "row_number";

    /**
     * CodeName= tested_table_name
     */
    public static final String Table_name = "tested_table_name";

    /**
     * CodeName= code
     */
    public static final String Code = "code";

    /**
     * CodeName= test_id
     */
    public static final String Test_id = "test_id";

    /**
     * <b>CodeName</b>=tested_table_name
     */
    public final static String Tested_table_name = "tested_table_name";
}
