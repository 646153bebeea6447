/*
 * Builds a find module from a property map by passing its appliuser, applipassword and
 * datadescriptor entries to MainClass, with null as the first argument.
 */
package com.talvalix.test;

import InterGest.util.DataDescriptor;

import java.util.Map;

import brivavia.search.FindModuleProviderOnDescriptor;
import brivavia.search.LocalFindModule;

public class SimpleFindModuleOnPropertyDescriptor implements FindModuleProviderOnDescriptor
{

  @Override
  public LocalFindModule getFindModule(Map p) throws Exception
  {
    return MainClass.getFindModule(null, (String) p.get("appliuser"), (String) p.get("applipassword"),
            (DataDescriptor) p.get("datadescriptor"));    
  }
}
