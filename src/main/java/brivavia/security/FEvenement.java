/*
 * Holds DDL for the EVENEMENT table and field names for an event's code, session, operation,
 * tuple, date, description and signature.
 */
package brivavia.security;

public class FEvenement {
	String query = "CREATE TABLE EVENEMENT  " + 
	"(CODE INTEGER PRIMARY KEY ,  CODESESSION INTEGER NOT NULL,   " +
	"CODEOPERATION INTEGER NOT NULL,   CODETUPLE CHAR(13),   " +
	"DATEEvent CHAR(40),   " +
	"DESCRIPTION CHAR(100),   " +
	"SIGNATURE CHAR(12) NOT NULL)";
	
	public static final String CODE = "code";

	public static final String CODE_SESSION = "code_session";

	public static final String CODE_OPERATION = "code_operation";

	public static final String CODETUPLE = "code_tuple";
	
	public static final String DATE_EVENT = "date_event";
	
	public static final String DESCRIPTION = "description";
	
	/**
	 * Lowercase, unlike FListenable.SIGNATURE.
	 */
	public static final String SIGNATURE = "signature";
	
}
