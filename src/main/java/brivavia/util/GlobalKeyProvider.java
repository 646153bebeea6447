/*
 * Extends KeyProvider with per-category key generation, as text or int, plus the key column,
 * prefix, key type and a setter that fills a row.
 */
package brivavia.util;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.ReadWriteRow;

public interface GlobalKeyProvider extends KeyProvider
{
    String getNext(int codeCat) throws Exception;
    String getKeyColumn();
    String getPrefix();
    int getNextInt(int codeCat) throws Exception;
    void setNextKey(ReadWriteRow row,int codeCat) throws Exception;
    int getKeyType();
}
