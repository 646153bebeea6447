package com.talvalix.monitoring;

/**
 * A Cancelable object is an object wrapping a potential long running process, it can be an http request a runnable or other. It
 * provides an hook to cancel its associated runnable object.
 */
public interface Cancelable {
    /**
     * Called from the monitoring thread, not the thread doing the work, so implementations must
     * tolerate concurrent use.
     */
    public void cancel() throws Exception;

    /**
     * In milliseconds; the slow query thread treats a running request as hung once it is older
     * than this, after the global timeout is passed.
     */
    public int getMaximumProcessingTimeAllowed();
}
