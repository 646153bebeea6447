/*
 * Declares package-private static lookups from a context map to lists of MessageStore; both throw
 * UnsupportedOperationException whenever called.
 */
package com.talvalix.mail.middleware;

import java.util.List;
import java.util.Map;

/**
 * Manager of the configured message stores.
 */
class MessageStoreManager {

    static List<MessageStore> getStores(Map context) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    static List<MessageStore> getActiveStores(Map context) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    
}
