// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.jb.util;

/** Linked list of exceptions. */
public class ExceptionChain {
    private final Throwable exception;
    private ExceptionChain next;

    public ExceptionChain(Throwable exception, ExceptionChain next) {
        this.exception = exception;
        this.next = next;
    }

    public Throwable getException() { return exception; }

    public ExceptionChain getNext() { return next; }

    public boolean hasExceptions() { return exception != null; }
}
