/*
 * Serializable holder for a cached DataSetData snapshot, its size and the time of its last
 * synchronization in milliseconds; both numbers start at 0.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSetData;

import java.io.Serializable;

public class DataSetCacheObjet implements Serializable {
    
    public int size=0;
    protected  DataSetData dsd;
    
    void setDataSetData(DataSetData ds)
      {dsd=ds; }    
    DataSetData getDataSetData()
      { return dsd;    }    
  
    void setLastSynchronizedDate(long milis)
      { lastSynchronizedDate=milis;}    
        long getLastSynchronizedDate()
      {return lastSynchronizedDate;}    
    protected    long lastSynchronizedDate=0;

}
