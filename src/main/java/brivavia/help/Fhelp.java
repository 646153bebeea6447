/*
 * Groups string constants naming help keys: code, category code, table name, column name and the
 * help memo field.
 */
package brivavia.help;

public class Fhelp {
	
public static final String CODE = "CODE";
public static final String CODE_CATEGORIE = "CODE_CATEGORIE";
public static final String TABLENAME = "TABLENAME";
public static final String COLUMN_NAME = "COLUMN_NAME";
public static final String HELP = "MEMO_HELP";


}
