/*
 * Callbacks told when a MessageSession starts and when it ends.
 */
package com.talvalix.mail.middleware;

/**
 * Session listener
 *
 */
public interface SessionListener {

    public void notifyStartSession(MessageSession ms);

    public void notifyEndSession(MessageSession ms);
}
