/*
 * Holds a public DDL statement for the etat table with a two-character code, and constants that
 * spell each column exactly as the statement does.
 */
package brivavia.security;

public class FState {
	public static final String query = "create table etat("+
	"code char(2) primary key,"+
	"libelle char(30), "+
	"code_operation integer,"+
	"code_code_libelle_etat_precedent char(2), "+
	"memo_description TEXT)";
	public static final String CODE = "code";

	
	public static final String LIBELLE = "libelle";

	
	public static final String CODE_OPERATION = "code_operation";

	
	public static final String ETAT_PRECEDENT = "code_code_libelle_etat_precedent";

	
	public static final String MEMO_DESCRIPTION = "memo_description";

}
