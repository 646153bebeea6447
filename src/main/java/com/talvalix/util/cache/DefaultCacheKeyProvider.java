/*
 * Builds string cache keys for table rows by joining a lowercased table name, key values and
 * object codes, with KEY_SEP after each part. A row yields one key from its table and key field
 * (or id), one from its object code with a leading separator, and one per candidate-key column.
 * The static helpers build the id and object-code layouts from raw values. The constructor's table
 * name is the fallback when a row has no metadata.
 */
package com.talvalix.util.cache;

import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.RowValueObject;

/**
 * Service par dÃ©faut utilisÃ© pour retourner une clÃ© de cache pour un
 * DataRowValue.
 */
public class DefaultCacheKeyProvider implements CacheKeyProvider {

    private String table;

    public DefaultCacheKeyProvider(String tableName) {
        // A null table name is kept as null so the key builders can leave out the table prefix.
        table = tableName == null ? null : tableName.toLowerCase();
    }

    /**
     * Service par dÃ©faut pour dÃ©terminer la clÃ© de cache.
     *
     * @return la clÃ© de cache
     */
    public String getCacheKey(String... s) {
        StringBuilder sb = new StringBuilder();
        if (table != null) {
            sb.append(table).append(KEY_SEP);
        }
        // Each argument gets a trailing KEY_SEP; for example, table "orders" with arguments "a"
        // and "b" gives "orders", SEP, "a", SEP, "b", SEP.
        for (String s1 : s) {
            sb.append(s1).append(KEY_SEP);
        }
        return sb.toString();
    }
    
    public String getCandidateIdCacheKey(String candidateCol , String keyvalue) {
        StringBuilder sb = new StringBuilder();
        // Without a table name, the column and value are left out, so the result is just KEY_SEP,
        // or empty if keyvalue already ends with KEY_SEP.
        if (table != null) {
            sb.append(table).append(KEY_SEP).append(candidateCol.toLowerCase()).append(KEY_SEP).append(keyvalue);
        }
        // The separator is added only when the value lacks one, so it is never doubled.
        if (!keyvalue.endsWith(KEY_SEP)) {
            sb.append(KEY_SEP);
        }
        return sb.toString();
    }

    @Override
    public String[] getCacheKeys(RowValueObject ds,RowValueMetaData rvmd) throws Exception {
        // The table name from the row's metadata takes precedence over the constructor's table.
        String mytable = ds.getRowValueMetaData()==null?table:ds.getRowValueMetaData().getTableName().toLowerCase();
        String[] cc=null;
        if (ds.getRowValueMetaData()!=null) {
            cc = rvmd.getCandidatesKeys();
        }
        // There are two fixed slots, for the id key and the object-code key, then one slot per
        // candidate column.
        String[] cles = new String[2 +(cc == null ? 0 : cc.length)];
        StringBuilder sb = new StringBuilder();
        sb.append(mytable).append(KEY_SEP);
        String kf = rvmd==null?null:rvmd.getKeyField();
        // The key field's value is used when metadata names one; otherwise the row id is used.
        sb.append(kf==null?ds.getId():ds.getVariant(kf).toString()).append(KEY_SEP);
        cles[0] = sb.toString();
        sb.setLength(0);
        // The object-code key starts with a separator instead of a table name.
        sb.append(KEY_SEP);

        sb.append(ds.getCodeObjet()).append(KEY_SEP);
        cles[1] = sb.toString();

        int i = 0;
        if (cc != null) {
            for (String s : cc) {
                sb.setLength(0);
                sb.append(this.getCandidateIdCacheKey(s, ds.getVariant(s).toString()));
                cles[2 + i] = sb.toString();
                i++;
            }
        }

        return cles;
    }

    @Override
    public String[] getCacheKeys(RowValueObject ds) throws Exception {
        return this.getCacheKeys(ds,ds.getRowValueMetaData());
    }

    @Override
    public String getOrderedSetCacheKey(RowValueObject ds) throws Exception {
       // No ordered-set key is provided.
       return null;
    }
    
    public String getIdCacheKey(RowValueObject ds) throws Exception {
        String mytable = ds.getRowValueMetaData()==null?table:ds.getRowValueMetaData().getTableName().toLowerCase();
        StringBuilder sb = new StringBuilder();
        sb.append(mytable).append(KEY_SEP);
        String kf = ds.getRowValueMetaData()==null?null:ds.getRowValueMetaData().getKeyField();
        sb.append(kf==null?ds.getId():ds.getVariant(kf).getString()).append(KEY_SEP);      
        return sb.toString();
    }
    /**
     * This produces the same layout as the row-based form; for example, "Orders" with "42" gives
     * "orders", SEP, "42", SEP.
     */
    public static String getIdCacheKey(String tablename,String keyValue) {
        String mytable = tablename.toLowerCase();
        StringBuilder sb = new StringBuilder();
        sb.append(mytable).append(KEY_SEP);
        sb.append(keyValue).append(KEY_SEP);      
        return sb.toString();
    }

    public static String getObjectIdCacheKey(RowValueObject ds) throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append(KEY_SEP);

        sb.append(ds.getCodeObjet()).append(KEY_SEP);
        return sb.toString();
    }

    /**
     * This produces the same layout as the row-based overload, built from an integer code.
     */
    public static String getObjectIdCacheKey(int objectCodeId) throws Exception {
        StringBuilder sb = new StringBuilder();

        sb.append(KEY_SEP);

        sb.append(objectCodeId).append(KEY_SEP);
        return sb.toString();
    }

}
