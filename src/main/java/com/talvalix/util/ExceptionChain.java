/*
 * Exception that gathers several exceptions under one message, printing each stored exception's
 * trace after its own and joining their messages.
 */
package com.talvalix.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ExceptionChain extends Exception {
    List<Exception> exceptions = new ArrayList<Exception>();
    private String mymessage = "";

    /**
     * ex must not be null: its trace is printed at once, before it is stored as the first chained
     * exception; a null msg leaves the message empty.
     */
    public ExceptionChain(String msg, Exception ex) {
        super();
        if (msg != null) {
            this.mymessage = msg;
        }
        ex.printStackTrace();
        exceptions.add(ex);
    }

    public void add(Exception ex) {
        exceptions.add(ex);
    }

    public void printStackTrace() {
        super.printStackTrace();
        for (Exception ex : exceptions) {
            ex.printStackTrace();
        }
    }

    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);
        for (Exception ex : exceptions) {
            ex.printStackTrace(ps);
        }
    }

    public void printStackTrace(PrintWriter ps) {
        super.printStackTrace(ps);
        for (Exception ex : exceptions) {
            ex.printStackTrace(ps);
        }
    }

    /**
     * Example: message Import with chained messages x and y gives Import, x and y, each followed
     * by a space and a line separator; null exceptions are skipped.
     */
    public String getMessage() {
        StringBuffer bf = new StringBuffer();
        try {
            // super() was called without a message, so the stored message is used instead.
            bf.append(mymessage);
            bf.append(" ").append(System.getProperty("line.separator"));
        } catch (Exception e) {
        }
        for (Exception ex : exceptions) {
            if (ex != null) {
                bf.append(ex.getMessage()).append(" ").append(System.getProperty("line.separator"));
            }
        }
        return bf.toString();
    }
}
