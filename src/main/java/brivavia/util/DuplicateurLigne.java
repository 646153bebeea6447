/*
 * Menu action that inserts a row in the find module's current dataset and fills it through
 * dittoRow, while putting back the code value the new row held right after insertion.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class DuplicateurLigne extends TraitementAdapter implements ActionListener {
	boolean debug = true;
	
	static Hashtable patterns;
	public DuplicateurLigne() {
		setLibelle(Dictionnary.getString("dupliquer_la_ligne_courante"));
	}

	/**
	 * Takes the find module from FindModuleProvider on first use. The new row's code is saved
	 * before dittoRow(true) so it can be written back over the copied value.
	 */
	public void doAction(ActionEvent e) {
		if(fm == null) {
			fm = (LocalFindModule) FindModuleProvider.getFindModule();
		}
			try {
				DataSet ds = fm.getCurrentDataset();
				ds.insertRow(false);
				int cod = 0;
				String code = null;
				Variant v = new Variant();
				ds.getVariant("code",v);	
				// conserve le code initialise de la nouvelle ligne apres la copie
				try {
					ds.dittoRow(true);			
					if (!v.isAssignedNull() || v.isNull()) {
						ds.setVariant("code", v);
					}	
				} catch (Exception exp0) {
					exp0.printStackTrace();
					notifyError(" Erreur! ", exp0);
				}				
			} catch (Exception exp) {
				notifyError(" Erreur! ", exp);
			}
	}
	
	public void actionPerformed(ActionEvent e) {
		doAction(e);
	}
}
