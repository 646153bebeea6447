/*
 * Wraps a caller-supplied map as a message request, reading the sender from "from", the receiver
 * list from "to" and the action from "ac", while all other parameters are read and written
 * straight through the same map, which callers may still change.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSession;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultMessageRequest implements MessageRequest {

    Map requests;

    MessageSession ms = null;

    public DefaultMessageRequest(Map requests) {
        this.requests = requests;
    }

    public String getAction() {
        return (String) this.getParameter("ac");
    }

    public MessageSession getSession() {
        return ms;
    }

    public Object getParameter(String key) {
        return requests.get(key);
    }

    public void putParameter(Object key, Object value) {
        requests.put(key, value);
    }
    
    public List getReceivers() {
        return (List) requests.get("to");
    }

    public String getSender() {
        return (String) requests.get("from");
    }

    /**
     * Besides storing the session, copies this request's receivers and sender into it, replacing
     * whatever owner and receivers the session held; a null session throws NullPointerException.
     */
    public void setSession(MessageSession ms) {
        this.ms = ms;
        ms.setReceivers(this.getReceivers());
        ms.setOwner(this.getSender());
    }

    /**
     * Each key is cast to String, so a non-String key in the map throws ClassCastException.
     */
    public Set<String> getKeys() {
        Set<String> keys = new HashSet<String>();
        for (Object key : requests.keySet()) {
            keys.add((String) key);
        }
        return keys;
    }

    public void putParameter(String key, Object value) {
        requests.put(key, value);
    }

    public void removeParameter(String key) {
        requests.remove(key);
    }

    public boolean containsKey(String key) {
        return requests.containsKey(key);
    }

    /**
     * Copies the keys into a Hashtable to return an Enumeration; a null key in the map makes
     * Hashtable.put throw NullPointerException.
     */
    public Enumeration getParameterNames() {
        Hashtable keys = new Hashtable();
        for (Object key : requests.keySet()) {
            keys.put((String) key, key);
        }
        return keys.keys();
    }
}
