package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.CacheKeyProvider;

/**
   Classe par défaut de CacheKeyProvider
 */
public class DefaultKeyCacheProvider implements CacheKeyProvider {

  public String getCacheKey_2(String... keys) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Both methods throw UnsupportedOperationException on every call.
   */
  public String getCacheKey_3(DataSet ds) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
}
