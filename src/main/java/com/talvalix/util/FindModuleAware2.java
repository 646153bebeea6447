/*
 * Adds a setter for a LocalFindModule to the inherited getter.
 */
package com.talvalix.util;

import brivavia.search.LocalFindModule;

public interface FindModuleAware2 extends FindModuleAware
{
	public void setFindModule(LocalFindModule fm);
}
