/*
 * Checked exception for auto-commit failures that keeps its cause in rootCauseException plus a
 * boolean flag; the two-argument constructor passes false, and the one-argument one leaves the
 * cause null and the flag false.
 */
package com.talvalix.util.Exception;

public class BaseAutoCommitException extends Exception {

    public BaseAutoCommitException(String message, Exception exx) {
        this(message, exx, false);
    }

    BaseAutoCommitException(String message) {
        super(message);
    }

    public Exception getRootCauseException() {
        return rootCauseException;
    }
    Exception rootCauseException;

    public BaseAutoCommitException(String message, Exception exx, boolean committedStatus) {
        super(message,exx);
        rootCauseException=exx;
        commitTriedStatus = committedStatus;
    }
    boolean commitTriedStatus;
}
