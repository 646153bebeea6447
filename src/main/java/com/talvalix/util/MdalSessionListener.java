package com.talvalix.util;

import brivavia.search.LocalFindModule;

/**
 * an Interface for objects which will listen to application session start and close events.
 * They receive the brivavia.search.LocalFindModule instance of the application and are responsible
 * for setting up what they need, like the destination directory for outbound messages 
 */
public interface MdalSessionListener {
    /**
     * Called with the application's find module when a session starts or closes; an exception is
     * passed to the caller.
     */
    void sessionStarting(LocalFindModule fm) throws Exception;
    void sessionClosing(LocalFindModule fm) throws Exception;
}
