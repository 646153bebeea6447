// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Error of a data set operation. */
public class DataSetException extends RuntimeException {
    private int errorCode;

    public DataSetException(String message) { super(message); }

    DataSetException(String message, Throwable cause) { super(message, cause); }

    /**
     * Always 0 in this stub because nothing sets errorCode, unlike DataExpress, which gives each
     * error its own code.
     */
    public int getErrorCode() { return errorCode; }
}
