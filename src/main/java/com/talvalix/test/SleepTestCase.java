/*
 * Pauses the calling thread for a random time under one second and reports success in every case,
 * even when the sleep is interrupted.
 */
package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class SleepTestCase implements TestCase
{

  public SleepTestCase()
  {
  }

  @Override
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
  {
    try
    {
      Thread.sleep((long) (Math.random() * 1000));
    } catch (Exception e)
    {
    }

    return true;
  }
}
