/*
 * A front-controller servlet that routes each request, by its "action" parameter, to a listener
 * stored in a shared Hashtable. Startup loads the data descriptor, reads the link root from a file
 * and registers global listeners under bare keys. A POST with no action is a login: the captcha
 * and credentials are checked, a MainDataModule is registered for the new session id, and
 * initServlets stores per-session listeners under keys of the form sessionId + "-" + action.
 * closeSession removes those keys and the session's module, either on a quit subaction or when the
 * session drops its "closeListener" attribute. Each dispatched action is timed and appended as a
 * CSV line to a log file.
 */
package com.talvalix.test;

import InterGest.util.Crypteur;
import InterGest.util.DataDescriptor;

import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.mail.middleware.impl.NormalPasswordAuthentificator;
import com.talvalix.security.Authentificator;
import com.talvalix.security.accountmanagement.BlockedScreenServletListener;
import com.talvalix.security.accountmanagement.CreateAccountServletListener;
import com.talvalix.security.accountmanagement.SecurityAccountServletListener;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import brivavia.licence.LicenceChecker;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.SessionToCloseException;
import brivavia.security.Rigth;
import brivavia.security.User;
import brivavia.util.MemoryManager;
import brivavia.util.SimpleDataSet;
import brivavia.web.AlertServletListener;
import brivavia.web.AutoComplexionServletListener;
import brivavia.web.CaptchaServletListener;
import brivavia.web.DefaultServletOutputStreamProvider;
import brivavia.web.DefaultValuesServletListener;
import brivavia.web.DownloadServletListener;
import brivavia.web.EditServletListener;
import brivavia.web.EnteteServlet;
import brivavia.web.EtatServletListener;
import brivavia.web.EventServletListener;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlLinkCss;
import brivavia.web.HtmlMenu;
import brivavia.web.HtmlMenuBar;
import brivavia.web.HtmlObject;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlRow;
import brivavia.web.HtmlTarget;
import brivavia.web.listeners.ImprimeServletListener;
import brivavia.web.Link;
import brivavia.web.MainServlet;
import brivavia.web.MainServletProvider;
import brivavia.web.MasseCopieServletListener;
import brivavia.web.MenuServletListener;
import brivavia.web.OutilServletListener;
import brivavia.web.PageGarde;
import brivavia.web.RequestParameters;
import brivavia.web.ServletAdapter;
import brivavia.web.ServletListener;
import brivavia.web.ServletOutputStreamProvider;
import brivavia.web.Text;
import brivavia.web.TraitementServletListener;
import brivavia.web.TreeViewServletListener;
import brivavia.web.UpdateServletListener;
import brivavia.web.ViewServletListener;
import brivavia.web.WebDataModuleProvider;
import brivavia.web.ZoomServletListener;

/**
 * cette classe represent le servlet de base qui gere les requetes reçues du
 * client.
 */
public class ServletConnexion2 extends HttpServlet implements MainServlet ,WebDataModuleProvider{

    /**
     * Public action names. Like the private ones below, each becomes the suffix of a per-session
     * listener key, as in id + "-" + "outil".
     */
    public static final String RightOUTIL = "outil";
    public static final String RightETAT = "etat";
    public static final String RightTRAITEMENT = "traitement";
    private static final String RightAUTOCOMPLEXION = "auto";
    private static final String MasseCopie = "msc";
    private static final String defaultvalue = "dvalue";
    private static final String imprimer = "print";
    private static final String captcha = "captcha";
    private static final String account = "manageAccount";
    private static final String securityAccount = "secAccount";
    private static final String treeview = "tsv";
    private static final String blockedscreen = "blockscreen";
    /**
     * When the login parameter equals this, ignoring case, the login handler shows the account
     * creation form instead of the menu page.
     */
    public static final String CREATEACCOUNT = "newuser";
    /**
     * doGet treats a subaction with this value (and no SUB_ACTION2 parameter) like a logout: it
     * closes the session and shows the cover page.
     */
    private static final String activate_with_mail = "activatemail";
    
    public static final String CONTENT_TYPE = "text/html";
    private static HttpServletRequest request;

    // ce module detient le dtatamodule et sa description
    DataDescriptor dd;
    
    LocalFindModule lfm;
    ConnexionServletListener csl;
    
    /**
     * Authenticators keyed by the value of the "auth" (or "au") request parameter, which provide()
     * uses; init registers one under "pw".
     */
    Map authentificators = new HashMap();

    /**
     * Both listeners are registered in init under bare keys with no session prefix, so the
     * fallback lookup by action alone finds them for every session.
     */
    EventServletListener evl;
    AlertServletListener asl;
    /**
     * Static HTML of the cover page, shared by all instances and requests; doGet rebuilds and
     * overwrites it before each cover-page reply.
     */
    static String page;

    /**
     * Runs jbInit; any exception is printed instead of thrown, so construction always completes.
     */
    public ServletConnexion2() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // initialisation avec création de tous les listeners  et chargement du datadescriptor
    public void init(ServletConfig config) throws ServletException {
        // Must run first so that the servlet configuration is stored before any other setup.
        super.init(config);
        try {
            MemoryManager mm = new MemoryManager();
            mm.start();

            // chargement par defaut du datadescriptor
            dd = LicenceChecker.getIncDataDescriptor();
            dd = LicenceChecker.getIncDataDescriptor();
            //Mode WEB DU provider du module local nous permett de ne pas creer inutilement une connexion Java
            FindModuleProvider.setWebMode(true);

            // Must be set before MyProvider is installed, because MyProvider.getServlet returns
            // this field.
            me = this;
            MainServletProvider.setMainServletProvider(new MyProvider());
            String racine = null;
            // la racine si elle n'est pas définie
            try{
                // Only the first line of the file is used, trimmed. A missing file or empty file
                // throws here, is printed, and leaves racine null so the default below applies.
                BufferedReader bfr=MdalUtils.getReader("racineservlet.txt");
                racine=bfr.readLine().trim();
            }catch(Exception ex){
                ex.printStackTrace();
            }
            if (racine == null || racine.trim().length() == 0) {
                // For this class the default is "./com.talvalix.test.ServletConnexion2?", so link
                // builders can append "action=..." right after the "?".
                racine = "./" + this.getClass().getName() + "?";
            }
            // Every link built later (reconnect, menu and account links) starts from this root.
            HtmlTarget.setRacine(racine);
            System.out.println(" racine " + racine);

            // le datadescriptor est injecté dans le datamodule
            LocalFindModule.setDd(dd);

            // creation des listeners constituant les handlers des requetes
            listeners = new Hashtable();

            // creation du listener d'évenements
            evl = new EventServletListener(this);
            // Stored under a bare key so the session-independent fallback in doGet and doPost
            // reaches this listener.
            listeners.put(Rigth.EVENT, evl);

            // creation du listener d'alertes
            asl = new AlertServletListener(this);
            listeners.put(Rigth.ALERT_ACTION, asl);

            // creation du listener de connexion
            csl = new ConnexionServletListener();
            
            
            // Selected in provide() when the request carries auth=pw or au=pw.
            authentificators.put("pw", new NormalPasswordAuthentificator(dd,"com.talvalix.test.MainDataModule"));
            
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Renders the cover page for a request by wrapping the PageGarde value in a Text element and
     * writing its code into a fresh buffer.
     */
    private static String initPageGarde(HttpServletRequest request){
        StringBuffer bf=new StringBuffer();
        Text t=Text.getText("");
        PageGarde pg=new PageGarde(request);
        t.add(pg.getValue());
        t.getCode(bf);
        return bf.toString();
    }
    
    /**
     * Called after a successful login. It takes the data module already registered for the session
     * and stores one listener per action under id + "-" + action; for session "S1" the menu
     * listener goes under "S1-menu". Calling it again for the same session replaces the entries,
     * because Hashtable.put overwrites existing keys.
     */
    public void initServlets(HttpServletRequest request, HtmlMenuBar hmb) throws ServletException, IOException {
        String id = request.getSession().getId();
        // The module must already be registered for this id. Categorie.setFindModule is a static
        // call, so it is not keyed by session.
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);
        Categorie.setFindModule(lfm);

        // creation du listener de menu utilisé pour traiter les actions relatives
        // au menus sur ces entités principales
        MenuServletListener msl = new MenuServletListener(lfm);
        // The menu listener gets the user's menu bar built at login so that it can serve that
        // user's menu actions.
        msl.setMenubar(hmb);
        listeners.put(id + "-" + "menu", msl);

        // creation du listener de download permettant de traiter explictement les requetes de download
        DownloadServletListener dsl = new DownloadServletListener(lfm);
        // Numeric actions are concatenated as text, so this key is id + "-70" and matches a
        // request with action=70.
        listeners.put(id + "-" + 70, dsl);

        // creation du listener de edit permettant de traiter les modifications
        EditServletListener esl = new EditServletListener(lfm);
        listeners.put(id + "-" + 8, esl);

        // creation du listener de update permettant de traiter les validations
        UpdateServletListener usl = new UpdateServletListener(lfm);
        listeners.put(id + "-" + 2, usl);

        // creation du listener d' outils
        OutilServletListener osl = new OutilServletListener(lfm);
        listeners.put(id + "-" + RightOUTIL, osl);
        // creation du listener d'autocomplexion
        AutoComplexionServletListener ausl = new AutoComplexionServletListener(lfm);
        listeners.put(id + "-" + RightAUTOCOMPLEXION, ausl);
        // creation du listener d'autoetat
        EtatServletListener etsl = new EtatServletListener(lfm);
        listeners.put(id + "-" + RightETAT, etsl);
        // creation du listener de traitement
        TraitementServletListener tsl = new TraitementServletListener(lfm);
        listeners.put(id + "-" + RightTRAITEMENT, tsl);
        // creation du listener du masse copie listener
        MasseCopieServletListener msc = new MasseCopieServletListener(lfm);
        listeners.put(id + "-" + MasseCopie, msc);
        // creation du listener du imprimee listener
        ImprimeServletListener print = new ImprimeServletListener(lfm);
        listeners.put(id + "-" + imprimer, print);
        // creation du listener du andefault value listener
        DefaultValuesServletListener dvalue = new DefaultValuesServletListener(lfm);
        listeners.put(id + "-" + defaultvalue, dvalue);
        
        // creation du listener de vue en arbre
        TreeViewServletListener treepv = new TreeViewServletListener(lfm);
        listeners.put(id + "-" + treeview, treepv);
        
        
        //creation du listener de creation de compte
        CreateAccountServletListener creat = new CreateAccountServletListener(lfm);
        listeners.put(id + "-" + account, creat);

        //creation du listener du securityaccount Servletlistener
        SecurityAccountServletListener secc = new SecurityAccountServletListener(lfm);
        listeners.put(id + "-" + securityAccount, secc);

        //creation du listener du captchlistener
        CaptchaServletListener cap = new CaptchaServletListener(lfm);
        listeners.put(id + "-" + captcha, cap);
        
        BlockedScreenServletListener bscreen=new BlockedScreenServletListener(lfm);
        listeners.put(id + "-" + blockedscreen, bscreen);
        
        // creation du listener de vue permettant de traiter les requetes de liste(non seulement)
        ViewServletListener view = new ViewServletListener(lfm);
        // One view listener instance answers three numeric actions: 16, 1 and 64.
        listeners.put(id + "-" + 16, view);
        listeners.put(id + "-" + 1, view);
        listeners.put(id + "-" + 64, view);

        ZoomServletListener zsl = new ZoomServletListener(lfm);
        listeners.put(id + "-" + Rigth.ZOOM_AUTO_COMPLETE, zsl);

    }

    /**
     * Uses the id of the request's current session. getSession() creates a new session if none
     * exists, so the id may not match any registered listeners.
     */
    public void closeSession(HttpServletRequest request) throws ServletException, IOException {
        closeSession(request.getSession().getId());
    }

    /**
     * Tears down a session in a fixed order: listener keys first, then the data module's own
     * session close, then removal from FindModuleProvider. The id-prefixed EVENT and ALERT_ACTION
     * removals have no effect on the bare global entries from init.
     */
    void closeSession(String sessionId) throws ServletException, IOException {
        String id=sessionId;
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);

        System.out.println("close session id " + id);

        listeners.remove(id + "-" + "menu");


        listeners.remove(id + "-" + 8);
        listeners.remove(id + "-" + 2);
        listeners.remove(id + "-" + 16);
        listeners.remove(id + "-" + 1);
        listeners.remove(id + "-" + 64);

        listeners.remove(id + "-" + 70);

        listeners.remove(id + "-" + Rigth.EVENT);
        listeners.remove(id + "-" + Rigth.ALERT_ACTION);
        listeners.remove(id + "-" + RightOUTIL);
        listeners.remove(id + "-" + RightAUTOCOMPLEXION);
        listeners.remove(id + "-" + RightETAT);
        listeners.remove(id + "-" + RightTRAITEMENT);
        listeners.remove(id + "-" + MasseCopie);
        listeners.remove(id + "-" + imprimer);
        listeners.remove(id + "-" + defaultvalue);
        listeners.remove(id + "-" + treeview);
        listeners.remove(id + "-" + captcha);
        listeners.remove(id + "-" + Rigth.ZOOM_AUTO_COMPLETE);
        listeners.remove(id + "-" + account);
        listeners.remove(id + "-" + securityAccount);
        listeners.remove(id + "-" + blockedscreen);

        try {
            // If no module was registered for this id, lfm is null and the call throws. The catch
            // prints the error, so removeDataModule below still runs.
            lfm.closeSession();

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        FindModuleProvider.removeDataModule(id);
    }
    // la table de hashcode de tous les Listeners
    public Hashtable listeners = new Hashtable();

    /**
     * Looks up the exact key given, with no session prefix, so the caller must pass either a bare
     * global key or a full id + "-" + action key.
     */
    public ServletListener getListener(String action) {
        return (ServletListener) listeners.get(action);
    }
    IxControl ixControl1 = new IxControl();
    LocalFindModule lfmtest;
    NormalPasswordAuthentificator npa;
    ServletOutputStreamProvider sot;
    private static PrintWriter logtime;
    private static StringBuffer bf;
    private static Runtime runt;
    static{
        try{
            // detection du systeme d'exploitation
            String sep=System.getProperty("file.separator");
            File logtimefile=new File("." + sep+"LOGTIMEWEB");
            // mkdirs creates the directory so that the PrintWriter below can create its file
            // inside it.
            if(!logtimefile.exists())logtimefile.mkdirs();

            logtime = new PrintWriter("LOGTIMEWEB" + sep + "logtime" + System.currentTimeMillis() + ".txt");
            page=initPageGarde(request);
        }catch(Exception exp){
            exp.printStackTrace();
        }
        // Set outside the try, so the shared buffer and runtime exist even when opening the log
        // file fails.
        bf=new StringBuffer();
        runt=Runtime.getRuntime();
    }
    public void destroy() {
    }

    /**
     * Looks up only the session-prefixed listener. It writes the "unknown request" page when none
     * is found and does nothing else when one exists.
     */
    void traiter(HttpServletRequest request, HttpServletResponse response) throws
            ServletException, IOException {
        String action = "";
        try {
            action = request.getParameter("action");

        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = request.getSession().getId();
        System.out.println("dogetsessionid   " + id);
        ServletListener sl = (ServletListener) listeners.get(id + "-" + action);
        if (sl == null) {
            response.setContentType(CONTENT_TYPE);
            // The output stream provider is fetched lazily on first use and kept in the field for
            // later requests.
            if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
            PrintWriter out = sot.getPrintWriter(request, response);
            out.println(
                    "<html><head><title>Signatures Guestbook</title></head><body><h1>Requete inconnue</h1></body>");
            closeOutputStream(request,response);
        }
    }

    /**
     * POST dispatch. A missing action means a login attempt handled by the connection listener.
     * Otherwise the session-prefixed key is tried, then the bare key. Account management and quit
     * subactions without a listener are special-cased; anything else gets an "unknown request"
     * page. A found listener runs, the stream is closed, and the duration is logged with an empty
     * subaction.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = "", id = "";
        String subaction = "";
        try {
            action = request.getParameter("action");
            subaction = request.getParameter("subaction");
            id = request.getSession().getId();
        } catch (Exception e) {
            e.printStackTrace();
            response.setContentType(CONTENT_TYPE);
            csl.doPost(this, request, response);
            return;
        }
        if (action == null) {
            response.setContentType(CONTENT_TYPE);
            csl.doPost(this, request, response);
            return;

        }

        // For session "S1" and action "8" the key "S1-8" is tried first, then "8" alone, which
        // only matches global listeners such as EVENT or ALERT_ACTION.
        ServletListener sl = (ServletListener) listeners.get(id + "-" + action);
        if (sl == null) {
            sl = (ServletListener) listeners.get(action);
        }
        if (sl == null) {
            // Before login there are no per-session listeners, so an account-management request is
            // sent to the login handler.
            if (action != null && action.equals("manageAccount")) {
                response.setContentType(CONTENT_TYPE);
                csl.doPost(this, request, response);
                return;
            }
            if (subaction != null && subaction.startsWith("quit_")) {
                // Passes a null servlet, unlike the other calls to the login handler.
                csl.doPost(null, request, response);
                return;
            }
            response.setContentType(CONTENT_TYPE);
            if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
            PrintWriter out = sot.getPrintWriter(request, response);
            out.println("<html><head><title>Signatures Guestbook</title></head><body><h1>Requete inconnue</h1></body>");
            out.close();
            return;
        }
        // The measured time covers the listener's work and the stream close, but not the lookup.
        long starttime = System.currentTimeMillis();
        sl.doPost(this, request, response);
        closeOutputStream(request,response);
        long duration = System.currentTimeMillis() - starttime;
        traceAction(this, request, response, id, action, "", duration);
    }
    
    /**
     * GET dispatch. A quit_ subaction, or the mail-activation subaction without SUB_ACTION2,
     * closes the session and shows the cover page, as does any exception or a missing action.
     * Otherwise the lookup matches doPost: session key first, then bare key. An unknown action
     * gets a fixed page. The listener's duration is logged together with the subaction.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = "";
        String subaction=null;
        try {
            action = request.getParameter("action");
            subaction=request.getParameter("subaction");
            String subaction2=request.getParameter(RequestParameters.SUB_ACTION2);
            // The check uses startsWith, so any subaction beginning with "quit_" logs out,
            // whatever follows the prefix.
            if (subaction != null && subaction.startsWith("quit_")) {
                closeSession(request);
                // Rebuilt from the current request before each use because the cover page depends
                // on the request.
                page=initPageGarde(request);
                closePages(request, response, page);
                return;
            }
            if(subaction2==null && subaction!=null && subaction.equals("test") ){
                
            }
            if(subaction2==null && subaction!=null && subaction.equals(activate_with_mail)){
                closeSession(request);
                page=initPageGarde(request);
                closePages(request, response, page);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            page=initPageGarde(request);
            closePages(request, response, page);
            return;
        }
        if (action == null) {
            page=initPageGarde(request);
            closePages(request, response, page);
            return;
        }
        String id = request.getSession().getId();
        System.out.println("dogetsessionid   " + id);
        // The start time is taken before the lookup, so here the logged duration includes the
        // lookup, unlike in doPost.
        long starttime = System.currentTimeMillis();
        ServletListener sl = (ServletListener) listeners.get(id + "-" + action);
        if (sl == null) {
            // on teste si dans la liste des listerners les acces libres l'action y figure
            sl = (ServletListener) listeners.get(action);
        }
        if (sl == null) {
            closePages(request,response,"<html><head><title>Nexus</title></head><body><h1>Requete inconnue</h1></body>");
            return;
        }
        sl.doGet(this, request, response);
          
        closeOutputStream(request,response);
        long duration = System.currentTimeMillis() - starttime;
        traceAction(this, request, response, id, action, subaction, duration);
    }
    
    /**
     * Connects ixControl1's submit events to ixControl1_submitPerformed through an anonymous
     * listener.
     */
    private void jbInit() throws Exception {
        ixControl1.addSubmitListener(new SubmitListener() {
            public void submitPerformed(SubmitEvent e) {
                ixControl1_submitPerformed(e);
            }
        });
    }

    void ixControl1_submitPerformed(SubmitEvent e) {
    }
    // cette classe permet le controle de la connexion l'utilisateur

    class ConnexionServletListener extends ServletAdapter {

        ConnexionServletListener() {
            // Passes null to the adapter's constructor, so no data module is attached to this
            // listener; it creates its own per login.
            super(null);
        }

        /**
         * Each early exit writes its own page and returns. The captcha reply and the
         * verify-failure reply come before any module is created. After success, the
         * account-creation path returns without closing the output stream itself.
         */
        public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
            response.setContentType(CONTENT_TYPE);
            HttpSession session = request.getSession(true);
            traceAction(servlet, request, response, session.getId(), "tentative de connexion", "", 0);

            String value_captcha = null;
            try {
                // The expected captcha value is read before the old session is invalidated,
                // because invalidation discards its attributes.
                value_captcha = (String) session.getAttribute("__*/ca_val_");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An existing session is replaced with a fresh one so every login runs under a new
            // session id. A brand-new session is kept as it is.
            if (!session.isNew()) {
                session.invalidate();
                session = request.getSession(true);
            }




            String login = "";
            try {
                login = request.getParameter("login");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String password = "";
            try {
                password = request.getParameter("password");

            } catch (Exception e) {
                e.printStackTrace();
            }

            String captcha = "";
            try {
                captcha = request.getParameter("captcha");
                // A missing parameter becomes an empty string. That never equals a null stored
                // value, so a login with no stored captcha is rejected.
                if (captcha == null) {
                    captcha = "";
                } else {
                    // The answer is lowercased before hashing, which makes the comparison
                    // case-insensitive. The stored session value must be a digest in the same
                    // form.
                    captcha = Crypteur.digest(captcha.toLowerCase());
                }
                if (!captcha.equals(value_captcha)) {
                    if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
                    PrintWriter out = sot.getPrintWriter(request, response);
                    out.println("<html>");
                    out.println("<head><title>ServletConnexion2</title></head>");
                    out.println("<body><h2>Votre code ne correspond pas à la valeur du captcha</h2>");
                    StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                    String cible = bf.toString();
                    brivavia.web.Link linkreconnect = brivavia.web.Link.getLink(cible, " ici");
                    out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
                    out.println("</body></html>");
                    out.close();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // rid becomes the new session's id. Both the module registration and the listener keys
            // depend on it.
            String rid = "0";
            try {
                rid = request.getSession().getId();
                Logger.global.info("ceci arrive moins une fois");
                // Throws when the credentials are refused. The exception message is shown to the
                // user below, and a SessionToCloseException also tears the session down first.
                LocalFindModule.verify(login, password, rid);
                Logger.global.info("ceci arrive zeros fois");
                System.out.println("openSessionid   " + request.getSession().getId() + " " + rid);
            } catch (Exception exp) {
                exp.printStackTrace();
                traceAction(servlet, request, response, session.getId(), "connexion echouée", exp.getMessage(), 0);
                if(exp instanceof SessionToCloseException){
                    closeSession(request);
                }
                response.setContentType(CONTENT_TYPE);
                if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
                PrintWriter out = sot.getPrintWriter(request, response);
                out.println("<html>");
                out.println(
                        "<head><title>ServletConnexion2</title></head>");
                out.println("<body>");
                out.println("<p>" + exp.getMessage() + "</p>");
                out.println("</body></html>");
                closeOutputStream(request,response);
                return;
            }

            Logger.global.info("ceci arrive une fois");
            // A module is built from the descriptor's connection fields for this session. It is
            // registered only if none exists yet for rid, so an existing module stays in place.
            MainDataModule pat = new MainDataModule(dd.url, dd.login, dd.passWord, dd.driver, rid);
            Logger.global.info("ceci arrive deux fois");
            if (FindModuleProvider.getDataModule(rid) == null) {
                FindModuleProvider.setProvider(rid, pat);
            }
            Logger.global.info("ceci arrive trois fois");
            // Storing this binding listener as a session attribute means that when the session is
            // invalidated or expires, valueUnbound runs and closes the session's listeners and
            // module.
            ServletSessionListener hmsl = new ServletSessionListener(request.getSession().getId());
            request.getSession().setAttribute("closeListener", hmsl);
            // The keep-alive thread is started when the field is still null, using the database of
            // the module being logged in, and then shared by all later sessions.
            if (cak == null) {
                Logger.global.info("ceci arrive quatre fois");
                cak = new ConnexionAliveKeeper(pat.getDatabase());
                cak.start();
            }
            response.setContentType(CONTENT_TYPE);
            if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
            PrintWriter out = sot.getPrintWriter(request, response);
            System.out.println(" hors du maindatamodule ");
            try {
                User us = pat.getUser();
                // Storing the user code lets traceAction write it into every later log line for
                // this session.
                request.getSession().setAttribute("ss.usercode", us.getUserCode());
                HtmlPage hp = HtmlPage.getHtmlPage();
                System.out.println(" barre html ");
                // The user's menu bar is built first because initServlets hands it to the menu
                // listener.
                HtmlMenuBar hmb = us.getHtmlMenuBar();
                initServlets(request, hmb);
                System.out.println(" menus html ");
                if(login.equalsIgnoreCase(CREATEACCOUNT)){
                    CreateAccountServletListener cal=new CreateAccountServletListener((LocalFindModule) FindModuleProvider.getDataModule(rid));
                    cal.doGet(servlet, request, response);
                    return;
                }
                
                // The page is assembled in order: head parts and menus, then the account links,
                // then hp.getCode writes it all to the response.
                completeMenu(servlet, request, response, hp, hmb, out);
                
                completeTraitementsAccount(servlet, request, response, hp, hmb, out);
                
                hp.getCode(out);
                closeOutputStream(request,response);
            } catch (Exception exp) {
                exp.printStackTrace();

            }

        }

        void completeMenu(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response,
                HtmlPage hp, HtmlMenuBar hmb, PrintWriter out) throws IOException {

            // The current category comes from "cat", then from "code", and defaults to "1". It is
            // passed into each menu item built below.
            String categorieCourante = request.getParameter("cat");
            if (categorieCourante == null) {
                categorieCourante = request.getParameter("code");
                if (categorieCourante == null) {
                    categorieCourante = "1";
                }
            }
            HtmlMenu outils = new HtmlMenu(categorieCourante, "Outils", "2", 2);
            HtmlMenu duplique = new HtmlMenu(categorieCourante, "Dupliquer la ligne courante", "2", 3);
            HtmlMenu grapheur = new HtmlMenu(categorieCourante, "Grapheur", "2", 3, "outil", "grapheur");

            HtmlMenu sms = new HtmlMenu(categorieCourante, "Envoyer SMS", "2", 3, "outil", "sms");
            HtmlMenu exccel = new HtmlMenu(categorieCourante, "Rafraichir les details", "2", 3);

            HtmlMenu importer = new HtmlMenu(categorieCourante, "Importer", "2", 3, "outil", "importer");
            HtmlMenu importerTableExccel = new HtmlMenu(categorieCourante, "Importer Table Excel", "2", 3, "outil", "importTableExcel");
            HtmlMenu ouverturePeriode = new HtmlMenu(categorieCourante, "Ouveture Période", "2", 3, "outil", "op");
            HtmlMenu clotureInformatique = new HtmlMenu(categorieCourante, "Cloture Informatique", "2", 3, "outil", "ci");

            outils.add(grapheur);
            outils.add(ouverturePeriode);
            outils.add(clotureInformatique);
            // Adds a shortcut-icon link pointing to /asc.gif to the page head.
            brivavia.web.Link li = Link.getLink();
            li.set("rel", "shortcut icon");
            li.set("href", "/asc.gif");

            hp.addHeadPart(Text.getText(li.toString()));

            HtmlLinkCss hlcss = new HtmlLinkCss();
            // The stylesheet path is relative to the web application's context; with context
            // "/app" it becomes "/app/css4.css".
            String chem = request.getContextPath() + "/css4.css";

            System.out.println(request.getRealPath("/"));

            hp.addHeadPart(Text.getText(HtmlLinkCss.getHtmlLinkCss(chem)));
            // lecture du fichier l'entete du document HTML
            hp.addHeadPart(EnteteServlet.getText("headpages.html"));

            System.out.println(" menus html ");
            HtmlElement hlt = hmb.getHtmlMenus();
            hp.addBodyPart(hlt);

            // on complete et on ferme la table
            HtmlGrid g = HtmlGrid.getGrid();
            HtmlRow hr = HtmlRow.getRow();

            // Parallel arrays: each label in tab is shown on a link whose code is the value at the
            // same index in tablabel.
            String[] tab = {"Modele", "Opération", "Activité", "Groupe", "Ticket"};
            String[] tablabel = {"-13", "-12", "911", "-5", "3219011"};
            // Runs for indexes 0 to 3. At index 0, for example, the cell links to racine +
            // "action=menu&code=-13" with the text "Modele", and the menu listener registered in
            // initServlets handles the click.
            for (int i = 0; i != 4; i++) {
                HtmlCell cellule = HtmlCell.getCell();
                StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                bf.append("action=menu&code=");
                bf.append(tablabel[i]);
                String cible = bf.toString();
                cellule.add(brivavia.web.Link.getLink(cible, tab[i]));
                hr.add(cellule);
            }
            g.add(hr);
            hp.addBodyPart(g);
        }
        /**
         * Adds a grid with two account links and then a logout link. The first goes straight to
         * secAccount with subaction changePass; the second wraps secAccount with subaction
         * configInform in a javascript popup call.
         */
        private void completeTraitementsAccount(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response,
                HtmlPage hp, HtmlMenuBar hmb, PrintWriter out) throws IOException {

            HtmlGrid g = new HtmlGrid();
            HtmlRow hr = HtmlRow.getRow();
            HtmlCell cell = HtmlCell.getCell();
            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
            bf.append("action=secAccount&subaction=changePass");
            String c = bf.toString();
            cell.add(Link.getLink(c, "changer mon mot de passe"));
            hr.add(cell);
            g.add(hr);
            hr=HtmlRow.getRow();
            cell=HtmlCell.getCell();
            // The root is embedded inside a javascript:popup('...') string, so the closing quote
            // and parenthesis are appended with the subaction.
            bf = new StringBuffer("javascript:popup('"+HtmlTarget.getRacine());
            bf.append("action=secAccount&subaction=configInform');");
            c = bf.toString();
            cell.add(Link.getLink(c, "changer d'informateur"));
            hr.add(cell);
            g.add(hr);
            
            hp.addBodyPart(HtmlObject.NEWLINE);
            hp.addBodyPart(HtmlObject.NEWLINE);
            hp.addBodyPart(g);
            hp.addBodyPart(HtmlObject.NEWLINE);
            brivavia.web.Link l=Link.getCloseSessionLink("Se deconnecter", "1", 1000);
            Text t=Text.getText("");
            t.add(l);
            hp.addBodyPart(t);
        }
    }
    /**
     * A second login path used through WebDataModuleProvider. It reads login, password and
     * authenticator name, each with a short fallback parameter (lg, pw, au), and returns the
     * session's module. Unlike the login handler, it checks no captcha and registers no
     * per-session listeners.
     */
    public LocalFindModule provide(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String login = "";
        try {
            login = request.getParameter("login");
            if (login == null) {
                login = request.getParameter("lg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String password = "";
        try {
            password = request.getParameter("password");
            if (password == null) {
                password = request.getParameter("pw");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String auth = "";
        try {
            auth = request.getParameter("auth");
            if (auth == null) {
                auth = request.getParameter("au");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String rid = request.getSession().getId();
        // With auth=pw this is the authenticator registered in init. Any exception from
        // authenticate propagates to the caller before a module is created.
        Authentificator at = (Authentificator) authentificators.get(auth);
        at.authenticate(login, password, rid);
        MainDataModule pat = new MainDataModule(dd.url, dd.login, dd.passWord, dd.driver, rid);
        
        if (FindModuleProvider.getDataModule(rid) == null) {
            FindModuleProvider.setProvider(rid, pat);
        }
        
        ServletSessionListener hmsl = new ServletSessionListener(request.getSession().getId());
        request.getSession().setAttribute("closeListener", hmsl);
        if (cak == null) {
            cak = new ConnexionAliveKeeper(pat.getDatabase());
            cak.start();
        }
        return pat;
    }

    /**
     * Closes the writer through the default provider. Any failure, including a failed cast of sot,
     * is printed and not thrown.
     */
    private void closeOutputStream(HttpServletRequest request, HttpServletResponse response) {
        try {
            if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
            ((DefaultServletOutputStreamProvider)sot).closeWriter(request, response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
     // methode de tracage des actions dans le fichier logtime
    private void traceAction(HttpServlet aThis, HttpServletRequest request, HttpServletResponse response, String id, String action, String subaction, long duration) {
        try {
            // Locks on the shared writer because the static buffer bf is reused by all requests.
            // If the log file failed to open, logtime is null, this throws, and the catch below
            // prints it.
            synchronized (logtime) {

                String codeCategorie = request.getParameter("cat");
                 
                 Object uss = request.getSession().getAttribute("ss.usercode") ;
                 String user="";
                 if(uss!=null)
                user=uss.toString();
                 // The shared buffer is reset before each line so text from the previous call does
                 // not carry over.
                 bf.setLength(0);
                 bf.append(id).append(",").append(action).append(",").append(subaction==null?"":subaction).append(",").append(duration).append(",").append(new Date()).append(",").
                        append(request.getRemoteHost()).append(",");

                 bf.append(user!=null?user:0).append(",")
                 .append(codeCategorie==null?0:codeCategorie).append(",")
                 .append(runt.freeMemory());


                logtime.println(bf.toString());
                 // Flushing after each line writes it to the file immediately instead of leaving
                 // it buffered.
                 logtime.flush();
             }
         } catch (Exception pb) {
            pb.printStackTrace();
        }
     }
    

    // methode qui ferme les pages et prepare leur aspect
    private void closePages(HttpServletRequest request, HttpServletResponse response,String page) throws ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        if(sot==null) sot=DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
        PrintWriter out = sot.getPrintWriter(request, response);
        if(page!=null){              
            out.println(page);
        }else{
            out.println("<html><head><title>Good Bye</title></head><body><h1>Good Bye</h1></body>");
            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
            String cible = bf.toString();
            brivavia.web.Link linkreconnect = brivavia.web.Link.getLink(cible, " ici");
            out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
       }
            out.close();
    }
    
    MainServlet me;
    /**
     * The keep-alive thread is shared by the whole servlet and created by the first successful
     * login or provide() call that finds this field null.
     */
    ConnexionAliveKeeper cak;

    // ce listener garde la connexiond e temps en temps afin de ne pas la perdre
    class ConnexionAliveKeeper extends Thread {

        Database db;
        QueryDataSet qds = new QueryDataSet();
        private SimpleDataSet ynds;

        private ConnexionAliveKeeper(Database database) {
            db = database;
            // Only whether the query runs matters; the selected row is never read.
            qds.setQuery(new QueryDescriptor(db, "select code from yesno where code='-1'"));
        }

        /**
         * The first call executes the query and later calls refresh it. Any failure is printed and
         * reported as false.
         */
        public boolean isConnectedToDatabase() {
            try {
                if (!qds.isOpen()) {
                    qds.executeQuery();
                } else {
                    qds.refresh();
                }
                return true;
            } catch (Exception exp) {
                exp.printStackTrace();
                return false;
            }
        }

        public void run() {
            while (true) {
                try {
                    // 180000 ms is three minutes between checks. The result is ignored, and an
                    // interruption is printed while the loop keeps going, so run never returns.
                    Thread.sleep(180000);
                    isConnectedToDatabase();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    // Classe de session écoutant les session en afin de detecter les e'valements
    // de sessions afin de gerer la m,emoire
    class ServletSessionListener implements HttpSessionBindingListener {

        String sessionId;
        java.lang.Runtime r;

        /**
         * The id is captured at construction, so valueUnbound can close the right session without
         * a request.
         */
        ServletSessionListener(String sessionId) {
            this.sessionId = sessionId;
            r = java.lang.Runtime.getRuntime();
        }

        /**
         * Logs a stack dump, the session id and the current free memory each time the attribute is
         * bound.
         */
        public void valueBound(HttpSessionBindingEvent hsbe) {
            Thread.dumpStack();
            Logger.global.info("session ajoutee " + sessionId + "memoire disponible " + r.freeMemory());
        }

        /**
         * Runs on removal or session invalidation and frees the session's listeners and data
         * module. Errors are printed so that the container's unbinding carries on.
         */
        public void valueUnbound(HttpSessionBindingEvent hsbe) {
            try {
                Logger.global.info("fermeture session initiee " + sessionId);
                Thread.dumpStack();
                closeSession(sessionId);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the instance stored in the field me, which init sets before installing this
     * provider.
     */
    class MyProvider extends MainServletProvider {

        public MainServlet getServlet() {
            return me;
        }
    }

    /**
     * Unlike doGet and doPost, looks up only the session-prefixed key, so it returns null for
     * actions that exist only as bare global entries.
     */
    public ServletListener getServletListener(String action,HttpServletRequest request) {
        String id=request.getSession().getId();
        return (ServletListener)listeners.get(id + "-" + action);
    }
}
