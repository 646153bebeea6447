/*
 * Handles incoming javax.mail messages: it decides whether each one is meant for this consumer,
 * authenticates the sender, and routes the request to a per-session listener chosen by its action
 * code. init builds two password authenticators from property files and registers them in an
 * AuthenticatorManager. It also installs a MainServletProvider whose listener lookup reads the
 * same listeners map. submitMessage answers challenge requests, opens a session when credentials
 * or an "ns" action are present, registers that session's listeners through initListener, and
 * forwards the message to the listener keyed "sessionId-action". closeSession removes those keys
 * and releases the session's find module, so init must run before any message is submitted.
 */
package com.talvalix.mail.middleware.impl;

import InterGest.util.DataDescriptor;

import com.talvalix.mail.middleware.MessageConsumer;
import com.talvalix.mail.middleware.MessageParser;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.listener.DownloadMessageSmsListener;
import com.talvalix.mail.middleware.impl.listener.FieldInsertSmsListener;
import com.talvalix.mail.middleware.impl.listener.FieldRequestSmsListener;
import com.talvalix.mail.middleware.impl.listener.FieldUpdateListener;
import com.talvalix.mail.middleware.impl.listener.FieldViewSmsListener;
import com.talvalix.mail.middleware.impl.listener.ListViewSmsListener;
import com.talvalix.mail.middleware.impl.listener.MenuSmsListener;
import com.talvalix.mail.middleware.impl.listener.ViewRequestSmsListener;
import com.talvalix.test.MainDataModule;
import com.talvalix.util.DatabaseConnectionAliveKeeper;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.SessionToCloseException;
import brivavia.util.AwtUtils;
import brivavia.web.MainServlet;
import brivavia.web.MainServletProvider;
import brivavia.web.ServletListener;

public class SmsMessageConsumer extends DefaultMessageConsumer {

    public SmsMessageConsumer() {
    }

    /**
     * Opens the find module for this consumer only while lfm is still null, so the first
     * successful call fixes lfm for all later messages. Credentials come from the consumer's own
     * parameters "lg", "pw" and "au" rather than from the message, and "au" defaults to "pw",
     * which init maps to the normal password authenticator.
     */
    public void openMessageSession(Message m, MessageSubmitter ms, MessageRequest mr) throws Exception {
        LocalFindModule fm = lfm;
        if (fm == null) {
            String login = (String) getParams().get("lg");
            mr.putParameter("lg", login);
            String passwd = (String) getParams().get("pw");
            mr.putParameter("pw", passwd);
            String authenticator = (String) getParams().get("au");
            if (authenticator == null) {
                authenticator = "pw";
            }
            mr.putParameter("au", authenticator);

            if (solliciteOuvertureSession(mr)) {
                // place le findmodule dans les paramètres de la requête
                boolean retry = false;
                try {

                    // On a SessionToCloseException the stale session is closed and authentication
                    // is retried once. Any other exception is only printed, and flow still
                    // continues to the "fm" lookup below.
                    getAuthenticatorManager().authentificate(mr);
                } catch (Exception ig) {
                    ig.printStackTrace();
                    if (ig instanceof SessionToCloseException) {
                        closeSession(mr.getSession().getId());
                        retry = true;
                    }
                }
                try {
                    if (retry) {
                        getAuthenticatorManager().authentificate(mr);
                    }

                } catch (Exception ig) {
                    ig.printStackTrace();
                    if (ig instanceof SessionToCloseException) {
                        closeSession(mr.getSession().getId());
                        retry = true;
                    }
                    // A failure on the retry is reported back to the sender through the submitter,
                    // and the method stops without setting lfm.
                    ms.notifyResponse(m, mr, ig.getMessage());
                    return;
                }
            }
        }
        if (fm == null) {
            // The authenticator is expected to leave the opened find module in the request
            // parameter "fm". If it is missing, authentication runs once more, and if there is
            // still none the method returns with lfm unchanged.
            fm = (LocalFindModule) mr.getParameter("fm");
            if (fm == null) {
                getAuthenticatorManager().authentificate(mr);
                fm = (LocalFindModule) mr.getParameter("fm");
            }
            if (fm == null) {
                return;
            }
            // Only one connection keeper is started per consumer instance, bound to the database
            // of the first find module obtained.
            if (dbcak == null) {
                dbcak = new DatabaseConnectionAliveKeeper(fm.getDatabase());
                dbcak.start();
            }
        }
        if (lfm == null) {
            setLfm(fm);
        }
    }
    public static final String CONTENT_TYPE = "text/html";
    /**
     * Keeper started by openMessageSession; stays null until a find module has been opened.
     */
    DatabaseConnectionAliveKeeper dbcak;
    /**
     * Find module shared by every message once openMessageSession has set it; while it is
     * non-null, openMessageSession skips authentication entirely.
     */
    protected LocalFindModule lfm;

    public void setLfm(LocalFindModule fm) {
        lfm = fm;
    }
    /**
     * Manager built in init that maps the authenticator keys "auth", "pw", "pwd" and "vig" to
     * their authenticators.
     */
    AuthenticatorManager csl;

    public AuthenticatorManager getAuthenticatorManager() {
        return csl;
    }
    /**
     * Main data module class name, taken from the "mdalmaindatamodule" parameter when present and
     * otherwise left null.
     */
    String className = null;
    private SmsMessageConsumer me;
    AuthenticatorManager mc;

    public class NormalSmsPasswordAuthenticator extends DefaultMessageAuthenticator {

        /**
         * Checks the request's "lg" and "pw" with LocalFindModule.verify for the request's session
         * id; if verify throws, the result is false. If reading a parameter throws, the value
         * stays "". After a successful verify, the session's data module is fetched and its user
         * loaded; a failure there is only printed, and the result is still true.
         */
        public boolean authentificate(MessageRequest request) throws Exception {

            String action = (String) request.getParameter("ac");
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
            // verification de connexion
            try {
                LocalFindModule.verify(login, password, request.getSession().getId());


                Logger.global.info("openSessionid   " + request.getSession().getId());
                LocalFindModule pat = MainDataModule.getDataModule(SmsMessageConsumer.this.dd,
                        SmsMessageConsumer.this.className, request.getSession().getId());
                System.out.println(" hors du maindatamodule ");
                try {                    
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
    }

    /**
     * Loads "messageconsumer.properties" and copies it into params with putAll, so its entries
     * replace the caller's values under the same keys and the caller's map is modified. A load
     * failure is printed and the caller's values are used as given. The merged map goes to the
     * superclass init, and then the database settings are read with defaults for missing keys.
     * Example: a map without "mdalbdlogin" and "mdalbdpasswd" yields an empty login and password.
     */
    public NormalPasswordAuthenticator getPasswordAuthenticator(Map params) throws Exception {
        Properties p = new Properties();
        try {
            p.load(MdalUtils.getReader("messageconsumer.properties"));
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        if (params != null) {
            params.putAll(p);
        } else {
            params = p;
        }
        super.init(params);
        String url = (String) params.get("mdalbdurl");
        if (url == null) {
            url = "jdbc:mysql://localhost:3307/bdqo?user=root&password=PASSWORD_PLACEHOLDER";
        }
        String login = (String) params.get("mdalbdlogin");
        if (login == null) {
            login = "";
        }
        String password = (String) params.get("mdalbdpasswd");
        if (password == null) {
            password = "";
        }
        String driver = (String) params.get("mdalbddriver");
        if (driver == null) {
            driver = "com.mysql.jdbc.Driver";
        }
        String cn = (String) params.get("mdalmaindatamodule");

        if (cn != null) {
            // className is only overwritten when the key is present, so a value set by an earlier
            // call survives a later call that lacks it.
            className = cn;
        }
        DataDescriptor dd = new DataDescriptor(url, login, password, driver);
        return new NormalPasswordAuthenticator(dd, className);
    }

    /**
     * Same construction as getPasswordAuthenticator, but it reads "messagestore.properties" and
     * returns a VigenerePasswordAuthenticator. Here the merge sits inside the try, so if loading
     * fails, params stays exactly as passed.
     */
    public VigenerePasswordAuthenticator getVigenerePasswordAuthenticator(Map params) throws Exception {

        try {
            Properties p = new Properties();
            p.load(MdalUtils.getReader("messagestore.properties"));
            if (params != null) {
                params.putAll(p);
            } else {
                params = p;
            }

        } catch (Exception ig) {
            ig.printStackTrace();
        }
        super.init(params);
        String url = (String) params.get("mdalbdurl");
        if (url == null) {
            url = "jdbc:mysql://localhost:3307/bdqo?user=root&password=PASSWORD_PLACEHOLDER";
        }
        String login = (String) params.get("mdalbdlogin");
        if (login == null) {
            login = "";
        }
        String password = (String) params.get("mdalbdpasswd");
        if (password == null) {
            password = "";
        }
        String driver = (String) params.get("mdalbddriver");
        if (driver == null) {
            driver = "com.mysql.jdbc.Driver";
        }
        String cn = (String) params.get("mdalmaindatamodule");

        if (cn != null) {
            className = cn;
        }
        DataDescriptor dd = new DataDescriptor(url, login, password, driver);
        return new VigenerePasswordAuthenticator(dd, className);
    }

    /**
     * Both factory calls receive the same map, so the second merges "messagestore.properties" on
     * top of what the first already merged. Any exception is only printed and not rethrown, so
     * fields assigned after the failing step keep their earlier values.
     */
    public void init(Map params) throws Exception {

        try {
            NormalPasswordAuthenticator np = getPasswordAuthenticator(params);
            VigenerePasswordAuthenticator vp = getVigenerePasswordAuthenticator(params);
            FindModuleProvider.setWebMode(true);

            me = this;
            brivavia.web.MainServletProvider.setMainServletProvider(new MyProvider());
            // Makes the data descriptor of the normal authenticator the global default for
            // LocalFindModule.
            LocalFindModule.setDd(np.getDataDescriptor());
            // Replaces the HashMap from the field initializer with a Hashtable; all later listener
            // registrations and lookups use this map.
            listeners = new Hashtable();
            csl = new AuthenticatorManager();
            // Three keys share the normal authenticator, and "vig" selects the Vigenere one; the
            // "au" request parameter is expected to carry one of these keys.
            csl.set("auth", np);
            csl.set("pw", np);
            csl.set("pwd", np);
            csl.set("vig", vp);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    class MyProvider extends MainServletProvider {

        /**
         * No servlet is supplied; this provider serves only the listener lookup below.
         */
        public MainServlet getServlet() {
            return null;
        }

        /**
         * Uses the same "sessionId-action" key scheme as initListener, but the action is not
         * lowercased here, so it must already match the stored key's case.
         */
        public ServletListener getServletListener(String action, HttpServletRequest request) {
            String id = request.getSession().getId();
            return (ServletListener) listeners.get(id + "-" + action);

        }
    }

    public Map getParams() {
        return super.getParams();
    }
    /**
     * Maps "sessionId-action" keys to the consumer that handles that action for that session.
     */
    Map listeners = new HashMap();
    private java.util.Calendar cal;

    /**
     * Parses the message into a request with the submitter's parser and delegates to the
     * three-argument submitMessage. If parsing fails, the error is sent back with a null request.
     */
    public void submitMessage(Message m, MessageSubmitter ms) {
        MessageRequest mr = null;
        try {
            MessageParser mp = ms.getMessageParser();
            mr = mp.getRequest(m);
            submitMessage(m, ms, mr);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                ms.notifyResponse(m, mr, ex.getMessage());
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }

    }

    /**
     * Returns true when the "command" parameter, compiled as a case-insensitive regex, is found
     * anywhere in content. Otherwise it looks for "msgparam" or "msgparams", splits the rest of
     * the text on "&", and counts the tokens that equal any value among this consumer's
     * parameters. The match holds only when exactly three tokens match. Example: "msgparamsA&B&C",
     * where A, B and C are parameter values, gives a count of 3 and true; a fourth matching token
     * gives 4 and false.
     */
    private boolean match(String content) throws Exception
    {
     boolean bool=false;
     String command=(String )super.getParams().get("command");
     Pattern comandpattern=Pattern.compile(command,Pattern.CASE_INSENSITIVE);
     Matcher comandmatch=comandpattern.matcher(content);
     if(comandmatch.find())
         return true;
     else
     {
         // Tokens are compared whole and case-sensitively, and any leading space after the keyword
         // stays part of the first token.
         Pattern paramspattern=Pattern.compile("msgparams?");
         Matcher paramsmatch=paramspattern.matcher(content);
         if(paramsmatch.find())
         {
          int p=paramsmatch.end();
          String msgparams=content.substring(p);
          Map parameters=null;
          StringTokenizer stringtokenizer=new StringTokenizer(msgparams,"&");
          int i=0;
          while(stringtokenizer.hasMoreTokens())
          {
              if(super.getParams().containsValue(stringtokenizer.nextToken()))
                 i++;

          }
          if(i==3){bool=true;}
         }
     }
     return bool;
    }
    /**
     * Tries the subject first. If the subject is null or does not match, it tests the trimmed body
     * text, which is either the whole content or the first body part of a multipart message, going
     * one level deeper when that part is itself multipart. Any exception is logged as SEVERE and
     * gives false.
     */
    public boolean isDestinator(Message m) {
        boolean bool=false;
        try {
         String command=(String )super.getParams().get("command");
         String content=m.getSubject();       
         if(content!=null && match(content))
            {
             return true;
            }
         else
         {
          if(m.getContent() instanceof MimeMultipart)
         {
            MimeMultipart mm = (MimeMultipart)m.getContent(); 
            MimeBodyPart mbp=(MimeBodyPart)mm.getBodyPart(0);
            if(mbp.getContent() instanceof MimeMultipart)
            {
                MimeMultipart mm2 = (MimeMultipart)mbp.getContent();  
                 MimeBodyPart mbp2=(MimeBodyPart)mm2.getBodyPart(0);
                 content=mbp2.getContent().toString().trim();
            }
            else
            {
                content=mbp.getContent().toString().trim(); 
            }           
            }
          else
          {
            content=m.getContent().toString().trim();
          }
        return match(content);  
         }
        } catch (Exception ex) {
           Logger.getLogger(DefaultMessageConsumer.class.getName()).log(Level.SEVERE, null, ex);
            return false;
           
        }
    }


    /**
     * Registers this session's listeners under "sessionId-action". The built-in ones all share the
     * find module that FindModuleProvider holds for the session id, and it is also made the module
     * used by Categorie. A listener object registered under two actions, such as "sh" and "af", is
     * one shared instance.
     */
    void initListener(MessageRequest request) throws Exception {
        String id = request.getSession().getId();        
       LocalFindModule lfm2 = (LocalFindModule) request.getParameter("fm");        
       LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);      
        Categorie.setFindModule(lfm);

        MessageConsumer mc = new FieldRequestSmsListener(lfm);
        listeners.put(id + "-" + "sh", mc);
        listeners.put(id + "-" + "af", mc);

        mc = new MenuSmsListener(lfm);
        listeners.put(id + "-" + "mn", mc);

        mc = new ListViewSmsListener(lfm);
        listeners.put(id + "-" + "lvrq", mc);

        mc = new FieldUpdateListener(lfm);
        listeners.put(id + "-" + "up", mc);
        listeners.put(id + "-" + "mo", mc);

        mc = new FieldInsertSmsListener(lfm);
        listeners.put(id + "-" + "ins", mc);

        mc = new FieldViewSmsListener(lfm);
        listeners.put(id + "-" + "lcv", mc);
        listeners.put(id + "-" + "lfv", mc);

        mc = new ViewRequestSmsListener(lfm);
        listeners.put(id + "-" + "shw", mc);

        mc = new DownloadMessageSmsListener(lfm);
        listeners.put(id + "-" + "dow", mc);


        // extra listeners, one per line: action;class[;params]
        String plisteners = lfm.getAppliParameters().getParameter("mdal.sms.listeners");     
        if (!lfm.estVide(plisteners)) {
            BufferedReader bfr = new BufferedReader(new StringReader(plisteners));
            String line = null;
            int i, pos = 0;
            String ac, classe;
            while ((line = bfr.readLine()) != null) {
                String params = null;
                pos = 0;
                // Lines whose trimmed text starts with "//" or is empty are ignored.
                if (line.trim().startsWith("//") || line.trim().length() == 0) {
                    continue;
                }
                i = line.indexOf(";");
                if (i < 0) {
                    continue;
                }
                Logger.global.fine("ligne concernée : " + line);
                ac = line.substring(pos, i).trim();
                pos = i + 1;
                i = line.indexOf(";", pos);
                if (i < 0) {
                    continue;
                }
                classe = line.substring(pos, i).trim();
                pos = i + 1;
                if (pos < line.length()) {
                    params = line.substring(pos).trim();
                }
                try {
                    // The class is loaded by name and built with its no-argument constructor. It
                    // always receives the session's find module under "fm" in its init map. A
                    // failure while loading or initialising it is printed, and only that line is
                    // skipped.
                    mc = (MessageConsumer) Class.forName(classe).newInstance();
                    Map mpar = new HashMap();
                    if (params != null) {
                        mpar = MdalUtils.mergeParams(params, mpar);
                    }
                    mpar.put("fm", lfm);
                    Logger.global.fine("initialise " + id + "-" + ac + " " + mc);
                    mc.init(mpar);
                    Logger.global.fine("ajoute un listener " + id + "-" + ac + " " + mc);
                    // The action is lowercased for the key, so submitMessage's lowercase lookup
                    // finds it whatever case the configuration uses.
                    listeners.put(id + "-" + ac.toLowerCase(), mc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


    }

    /**
     * Same checks as NormalSmsPasswordAuthenticator, but it builds a new MainDataModule directly
     * from the enclosing descriptor's url, login, password and driver instead of asking
     * MainDataModule.getDataModule.
     */
    public class NormalSmsPasswordAuthenticator0 extends DefaultMessageAuthenticator {

        public boolean authentificate(MessageRequest request) throws Exception {
            String action = request.getAction();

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
            // verification de connexion
            try {
                LocalFindModule.verify(login, password, request.getSession().getId());


                System.out.println("openSessionid   " + request.getSession().getId());
                MainDataModule pat = new MainDataModule(SmsMessageConsumer.this.dd.url,
                        SmsMessageConsumer.this.dd.login, SmsMessageConsumer.this.dd.passWord,
                        SmsMessageConsumer.this.dd.driver, request.getSession().getId());
                System.out.println(" hors du maindatamodule ");
                try {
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
    }

    /**
     * Returns true when the action is "ns" in any case, or when all three of "lg", "pw" and "au"
     * are present. Either condition on its own is enough to trigger authentication.
     */
    protected boolean solliciteOuvertureSession(MessageRequest mr) {
        boolean bool = false;
        String action = mr.getAction();
        if (action != null && action.equalsIgnoreCase("ns")) {
            bool = true;
        }
        String login = (String) mr.getParameter("lg");
        String passwd = (String) mr.getParameter("pw");
        String authenticator = (String) mr.getParameter("au");
        if (login != null && passwd != null && authenticator != null) {
            bool = true;
        }
        return bool;
    }

    /**
     * Undoes initListener for one session. If FindModuleProvider holds no module for the id, the
     * method returns before removing any listener. The built-in keys listed here must stay in step
     * with those registered in initListener.
     */
    public void closeSession(String sessionId) throws Exception {
        String id = sessionId;
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);
        if (lfm == null) {
            return;
        }
        listeners.remove(id + "-" + "sh");
        listeners.remove(id + "-" + "af");
        listeners.remove(id + "-" + "mn");
        listeners.remove(id + "-" + "lvrq");
        listeners.remove(id + "-" + "up");
        listeners.remove(id + "-" + "mo");
        listeners.remove(id + "-" + "ins");
        listeners.remove(id + "-" + "lcv");
        listeners.remove(id + "-" + "lfv");
        listeners.remove(id + "-" + "shw");
        listeners.remove(id + "-" + "dow");
        String plisteners = lfm.getAppliParameters().getParameter("mdal.sms.listeners");
        if (!lfm.estVide(plisteners)) {
            BufferedReader bfr = new BufferedReader(new StringReader(plisteners));
            String line = null;
            int i, pos = 0;
            String ac;
            while ((line = bfr.readLine()) != null) {
                String params = null;
                // Only the action before the first semicolon is needed here, so lines with a
                // single semicolon are still processed, unlike in initListener.
                if (line.trim().startsWith("//") || line.trim().length() == 0) {
                    continue;
                }
                i = line.indexOf(";");
                if (i == -1) {
                    continue;
                }
                ac = line.substring(pos, i).trim();
                // Lowercased the same way as in initListener, so the keys removed are the keys
                // that were stored.
                listeners.remove(id + "-" + ac.toLowerCase());                
            }
        }
        // The module is closed before it is removed from the provider.
        lfm.closeSession();
        FindModuleProvider.removeDataModule(id);        
    }

    /**
     * Replaces the code "a" (any case) with the message's sent date, and "y" with the day before
     * it, both formatted through AwtUtils. Any other value is returned unchanged, and so is the
     * code itself when the message has no sent date. Example: a message sent on the 5th with "y"
     * yields the date of the 4th, and a month boundary is handled by Calendar.add.
     */
    public String transformDate(Message m, String dateFin) throws MessagingException {
        if (dateFin.equalsIgnoreCase("a")) {
            Date d = m.getSentDate();

            // The Calendar is created lazily and then kept in a field, so every call reuses the
            // same instance.
            if (this.cal == null) {
                cal = Calendar.getInstance();
            }
            if (d != null) {
                cal.setTime(d);
                dateFin = AwtUtils.getJJMMDate(AwtUtils.getDbDate(cal));
            }
        }

        if (dateFin.equalsIgnoreCase("y")) {
            Date d = m.getSentDate();

            if (this.cal == null) {
                cal = Calendar.getInstance();
            }
            if (d != null) {
                cal.setTime(d);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                dateFin = AwtUtils.getJJMMDate(AwtUtils.getDbDate(cal));
            }
        }
        return dateFin;
    }
    /**
     * Eleven letters, of which the challenge uses only indexes 0 to 9, one per decimal digit.
     */
    static String[] letters = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k"};

    /**
     * Routes one parsed request. The "ms" action returns a challenge. Otherwise the session is
     * opened if requested, a null action is answered with "connected", and any other action goes
     * to the listener registered for this session. Every failure is reported back to the sender
     * through ms.notifyResponse.
     */
    public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
        try {
            MessageParser mp = ms.getMessageParser();
            String action = mr.getAction();
            // contrôle de session
            String id = mr.getSession().getId();

            // The "ms" check is case-sensitive, unlike the lowercase listener lookup below.
            if (action != null && action.equals("ms")) {
                // random challenge, one letter per decimal digit
                int maxVal = 100000;
                // nextInt(100000) + 100000 lies between 100000 and 199999, so the value always has
                // six digits. The loop emits one letter per digit, least significant first: 123456
                // gives 6, 5, 4, 3, 2, 1, which become "gfedcb". The letters are stored in the
                // session under "vch:" and returned together with the session id.
                int ch = new SecureRandom().nextInt(maxVal) + maxVal;
                String sts = "" + ch;
                StringBuffer bf = new StringBuffer();
                while (ch != 0) {
                    bf.append(letters[ch % 10]);
                    ch /= 10;
                }
                sts = bf.toString();
                mr.getSession().setAttribute("vch:", sts);
                ms.notifyResponse(m, mr, "sid:" + id + " ch:" + sts);
                return;
            }
            String req = mr.getAction();
            Logger.global.fine("auditeurs sms " + listeners);
            Logger.global.fine("Recherche auditeur sms " + id + "-" + req);
            // Looked up before authentication, so for a session opened by this same message the
            // result is null and is retried after initListener.
            SmsMessageConsumer smc = (SmsMessageConsumer) listeners.get(id + "-" + (action != null ? action.toLowerCase() : action));

            if (solliciteOuvertureSession(mr)) {
                // place le findmodule dans les paramètres de la requête
                boolean retry = false;
                try {

                    // A SessionToCloseException closes the old session and retries once. Any other
                    // exception is reported and ends processing, which differs from
                    // openMessageSession, where such errors are swallowed.
                    csl.authentificate(mr);
                } catch (Exception ig) {
                    ig.printStackTrace();
                    if (ig instanceof SessionToCloseException) {
                        closeSession(mr.getSession().getId());
                        retry = true;
                    } else {
                        ms.notifyResponse(m, mr, ig.getMessage());
                        return;
                    }
                }
                try {
                    if (retry) {
                        csl.authentificate(mr);
                    }
                    // Listeners are registered on every session-opening request, which replaces
                    // the entries of any earlier registration for the same session id.
                    initListener(mr);
                } catch (Exception ig) {
                    ig.printStackTrace();
                    ms.notifyResponse(m, mr, ig.getMessage());
                    return;
                }
            }
            if (action == null) {
                ms.notifyResponse(m, mr, "connected");
                return;
            }
            if (smc == null) {
                // The second lookup finds listeners that initListener just registered for this
                // message.
                smc = (SmsMessageConsumer) listeners.get(id + "-" + action.toLowerCase());
            }
            if (smc != null) {
                smc.submitMessage(m, ms, mr);
            } else {
                // Unknown actions are answered with a text reply rather than an exception.
                String response = "action non trouvee " + req;
                ms.notifyResponse(m, mr, response);
            }


        } catch (Exception ex1) {
            ex1.printStackTrace();
            try {
                // mr may still be null if the failure happened before it was used, and a failure
                // while sending this reply is only logged.
                ms.notifyResponse(m, mr, ex1.getMessage());
            } catch (Exception ex) {
                Logger.getLogger(SmsMessageConsumer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
