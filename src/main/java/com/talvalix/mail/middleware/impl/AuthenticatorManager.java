package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageRequest;

import java.util.Hashtable;
import java.util.Map;

/**
 * Authenticators by name; a request names the one it wants in its "au" parameter.
 */
public class AuthenticatorManager {

    private final Map<String, DefaultMessageAuthenticator> authenticators = new Hashtable<String, DefaultMessageAuthenticator>();

    public AuthenticatorManager() {
    }

    public void set(String name, DefaultMessageAuthenticator authenticator) {
        authenticators.put(name, authenticator);
    }

    /**
     * Runs the authenticator the request names (pw when it names none); an unknown name or a
     * refused authentication throws, so a caller never goes on without a session.
     */
    public boolean authentificate(MessageRequest mr) throws Exception {
        String name = (String) mr.getParameter(MessageRequest.AUTHENTICATOR_KEY);
        if (name == null || name.trim().length() == 0) {
            name = "pw";
        }
        DefaultMessageAuthenticator authenticator = authenticators.get(name.trim());
        if (authenticator == null) {
            throw new Exception("authentificateur inconnu " + name);
        }
        if (!authenticator.authentificate(mr)) {
            throw new Exception("authentification refusee");
        }
        return true;
    }
}
