// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.text;

/** A text could not be read as a value. */
public class InvalidFormatException extends RuntimeException {
    public InvalidFormatException(String message) { super(message); }
}
