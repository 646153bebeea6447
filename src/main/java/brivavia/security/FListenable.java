/*
 * Audit field names for modification date, last updater, creator, creation date and signature;
 * interface fields are static and final.
 */
package brivavia.security;

public interface FListenable {
	public String LAST_MODIFIED_DATE = "date_derniere_maj";
	public String LAST_UPDATER = "code_modificateur";
	public String CREATOR = "code_createur";
	public String CREATION_DATE = "date_creation";
	public String SIGNATURE = "SIGNATURE";
}
