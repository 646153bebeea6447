/*
 * Implements TestCase with a step that does nothing and returns true whatever the arguments.
 */
package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class TestCaseAdapter implements TestCase
{

  @Override
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    // par defaut pas de probleme
    return true;
  }

}
