/*
 * Holds one conversation's id, owner, receivers and lazily created attributes, and tracks liveness
 * with an absolute expiry time. start and update push the expiry five minutes ahead, isActive
 * compares it with the clock, and stop notifies the listeners and then expires the session at
 * once.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageSession;
import com.talvalix.mail.middleware.SessionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultMessageSession implements MessageSession {

    /**
     * Timeout is the current system time + delais.
     * 
     */
    private long timeOut;

    private String id;

    private String owner;

    private List receivers;


    private List<SessionListener> listeners = new ArrayList<SessionListener>();

    private Map<String,Object> attributes;

    /**
     * The attribute map is created on first write, so getAttribute returns null until something is
     * stored.
     */
    public void setAttribute(String key ,Object value) {
        if(attributes ==null) {
            attributes = new HashMap<String,Object>();
        }
        attributes.put(key, value);
    }

    public DefaultMessageSession(String id) {
        this.id = id;
    }

    public void start() {
        // 1000 * 60 * 5 = 300000 ms, so the session is active for five minutes from now; before
        // start the expiry is 0 and isActive is false.
        timeOut = System.currentTimeMillis() + (1000 * 60 * 5);
    }

    /**
     * With a null listener list this returns before expiring, so the session stays active until
     * its timeout.
     */
    public void stop() {
        if (listeners == null) {
            return;
        }
        for (SessionListener sl : listeners) {
            sl.notifyEndSession(this);
        }
        timeOut = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return System.currentTimeMillis() < timeOut;
    }

    /**
     * Replaces the listener list with the caller's list rather than adding to it.
     */
    public void addSessionListeners(List<SessionListener> sessionListeners) {
        this.listeners = sessionListeners;
    }

    public List getReceivers() {
        return receivers;
    }

    public void setReceivers(List receivers) {
        this.receivers = receivers;
    }

    public void update() {
        timeOut = System.currentTimeMillis() + (1000 * 60 * 5);
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public Object getAttribute(String key) {
        return attributes == null? null : attributes.get(key);
    }

}
