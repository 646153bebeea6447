/*
 * Builds a ViewResolver and sets the given JDataStore database on it.
 */
package brivavia.search;

import com.borland.dx.sql.dataset.Database;

public class SecureviewResolver extends ViewResolver
{
	public SecureviewResolver( Database db, String tn)
	{
		super();
		setDatabase( db);
	}
}
