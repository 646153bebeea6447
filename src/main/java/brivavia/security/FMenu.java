/*
 * Holds DDL for the MENU table and the names of a menu's fields.
 */
package brivavia.security;

public class FMenu {

	String query = "CREATE TABLE MENU " + 
		"  (CODE INTEGER PRIMARY KEY, " + 
		"LIBELLE CHAR(30) ," +
		"CODEPERE INTEGER , " +
		"CODEOPERATION INTEGER " +
		")";
	
  
  public static final String CODE = "code";

  public static final String LIBELLE = "libelle";

  public static final String DESCRIPTION = "memo_description";

  /**
   * Uses the same code_code_libelle_ naming as the links in FEtat.
   */
  public static final String CODE_PERE =  "code_code_libelle_menu_pere" ;

	/**
	 * Same name as FDroit.CODE_OPERATION.
	 */
	public static final String CODE_OPERATION = "operation";

	
}
