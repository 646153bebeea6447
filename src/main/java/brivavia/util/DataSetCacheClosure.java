/*
 * Wraps one lookup on a LocateDataSet as a Callable so it can run as a task, returning the Boolean
 * from locate for the code as a string or as a parsed integer.
 */
package brivavia.util;

import java.util.concurrent.Callable;

class DataSetCacheClosure implements Callable<Boolean>
   {
    final boolean byString;
    final LocateDataSet dataSet;
    final String code;
    final DataSetCache cache;
    
    DataSetCacheClosure(DataSetCache cache, final boolean b, final LocateDataSet dataSet, final String code)
    {
      this.cache=cache;
      byString = b;
      this.dataSet = dataSet;
      this.code = code;
    }
    public Boolean call()
    {
   
      // When byString is false, the code is parsed with Integer.parseInt, so a non-numeric code
      // throws NumberFormatException from call.
      if (byString)
      {
        return dataSet.locate(code, false);
      }else
        return dataSet.locate (Integer.parseInt(code), false);
      
    
    
    }

    
     }
