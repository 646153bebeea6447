/*
 * Exception chain built from a message and a cause, tagged with the InCatchException marker.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class InCatchExceptionChain extends  ExceptionChain implements InCatchException {

    public InCatchExceptionChain(String message, Exception ext)  {
           super( message,  ext);
    }
    
}
