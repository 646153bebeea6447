/*
 * Holds two process-wide static maps: one maps string keys to single value objects, and the other
 * maps keys to date-ordered sets. Lookups by id, object code or candidate key each build a key
 * through DefaultCacheKeyProvider, read the object map, and cast the hit to DataRowValue.
 */
package com.talvalix.util.cache;

import com.talvalix.ai.DataRowValue;
import com.talvalix.util.ValueObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ValueObjectCache {
    //Cache non horodaté d'objet => key:parametres,codeObjet

    private static Map<String, ValueObject> objets = new HashMap<String, ValueObject>();
    //Cache des données horodatées => key: table, keyfield ou key object code

    private static Map<String, RowDataValueSet> rdvs = new HashMap<String, RowDataValueSet>();

    /**
     * Stores the same object under each given key, so any of them finds it; an entry already under
     * a key is overwritten.
     */
    static public void put(String[] keys, ValueObject valueObject) {
        for (String s : keys) {
            objets.put(s, valueObject);
        }

    }

    public static List<String> getParents(String key, int treeCategory, String dateReference, boolean includeElement) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public static DataRowValue getById(String tablename, String keyvalue) {
        String key = DefaultCacheKeyProvider.getIdCacheKey(tablename, keyvalue);
        // A missing key yields null; a stored object that is not a DataRowValue makes the cast
        // throw ClassCastException.
        return (DataRowValue)objets.get(key);
    }

    public static DataRowValue getByObjectCode(String table, int objectCode) {
        try {
            String key = DefaultCacheKeyProvider.getObjectIdCacheKey(objectCode);
            return (DataRowValue)objets.get(key);
        } catch (Exception ex) {
            Logger.getLogger(ValueObjectCache.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static DataRowValue getByKey(String candidateIdCacheKey) {
        return (DataRowValue)objets.get(candidateIdCacheKey);
    }

    public static DataRowValue getByKey(String table, String candidateKeyColName, String candidateKeyValue) throws Exception {
        // The table name is lower-cased before the provider builds the candidate key.
        DefaultCacheKeyProvider cacheKeyProvider = new DefaultCacheKeyProvider(table.toLowerCase());
        return ValueObjectCache.getByKey(cacheKeyProvider.getCandidateIdCacheKey(candidateKeyColName, candidateKeyValue));
    }

    public static void putDataHistorySet(String key,RowDataValueSet rowDataValueSet) {
        // Replaces any set already stored under this key.
        rdvs.put(key, rowDataValueSet);
    }

    /**
     * Récupère un rowDataValueSet historisé (horodaté)
     * @param key clé du rowDataValueSet
     * @return un DataHistorySet
     */
    public static RowDataValueSet getDataHistorySet(String key) {
        // Returns null for a key that was never registered.
        return rdvs.get(key);
    }

}
