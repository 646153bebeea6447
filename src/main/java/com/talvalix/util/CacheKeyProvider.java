/*
 * Declares two ways to build a cache key as a String array: from strings or from a DataSet.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

public interface CacheKeyProvider {
  
  public String [] getCacheKey(String ...params);
  
  public String [] getCacheKey(DataSet ds);
  
  
}
