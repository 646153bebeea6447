/*
 * Declares cache maintenance operations, each taking a LocalFindModule. They cover a Hashtable of
 * caches modified since a Calendar time, and per-table DataSets of records created or updated, or
 * deleted, since that time. They also cover a per-cache expiration delay, selective-load limit and
 * size, a default size, and a per-cache minimum entry valid date that is read and written as a
 * long.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

public interface CacheManager {

  public static final int TAILLE_PAR_DEFAUT = 10000;

  public java.util.Hashtable getModifiedCacheList(brivavia.search.LocalFindModule lfm,java.util.Calendar since) throws Exception;

  public DataSet getCreatedOrUpdatedRecords(brivavia.search.LocalFindModule lfm,java.util.Calendar since, String tableName) throws Exception;

  public DataSet getDeletedRecords(brivavia.search.LocalFindModule lfm,java.util.Calendar since, String tableName) throws Exception;

  public int  getCacheExpirationDelay(brivavia.search.LocalFindModule lfm,String cachename)throws Exception;

  public int  getSelectiveLoadCacheLimit(brivavia.search.LocalFindModule lfm,String cachename)throws Exception;

  public int  getCacheSize(brivavia.search.LocalFindModule lfm,String cachename);

  public int getDefaultCacheSize(brivavia.search.LocalFindModule lfm);

  public long getMinimumEntryValidDate(brivavia.search.LocalFindModule lfm,String cacheName);

  public void setMinimumEntryValidDate(brivavia.search.LocalFindModule lfm,String cahceName, long minimumDate)throws Exception;
}
