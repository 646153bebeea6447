package com.talvalix.security;

import java.util.Map;

/**
 * Verifies a login and password; the servlets keep one per authentication mode ("pw", ...) and
 * call it with the request id.
 */
public interface Authentificator {
    public boolean authenticate(String login, String password) throws Exception;

    public boolean authenticate(String login, String password, Map params) throws Exception;

    /**
     * A call with only login and password binds to the two-argument method, never to this varargs
     * one.
     */
    public boolean authenticate(String login, String password, String... params) throws Exception;

    public boolean authenticate(String login, String password, AuthentificatorManager manager) throws Exception;
}
