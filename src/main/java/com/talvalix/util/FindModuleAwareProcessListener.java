/*
 * Lets a process listener receive the LocalFindModule it should use.
 */
package com.talvalix.util;

import brivavia.search.LocalFindModule;

public interface FindModuleAwareProcessListener
{
	public void setFindModule(LocalFindModule fm);
}
