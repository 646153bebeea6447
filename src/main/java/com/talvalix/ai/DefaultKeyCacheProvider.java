/*
 * Both CacheKeyProvider methods throw UnsupportedOperationException.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.CacheKeyProvider;

/**
   Classe par défaut de CacheKeyProvider
 */
public class DefaultKeyCacheProvider implements CacheKeyProvider {

  public String[] getCacheKey(String... keys) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public String[] getCacheKey(DataSet ds) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
}
