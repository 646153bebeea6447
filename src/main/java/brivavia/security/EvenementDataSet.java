/*
 * Sets up a query dataset for the evenement table through the find module, keyed on code with
 * category -8, with an edit listener and a resolver on the module's database.
 */
package brivavia.security;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;

public class EvenementDataSet extends QueryDataSet {
	public static int CODE_CATEGORIE = -8;

	public EvenementDataSet() throws Exception
	{
		// Throws ClassCastException if the provider's module is not a LocalFindModule.
		this((LocalFindModule)FindModuleProvider.getFindModule());
	}

	public EvenementDataSet(LocalFindModule lfm) throws Exception {
		super();
		try {
			lfm.setEditors(this, "evenement", "code",
					"-1", CODE_CATEGORIE);
			// Always read-only, unlike DroitDataSet, whatever the module's read-only flag says.
			this.setEditable(false);
			DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);

			UpdaterEditListener iel = new UpdaterEditListener(keys, lfm,
					CODE_CATEGORIE);
			addEditListener(iel);
			QueryResolver qr = new QueryResolver();
			qr.setDatabase(lfm.getDatabase());
			qr.setUpdateMode(2);
			setResolver(qr);
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
	}
}
