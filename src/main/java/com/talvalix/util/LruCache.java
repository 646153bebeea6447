/*
 * Map capped at maxEntries and kept in access order: reads and writes move a key to the end, and a
 * put over the limit evicts the least recently used entry.
 */
package com.talvalix.util;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LruCache extends LinkedHashMap {

    private int MAX_ENTRIES=100; 
    
    public LruCache(int maxEntries) {
        super((int)(1.5*maxEntries), 0.75f, true);
        MAX_ENTRIES=maxEntries;
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > MAX_ENTRIES;
    } 
}
