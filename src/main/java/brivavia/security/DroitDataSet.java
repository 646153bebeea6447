/*
 * Sets up a query dataset for the droit table through the find module, with an edit listener and a
 * resolver on the module's database. Category -6 is shared by the editor setup, the key provider
 * and the listener.
 */
package brivavia.security;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;

public class DroitDataSet extends QueryDataSet {
	public static int CODE_CATEGORIE = -6;
	
	public DroitDataSet() throws Exception
	{
		// Throws ClassCastException if the provider's module is not a LocalFindModule.
		this((LocalFindModule)FindModuleProvider.getFindModule());
	}

	public DroitDataSet(LocalFindModule lfm) throws Exception {
		super();
		try {
			lfm.setEditors(this, "droit", FDroit.CODE_GROUPE, "-1",
					CODE_CATEGORIE, true);
			// A read-only module gives a non-editable dataset.
			this.setEditable(!lfm.getReadOnly());
			UpdaterEditListener iel = new UpdaterEditListener(
					new DistributedKeyProvider(CODE_CATEGORIE), lfm, CODE_CATEGORIE);
			addEditListener(iel);
			QueryResolver qr = new QueryResolver();
			qr.setDatabase(lfm.getDatabase());
			qr.setUpdateMode(2);
			setResolver(qr);
		} catch (Exception exp) {
			// Failures are printed, then rethrown unchanged.
			exp.printStackTrace();
			throw exp;
		}
	}
}
