/*
 * Supplies the package's data module as the find module whenever this provider is asked for one.
 */
package com.talvalix.test;

import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;

class MyFindModuleProvider extends FindModuleProvider
{

  @Override
  public FindModule getDataModule()
  {
    return MainDataModule.getDataModule();
  }
}
