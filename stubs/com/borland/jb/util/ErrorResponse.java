// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.jb.util;

/** Answer of an error callback: abort (default) or retry the operation. */
public class ErrorResponse {
    private boolean retry;

    public void abort() { retry = false; }

    public void retry() { retry = true; }

    boolean isRetry() { return retry; }
}
