/*
 * Exception chain for a failed save that can carry the data sets being saved; getDataSets returns
 * null when the two-argument constructor was used.
 */
package com.talvalix.util.Exception;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.ExceptionChain;

public  class ResolveExceptionChain extends ExceptionChain  implements ResolveException {

     
   public ResolveExceptionChain(String message, Exception ext )
   {  super(message,ext);
      
   }
   
    public ResolveExceptionChain(String message, Exception ext, DataSet[] dd )
   {  super(message,ext); datasets=dd;
      
   }
   public DataSet[] getDataSets(){  return datasets;  }
   private  DataSet[] datasets;
   
}
