/*
 * Authenticates mail request senders against LocalFindModule and opens a data module for the user.
 * authentificate(MessageRequest) reads the login lg and password pw from the request and calls the
 * four-argument authenticate with the request's session id. The shorter overloads reach that same
 * method with no request. It reuses an already open session when the password matches; otherwise
 * it verifies the credentials and builds a new module through MainDataModule. The module is kept
 * in pat and, for request-based calls, stored in the request as fm.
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

/**
 * il s'agit d'un authentificator d'envoie de messages electroniques specialisees
 *
 */
public class NormalPasswordAuthenticator extends DefaultMessageAuthenticator implements Authentificator {



    private final DataDescriptor dd;
	private final String className;
    
    public DataDescriptor getDataDescriptor() {
        return dd;
    }


    /**
     * When dd is non-null it is installed into LocalFindModule on each authenticate call;
     * className is passed on to MainDataModule.getDataModule.
     */
    public NormalPasswordAuthenticator(DataDescriptor dd, String className){
        this.dd=dd;
        this.className=className;
    }

    /**
     * A failing getParameter is printed and leaves login or password as the empty string. Because
     * authenticate resets pat first, fm is added only when this very call produced a module.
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
        
         boolean authenticated = authenticate(login, password, request, request.getSession().getId());
         if(pat!=null)
            request.putParameter("fm", pat);
         return authenticated;

    }
    boolean bactive=false;
    /**
     * Module from the most recent authenticate call on this instance. It is null whenever that
     * call threw or returned false.
     */
    LocalFindModule pat;

    public LocalFindModule getFindModule(){
        return pat;
    }

  /**
     * la methode d'SmsAuthentification raccourcie
     * @param login
     * @param password
     * @param sessionId
     * @return
     * @throws java.lang.Exception
     *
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
      return authenticate( login,  password, null, params);
    }

 /**
  * Calling this with no extra argument makes params[0] throw, and that exception is rethrown to
  * the caller.
  */
 public boolean authenticate(String login, String password, MessageRequest request, String ... params) throws Exception{
        String sessionId = null;
        pat=null;
        try {
             sessionId = params[0];
            if(dd!=null)
                LocalFindModule.setDd(dd);

            // If a session is already open for this id and login, verify is skipped and the stored
            // user's password is checked instead.
            if(!LocalFindModule.isOpenedSession(sessionId,login)){
                if (sessionId != null) {
                    LocalFindModule.verify(login, password, sessionId);
                } else {
                    LocalFindModule.verify(login, password);
                }
            }else{
                 User u=LocalFindModule.getUser(sessionId);
                 boolean ok=u!=null&&u.verifyPassword(password);
                 // A null user or a wrong password throws, and the catch below prints and rethrows
                 // it.
                 if(ok==false){
                     throw new Exception("parametres incorrects");
                 }else if(request!=null&&request.getSession().isActive()){
                     pat= u.getLfm();
                      if(!pat.getDatabase().isOpen())
                           pat.getDatabase().openConnection();
                     return true;
                 }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }

            // Reached after a successful verify, or after an accepted password that could not
            // reuse a session. A getUser failure is only printed and the call still returns true;
            // false comes only from an exception while building the module.
            try{

                 Logger.global.fine("openSessionid   "+sessionId);
                  pat = MainDataModule.getDataModule(dd, className,sessionId);
                System.out.println(" hors du maindatamodule ");
                try{
                    pat.getUser();//obtient l'utilisateur associe
                    System.out.println(" menus html ");

                }catch(Exception exp){
                    exp.printStackTrace();
                }
                    return true;
                }
                catch(Exception ig){
                    ig.printStackTrace();

                }
                   return false;
    }


    @Override
    public boolean authenticate(String login, String password, AuthentificatorManager auth) throws Exception {
     // Delegates with a null session id, ending in the four-argument authenticate with no request,
     // so an open session is never reused on this path.
     return authentificate(login, password,null);
    }

    @Override
    public boolean authenticate(String login, String password) throws Exception {
    // Same delegation as above, with a null session id and no request.
    return authentificate(login, password,null);
    }

    @Override
    public boolean authenticate(String login, String password, Map params) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
