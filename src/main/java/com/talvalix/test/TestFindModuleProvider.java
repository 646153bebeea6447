/*
 * Declares one hook that yields a LocalFindModule from four string arguments and may throw any
 * exception.
 */
package com.talvalix.test;

import brivavia.search.LocalFindModule;

public interface TestFindModuleProvider {
  public LocalFindModule getFindModule(String s1, String s2, String s3, String s4)
    throws Exception;
}
