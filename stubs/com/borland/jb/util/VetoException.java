// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.jb.util;

/** Thrown by a listener to refuse an operation. */
public class VetoException extends RuntimeException {
    public VetoException(String message) { super(message); }
}
