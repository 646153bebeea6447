package com.talvalix.test;

import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;

/**
 * Connecteur par defaut vers un Module de base de donnees.
 */
public class DefaultFindModuleProvider extends
		FindModuleProvider {

	@Override
	public FindModule getDataModule() {
		try {
			// Any failure to get the module is printed and turned into null, so callers must
			// handle null.
			return MainClass.getFindModule();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
