/*
 * Sets up a query data set for the operation category (code -12). The find module configures its
 * editors and read-only state, an edit listener fed by a distributed key provider watches edits,
 * and a query resolver on the module's database saves the changes.
 */
package brivavia.security;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;

@SuppressWarnings("serial")
public class OperationDataSet extends QueryDataSet {
	public static int CODE_CATEGORIE = -12;

	public OperationDataSet(LocalFindModule lfm) throws Exception {
		try {
			lfm.setEditors(this, "operation", "code", "-1", CODE_CATEGORIE);
			this.setEditable(!lfm.getReadOnly());
			DistributedKeyProvider keys = new DistributedKeyProvider(
					CODE_CATEGORIE);
			UpdaterEditListener iel = new UpdaterEditListener(keys, lfm,
					CODE_CATEGORIE);
			this.addEditListener(iel);
			QueryResolver qr = new QueryResolver();
			qr.setDatabase(lfm.getDatabase());
			qr.setUpdateMode(2);
			this.setResolver(qr);
		} catch (Exception exp) {
			// Prints the failure and rethrows it, so construction still fails for the caller.
			exp.printStackTrace();
			throw exp;
		}
	}

	public OperationDataSet() throws Exception {
		this((LocalFindModule) FindModuleProvider.getFindModule());
	}
}
