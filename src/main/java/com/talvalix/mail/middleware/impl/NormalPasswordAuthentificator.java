/*
 * Authenticates mail request senders against LocalFindModule and, on success, builds a data module
 * for the user through MainDataModule. The request-based method reads the login lg and password pw
 * and calls the varargs authenticate with the request's session id. The other overloads reach that
 * method with a null session id. Unlike NormalPasswordAuthenticator, it verifies the credentials
 * on every call, never reuses an open session and keeps neither the module nor a request
 * parameter.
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

/**
 * il s'agit d'un authentificator d'envoie de messages electroniques specialisees
 *
 */
public class NormalPasswordAuthentificator extends DefaultMessageAuthenticator implements Authentificator {

    private final DataDescriptor dd;
	private final String className;


    /**
     * className is passed to MainDataModule.getDataModule together with dd on each successful
     * verify.
     */
    public NormalPasswordAuthentificator(DataDescriptor dd, String className){
        this.dd=dd;
        this.className=className;
    }

    /**
     * A failing getParameter is printed and leaves login or password as the empty string, which is
     * then passed to verify as is.
     */
    @Override
    public boolean authentificate(MessageRequest request) throws Exception{
         String action=(String)request.getParameter("ac");
         String login="";
         try {
             login=(String) request.getParameter("lg");
         }catch(Exception e){
             e.printStackTrace();
         }
         String password="";
          try {
              password=(String) request.getParameter("pw");
         }catch(Exception e){
             e.printStackTrace();
         }

         boolean authenticated = authenticate(login, password, request.getSession().getId());

         return authenticated;

    }
  /**
     * la methode d'SmsAuthentification raccourcie
     * @param login
     * @param password
     * @param sessionId
     * @return
     * @throws java.lang.Exception
     */
    public  boolean authentificate(String login, String password, String sessionId) throws Exception{
       return authenticate(login, password, sessionId);
    }

    /**
     * specialise le authentificateur par defaut avec la version enrichie de l'authentificateur .
     * @param login
     * @param password
     * @param params  le premier element est l'identifiant de la session
     * @return true si l'authentification est acceptee  false sinon
     * @throws java.lang.Exception
     * @see #authentificate(MessageRequest) 
     */
    @Override
    public boolean authenticate(String login, String password, String ... params) throws Exception{
            try{
                    // The session id is the first extra argument. Calling with no extra argument
                    // makes this throw, which the catch below turns into false.
                    String sessionId = params[0];
                    if(sessionId!=null)
                        LocalFindModule.verify(login, password, sessionId);
                    else
                        LocalFindModule.verify(login, password);
                    Logger.global.fine("openSessionid   "+sessionId);
                        // The module is built on each call and dropped after getUser; nothing
                        // about it is kept in this object.
                        LocalFindModule pat = MainDataModule.getDataModule(dd, className,sessionId);
                        System.out.println(" hors du maindatamodule ");
                        // A getUser failure is only printed, and the result is still true.
                        try{
                            pat.getUser();//obtient l'utilisateur associe
                            System.out.println(" menus html ");

                        }catch(Exception exp){
                            exp.printStackTrace();
                        }
                    return true;
                }
                catch(Exception ig){
                    // Any exception from verify or from building the module is printed and yields
                    // false instead of propagating.
                    ig.printStackTrace();

                }
                   return false;
    }


    @Override
    public boolean authenticate(String login, String password, AuthentificatorManager auth) throws Exception {
     // Delegates with a null session id, so verify runs without a session.
     return authentificate(login, password,null);
    }

    @Override
    public boolean authenticate(String login, String password) throws Exception {
    // Same delegation with a null session id.
    return authentificate(login, password,null);
    }

    @Override
    public boolean authenticate(String login, String password, Map params) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

   
}
