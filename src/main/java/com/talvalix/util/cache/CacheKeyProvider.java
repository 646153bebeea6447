package com.talvalix.util.cache;

import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.RowValueObject;

/**
 * Interface pour fournir une clef pour un objet DataRowValue
 */
public interface CacheKeyProvider {
    /**
     * SÃ©parateur utilisÃ© pour les clefs du cache
     */
    public static final String KEY_SEP = "$$";
    

    /**
     * Builds one cache key from the given values, each followed by KEY_SEP so that joined keys
     * keep their boundaries.
     */
    String getCacheKey(String... values);

    public String[] getCacheKeys(RowValueObject ds) throws Exception;

    public String getOrderedSetCacheKey(RowValueObject ds) throws Exception;
    
    public String[] getCacheKeys(RowValueObject ds,RowValueMetaData rvmd) throws Exception;

}
