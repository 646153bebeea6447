/*
 * Gives access to the FindModule that an implementing object uses.
 */
package com.talvalix.util;

import brivavia.search.FindModule;

public interface FindModuleAware
{
	public FindModule getFindModule();
}
