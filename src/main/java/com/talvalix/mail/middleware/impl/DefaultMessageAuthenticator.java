package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageAuthenticator;
import com.talvalix.mail.middleware.MessageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the password authenticators the AuthenticatorManager holds; keeps the parameters it
 * was initialised with.
 */
public abstract class DefaultMessageAuthenticator implements MessageAuthenticator {

    private Map params = new HashMap();

    /**
     * A null context keeps the current map; a given one is kept by reference, so later changes
     * made by the caller show through getParams.
     */
    public void init(Map context) throws Exception {
        if (context != null) {
            params = context;
        }
    }

    public Map getParams() {
        return params;
    }

    public abstract boolean authentificate(MessageRequest mr) throws Exception;
}
