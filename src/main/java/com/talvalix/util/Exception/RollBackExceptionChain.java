/*
 * Exception chain for a failed rollback; it starts from ext and, when er is not null, adds the
 * rollback's own exception through add.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class RollBackExceptionChain extends ExceptionChain implements RollBackException, SessionToCloseException {

    public RollBackExceptionChain(String message, Exception ext)
    {
        this(message, ext, null);
    }

    public RollBackExceptionChain(String message, Exception ext, Exception er) 
    {  
        super(message, ext);
        if (er != null) 
            add(er);
    }
}
