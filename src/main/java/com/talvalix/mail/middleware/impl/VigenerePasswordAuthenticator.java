/*
 * Authenticates a message request by checking a response against a challenge stored in the
 * session, then attaches the resulting find module to the request. The request-based
 * authentificate reads the lg and pw parameters and passes them to the four-argument authenticate.
 * It then copies the module that method left in the pat field into the request as fm. That method
 * clears pat first, so the field only holds the result of the latest call. The other overloads
 * pass no request, so the challenge lookup throws. The Map overload is unsupported.
 */
package com.talvalix.mail.middleware.impl;

import InterGest.util.DataDescriptor;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.security.Authentificator;
import com.talvalix.security.AuthentificatorManager;
import com.talvalix.test.MainDataModule;

import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.security.User;

public class VigenerePasswordAuthenticator extends DefaultMessageAuthenticator implements Authentificator {

    public DataDescriptor getDataDescriptor() {
        return dd;
    }
    /**
     * Passed to LocalFindModule.setDd before each check and to MainDataModule; when null, setDd is
     * skipped.
     */
    private final DataDescriptor dd;
    private final String className;

    public VigenerePasswordAuthenticator(DataDescriptor dd, String className) {
        this.dd = dd;
        this.className = className;
    }

    @Override
    public boolean authentificate(MessageRequest request) throws Exception {
        String action = (String) request.getParameter("ac");
        // Starts empty, so a failed parameter read still passes an empty login rather than null.
        String login = "";
        try {

            login = (String) request.getParameter("lg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String password = "";
        try {

            password = (String) request.getParameter("pw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean bool = authenticate(login, password, request, request.getSession().getId());
        if (pat != null) {
            request.putParameter("fm", pat);
        }
        return bool;
    }

    boolean bactive = false;
    LocalFindModule pat;

    public LocalFindModule getFindModule() {
        return pat;
    }

    public boolean authentificate(String login, String password, String sessionId) throws Exception {

        return authenticate(login, password, sessionId);
    }

    @Override
    public boolean authenticate(String login, String password, String... params) throws Exception {
      return authenticate(login, password, null, params);
    }

    public  boolean authenticate(String login, String password, MessageRequest mr, String... params) throws Exception {

        String sessionId = null;

        // Cleared first, so a failed call leaves no module from an earlier call for the
        // request-based method to copy.
        pat = null;
        String challenge = mr != null ? (String) mr.getSession().getAttribute("vch:") : null;
        // Every call without a request ends here, because the challenge is only read from the
        // request's session.
        if (challenge == null) {
            throw new Exception("No challenge");
        }
        String response = (String) mr.getParameter("ans");
        String clientHost = mr.getSender();
        // params[0] is taken as the session id; an empty params array throws
        // ArrayIndexOutOfBoundsException.
        sessionId = params[0];
        if (dd != null) {
            LocalFindModule.setDd(dd);
        }

        // A login without an open session goes through the Vigenere challenge check and then falls
        // through to build a fresh data module. An open, active session is checked against the
        // stored user's password instead.
        if (!LocalFindModule.isOpenedSession(sessionId, login)) {
            LocalFindModule.verifyVigenere(login, password, clientHost, sessionId, challenge, response);

        } else if ((mr != null) && mr.getSession().isActive()) {

            User user = LocalFindModule.getUser(sessionId);
            boolean bool = user.verifyPassword(password);
            if (!bool) {
                //utilisateur inconnu envoyer exception
                throw new Exception("parametres incorrects");

            } else {
                pat = user.getLfm();
                // Reopens the user's database connection if it is closed, so the module is usable
                // once true is returned.
                if (!pat.getDatabase().isOpen()) {
                    pat.getDatabase().openConnection();
                }
                return true;
            }
        }

        // Reached after the challenge check, or when the session is open but inactive; failing to
        // build the module returns false rather than throwing.
        try {
            Logger.global.fine("openSessionid   " + sessionId);
            pat = MainDataModule.getDataModule(dd, className, sessionId);
            System.out.println(" hors du maindatamodule ");

            try {
                // A failure to load the user is only printed, and authentication still returns
                // true.
                pat.getUser();
                System.out.println(" menus html ");


            } catch (Exception exp) {
                exp.printStackTrace();
            }
            return true;


        } catch (Exception ig) {
            ig.printStackTrace();
            return false;


        }


    }

    @Override
    public boolean authenticate(String login, String password, AuthentificatorManager manager) throws Exception {
       return authentificate(login, password, null);
    }

    @Override
    public boolean authenticate(String login, String password) throws Exception {
      return authentificate(login, password, null);
    }

    @Override
    public boolean authenticate(String login, String password, Map params) throws Exception {
        // Map parameters are not accepted; callers must use the request or varargs overloads.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
