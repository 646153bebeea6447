/*
 * Validation state codes as distinct bit values 1, 2 and 4, plus the default validation column
 * name and the value that marks a row valid.
 */
package brivavia.util;

public class ValidableState
{
public static final int UNKNOWN=1;
public static final int VALIDABLE=2;
public static final int NON_VALIDABLE=4;
public static final String VALID_COLUMN_NAME="valide";
public static final String VALIDE="-1";
}
