/*
 * Hooks called with the period bounds, table name and filters around the opening or closing of a
 * period; only the before hooks declare exceptions.
 */
package brivavia.security;

public interface OuvertureClotureListener {

	public void beforeCloture(String debut, String fin, String tableName,
			String filtres) throws Exception;

	public void afterCloture(String debut, String fin, String tableName,
			String filtres);

	public void beforeOuverture(String debut, String fin, String tableName,
			String filtres) throws Exception;

	public void afterOuverture(String debut, String fin, String tableName,
			String filtres);

}
