/*
 * Exception chain built from a message and a cause, tagged with the InFinallyException marker.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class InFinallyExceptionChain extends  ExceptionChain implements InFinallyException {

    public InFinallyExceptionChain(String message, Exception ext)  {
           super( message,  ext);
    }
    
}
