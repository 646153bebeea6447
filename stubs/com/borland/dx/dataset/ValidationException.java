// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.jb.util.ExceptionChain;

/** A post() refused by a listener or a required column; the causes are chained. */
public class ValidationException extends DataSetException {
    private final ExceptionChain chain;

    public ValidationException(String message) { this(message, null); }

    ValidationException(String message, Throwable cause) {
        super(message, cause);
        chain = new ExceptionChain(cause == null ? this : cause, null);
    }

    public ExceptionChain getExceptionChain() { return chain; }
}
