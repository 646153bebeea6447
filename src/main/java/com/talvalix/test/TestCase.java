/*
 * Defines the single step a test runner calls: given a find module, parameters and datasets, it
 * returns whether the step succeeded.
 */
package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public interface TestCase
{
  public boolean test(LocalFindModule lfm,Map params,DataSetMap ...data) throws Exception;
}
