package com.talvalix.mail.middleware;

import java.util.List;

/**
 * Session concept is propose by middleware interface. A session will be used in non http world.
 * It's more a consumer specific interface than a middleware interface. For the moment no use made of it
 * in middleware.
 * 
 *
 */
public interface MessageSession {

    /**
     * Session id key; note ACTION_KEY and OPEN_SESSION share values with MessageConsumer.
     */
    public static final String SESSION_ID_KEY = "sn";
    public static final String ACTION_KEY = "ac";
    public static final String OPEN_SESSION = "ms";
    /**
     * vigenere cipher challenge string (TODO improvement)
     */
    public static final String VIGENERE_CHALLENGE = "vch:";

    /**
     * Session is considered as expired after a time out
     */
    public static final long TIME_OUT = 5 * 60000;

    public String getId();

    public void start();

    /**
     * Expected to turn false once TIME_OUT passes without activity.
     */
    public boolean isActive();

    /**
     * Refreshes activity so the session does not reach TIME_OUT.
     */
    public void update();

    public void stop();

    public void addSessionListeners(List<SessionListener> sessionListeners);

    public List getReceivers();

    public void setReceivers(List lastReceivers);

    public void setOwner(String newOwner);

    public String getOwner();

    public void setAttribute(String name, Object o);

    public Object getAttribute(String name);
}
