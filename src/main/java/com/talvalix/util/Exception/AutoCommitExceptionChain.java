/*
 * Exception chain thrown when a connection's auto-commit mode cannot be changed;
 * getCommitTriedSatus returns the boolean given to the constructor.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class AutoCommitExceptionChain extends ExceptionChain implements AutocommitException {

    public boolean getCommitTriedSatus()
    {
          return commitTriedStatus;
    }
     
    public AutoCommitExceptionChain(String msg, Exception ex, boolean committedStatus) 
    {
        super(msg, ex);
        commitTriedStatus = committedStatus;
    }
    boolean commitTriedStatus;
}
