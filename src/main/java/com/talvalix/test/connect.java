/*
 * Serves as the single servlet entry point of a web application: init reads database settings from
 * maildaemonparams.txt, registers this instance with MainServletProvider and starts background
 * threads for memory management, cache updating, connection keep-alive and slow-query monitoring.
 * doGet and doPost route each request by its "action" parameter to a ServletListener held in the
 * static listeners table, first under "sessionId-action" and then under the bare action. When no
 * listener is found, the request falls to the login handler or the start page.
 * ConnexionServletListener checks credentials, opens a MainDataModule on a helper thread under a
 * timed wait, registers it under the session id and calls initServlets to fill that session's
 * listener entries. closeSession removes those entries by the suffixes in listenersKeys, and
 * traceAction appends one CSV line per handled request to a logtime file.
 */
package com.talvalix.test;

import InterGest.util.Crypteur;
import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.mail.middleware.impl.NormalPasswordAuthentificator;
import com.talvalix.monitoring.DefaultDatabaseProcessListPrinter;
import com.talvalix.monitoring.RequestObject;
import com.talvalix.monitoring.SlowQueriesMonitor;
import com.talvalix.monitoring.SlowQueryMonitorThread;
import com.talvalix.security.Authentificator;
import com.talvalix.security.accountmanagement.BlockedScreenServletListener;
import com.talvalix.security.accountmanagement.CreateAccountServletListener;
import com.talvalix.security.accountmanagement.SecurityAccountServletListener;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ProcessListener;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalCacheUpdater;
import brivavia.search.SessionToCloseException;
import brivavia.security.Rigth;
import brivavia.security.User;
import brivavia.util.MemoryManager;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;
import brivavia.web.AlertServletListener;
import brivavia.web.AutoComplexionServletListener;
import brivavia.web.CaptchaServletListener;
import brivavia.web.ColumnChangedServletListener;
import brivavia.web.DefaultServletOutputStreamProvider;
import brivavia.web.DefaultValuesServletListener;
import brivavia.web.DownloadServletListener;
import brivavia.web.EditServletListener;
import brivavia.web.EnteteServlet;
import brivavia.web.EtatServletListener;
import brivavia.web.EventServletListener;
import brivavia.web.GenericViewForm;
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
import brivavia.web.ListEditorServletListener;
import brivavia.web.MainServlet;
import brivavia.web.MainServletProvider;
import brivavia.web.MasseCopieServletListener;
import brivavia.web.MenuServletListener;
import brivavia.web.OkCancelProcessServletListener;
import brivavia.web.OutilServletListener;
import brivavia.web.PageGarde;
import brivavia.web.RequestParameters;
import brivavia.web.ServletAdapter;
import brivavia.web.ServletListener;
import brivavia.web.ServletOutputStreamProvider;
import brivavia.web.Text;
import brivavia.web.TraitementServletListener;
import brivavia.web.UpdateServletListener;
import brivavia.web.ViewServletListener;
import brivavia.web.WebDataModuleProvider;
import brivavia.web.ZoomServletListener;

public class connect extends HttpServlet implements MainServlet, WebDataModuleProvider {
    private final int INDEXUSERTEST = 2;
    /**
     * Action keys for listener lookup; the same strings are also written out literally in
     * listenersKeys and initServlets, so renaming one means changing all three places.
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
    private static final String controlprocess = "precontrolsprocess";
    private static final String blockedscreen = "blockscreen";
    private static final String implicant = "cc";
    /**
     * Created once by initQueryMonitor; doGet and doPost record in it one RequestObject per
     * request thread while a listener runs.
     */
    private SlowQueriesMonitor queryMonitor;
    private SlowQueryMonitorThread monitorThread;

    public static final String CREATEACCOUNT="newuser";
    private static final String activate_with_mail = "activatemail";
    private static final String listeditor = "listEditor";

    public static final String CONTENT_TYPE = "text/html";
    private static HttpServletRequest request;
    /**
     * Connection parameters read in init; every MainDataModule opened at login or in provide
     * copies its url, login, password and driver from here, so it stays null if init fails before
     * it is built.
     */
    DataDescriptor dd;
    LocalFindModule lfm;
    /**
     * Login handler; doPost sends it requests with no action, with parameters that cannot be read,
     * with a "quit_" subaction, or with the account action when no listener matches.
     */
    ConnexionServletListener csl;
    /**
     * Maps the "auth"/"au" request value to an Authentificator; init registers only the key "pw",
     * and provide looks up whatever value the client sent.
     */
    Map authentificators = new HashMap();
    /**
     * Shared by all sessions and stored under the bare key Rigth.EVENT, so it is reached through
     * the fallback lookup in doGet and doPost when no "sessionId-" entry exists.
     */
    EventServletListener evl;
    /**
     * Stored under the bare key Rigth.ALERT_ACTION, so it is reached the same way, through the
     * fallback lookup.
     */
    AlertServletListener asl;

    /**
     * Suffixes that closeSession appends to "sessionId-" to drop a session's listeners; it must
     * contain every suffix initServlets registers, numeric ones included, or those entries stay in
     * the static table after logout.
     */
    static String[] listenersKeys = {
        "menu"
        , "70"
        , "8"
        , "2"
        , "outil"
        , "auto"
        , "etat"
        , "traitement"
        , "msc"
        , "print"
        , "dvalue"
        , treeview
        ,"manageAccount"
        ,"secAccount"
        ,"captcha"
        , "blockscreen"
        ,"cc"
        , "16"
        , "1"
        , "64"
        , Rigth.ZOOM_AUTO_COMPLETE + ""
        ,  Rigth.EVENT
        , "precontrolsprocess"
        , "listEditor"
        };

    /**
     * Order matters here: dd must exist before LocalFindModule.setDd and the password
     * authenticator use it, and me is set before MyProvider is registered so getServlet never
     * returns null afterwards. Any exception is printed and init still returns normally, so the
     * servlet can run with fields left null.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
         try {
          Thread.dumpStack();
          MemoryManager mm=new MemoryManager();
          mm.start();
          // The path is only printed, which shows the working directory that relative file names
          // resolve against.
          File f=new File("acti.ml");
          System.out.println("chemin fichier acti "+f.getAbsolutePath());
          // Keys read are url, dbuser, dbpassword and dbdriver; user and password default to empty
          // strings and the driver to the SQL Server JDBC driver class.
          Properties p=MdalUtils.getProperties("maildaemonparams.txt", null);
          dd = new DataDescriptor(p.getProperty("url"),
              p.getProperty("dbuser", ""), p.getProperty("dbpassword", ""), p.getProperty("dbdriver", "com.microsoft.sqlserver.jdbc.SQLServerDriver"));

          FindModuleProvider.setWebMode(true);
          me=this;
          MainServletProvider.setMainServletProvider(new MyProvider());
          // Root URL that every generated link starts with; listeners append "action=..." to it.
          String racine=null;
          try{
            BufferedReader bfr=MdalUtils.getReader("racineservlet.txt");
            racine=bfr.readLine().trim();
          }catch(Exception ex){
            ex.printStackTrace();
          }
          // With no usable first line in racineservlet.txt the root becomes "./" plus the class
          // name plus "?", for example "./com.talvalix.test.connect?", so a link becomes
          // "./com.talvalix.test.connect?action=menu".
          if(racine==null || racine.trim().length()==0)
            racine="./"+this.getClass().getName()+"?";
          HtmlTarget.setRacine(racine);
          System.out.println(" racine "+racine);
          LocalFindModule.setDd(dd);
          Logger.global.info("arrivee avec listeners: "+listeners);
          // The table is static and outlives this instance; it is only replaced when null or
          // empty, so entries left by an earlier init are kept.
          if( listeners==null || listeners.isEmpty()){
              listeners=new Hashtable();
          }
          Logger.global.info("sortie avec listeners: "+listeners);
          evl = new EventServletListener(this);
          listeners.put(Rigth.EVENT, evl);
          asl = new AlertServletListener(this);
          listeners.put(Rigth.ALERT_ACTION,asl);
          csl = new ConnexionServletListener();
          authentificators.put("pw", new NormalPasswordAuthentificator(dd, "com.servlet.MainDataModule"));
          // A failure of the cache updater is printed and does not stop init; in that case the
          // keep-alive thread is instead created later by provide or by the login path.
          try{
              MdalCacheUpdater mcu=MdalCacheUpdater.getProjectFindModule("maildaemonparams.txt");
              mcu.setManageUnclosedSession(true);
              mcu.start();
              // One keep-alive thread per servlet instance: whichever of init, provide or login
              // first has a database creates it.
              if(cak==null){
                cak=new ConnexionAliveKeeper(mcu.getFindModule().getDatabase());
                cak.start();
              }
          }catch(Exception e){
              e.printStackTrace();
          }
          // Also called at the start of each routed request; the null guard makes repeat calls
          // return at once.
          initQueryMonitor();
        }catch(Exception exp){
          exp.printStackTrace();
        }
    }

    /**
     * Reads tuning values from servlet init parameters, keeping the current value whenever a
     * parameter is missing or does not parse.
     */
    public void initQueryMonitor(){
        if(queryMonitor!=null)
            return;
        queryMonitor= new SlowQueriesMonitor();
        // The default 180000 is used for the audit time and then carried over to the timeout
        // limit, because both reads share this variable: with only mdal.web.audittime=60000 set,
        // the timeout limit also becomes 60000.
        long tempsLimite=180000;
        String sat=this.getInitParameter("mdal.web.audittime");
        if(sat!=null){
            try{
                tempsLimite=Integer.parseInt(sat.trim());
            }catch(Exception e){}
        }
        queryMonitor.setAuditTime(tempsLimite);
        sat=this.getInitParameter("mdal.web.timeoutlimit");
        if(sat!=null){
            try{
                tempsLimite=Integer.parseInt(sat.trim());
            }catch(Exception e){}
        }
        queryMonitor.setTimeoutLimit(tempsLimite);
        sat=this.getInitParameter("mdal.web.hangingpatterns");
        if(sat!=null){
            try{
                queryMonitor.setHangingPatterns(sat);
            }catch(Exception e){}
        }
        // Only the text "true", in any case, keeps monitoring on once the parameter is present;
        // any other value turns it off, and leaving it out keeps the default.
        String uqm=getInitParameter("mdal.web.usemonitor");
        if(uqm!=null)
            useMonitor=uqm.trim().equalsIgnoreCase("true");
        String ssqmMaxSize=getInitParameter("mdal.web.slowquerylogsize");
        // Default maximum of 100*1024*1024 = 104857600 for the slow-query log; a non-numeric
        // parameter prints a trace and keeps this value.
        int sqmMaxSize=100*1024*1024;
        try{
            if(ssqmMaxSize!=null)
                sqmMaxSize=Integer.parseInt(ssqmMaxSize.trim());
        }catch(Exception ig){
            ig.printStackTrace();
        }
        // Receives the database of the mcu field when that field is set, else null.
        monitorThread=new SlowQueryMonitorThread(queryMonitor
                , mcu!=null? mcu.getFindModule().getDatabase():null
                , new DefaultDatabaseProcessListPrinter());
        monitorThread.setMaxSize(sqmMaxSize);
        monitorThread.start();
    }
    
     /**
      * Read by doGet and doPost to decide whether to register requests with queryMonitor; the
      * field initializer runs before init, so it starts as true.
      */
     boolean useMonitor = true;

    /**
     * Renders the PageGarde for the request into an HTML string; the static initializer calls it
     * with a null request to build the first cached copy.
     */
    private static String initPageGarde(HttpServletRequest request) {
        StringBuffer bf = new StringBuffer();
        Text t = Text.getText("");
        PageGarde pg=new PageGarde(request);
        t.add(pg.getValue());
        t.getCode(bf);
        return bf.toString();
    }
    MdalCacheUpdater mcu;

    /**
     * Cached start page; doGet reassigns it before each use, and the static field is shared by all
     * requests.
     */
    static String page;
    static {
    try {
            // The file name carries the current epoch milliseconds, so each class load writes to a
            // new trace file in the working directory; if opening fails, logtime stays null and
            // each traceAction call only prints the resulting exception.
            logtime = new PrintWriter("logtime" + System.currentTimeMillis() + ".txt");
            page = initPageGarde(null);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * Keys are either "sessionId-action" for per-session listeners or the bare action for shared
     * ones; Hashtable synchronizes single puts and gets, which doGet and doPost rely on across
     * request threads.
     */
    public static Hashtable listeners;

    /**
     * Called once after a login succeeds; it builds one listener per action, each bound to this
     * session's LocalFindModule, and stores it under "sessionId-key" so later requests of the same
     * session find it.
     */
    public void initServlets(HttpServletRequest request,HtmlMenuBar hmb) throws ServletException,IOException {
        Logger.global.info("entree dans le initservlets");
        String id = request.getSession().getId();
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);
        // The setter is static, so Categorie keeps the module of whichever session last passed
        // through here.
        Categorie.setFindModule(lfm);


        MenuServletListener msl = new MenuServletListener(lfm);
        msl.setMenubar(hmb);
        listeners.put(id+ "-"+ "menu", msl);

        DownloadServletListener dsl = new DownloadServletListener(lfm);
        // Integer keys are concatenated as text: for session ABC this gives "ABC-70", which
        // matches the "70" entry that closeSession removes.
        listeners.put(id+ "-"+70, dsl);
        EditServletListener esl = new EditServletListener(lfm);

        listeners.put(id+ "-"+8, esl);

         UpdateServletListener usl = new UpdateServletListener(lfm);
        listeners.put(id+ "-"+2, usl);

         OutilServletListener osl = new OutilServletListener(lfm);
        listeners.put(id+ "-"+"outil", osl);

         AutoComplexionServletListener ausl = new AutoComplexionServletListener(lfm);
        listeners.put(id+ "-"+"auto", ausl);

         EtatServletListener etsl = new EtatServletListener(lfm);
        listeners.put(id+ "-"+"etat", etsl);

           TraitementServletListener tsl = new TraitementServletListener(lfm);
        listeners.put(id+ "-"+ "traitement", tsl);

           MasseCopieServletListener msc = new MasseCopieServletListener(lfm);
        listeners.put(id+ "-"+ "msc", msc);

        ImprimeServletListener print = new ImprimeServletListener(lfm);
        listeners.put(id+ "-"+ "print", print);

        DefaultValuesServletListener dvalue = new DefaultValuesServletListener(lfm);
        listeners.put(id+ "-"+ "dvalue", dvalue);

        CreateAccountServletListener creat = new CreateAccountServletListener(lfm);
        listeners.put(id+ "-" + "manageAccount", creat);

        SecurityAccountServletListener secc = new SecurityAccountServletListener(lfm);
        listeners.put(id + "-" + "secAccount", secc);

        CaptchaServletListener cap=new CaptchaServletListener(lfm);
        listeners.put(id+"-"+"captcha",cap);

        BlockedScreenServletListener bscreen=new BlockedScreenServletListener(lfm);
        listeners.put(id+"-" +"blockscreen",bscreen);

        ColumnChangedServletListener cc=new ColumnChangedServletListener(lfm);
        listeners.put(id+"-"+"cc",cc);

        OkCancelProcessServletListener cp = new OkCancelProcessServletListener(lfm);
        listeners.put(id+ "-" + "precontrolsprocess", cp);

        ListEditorServletListener le = new ListEditorServletListener(lfm);
        listeners.put(id + "-" + "listEditor", le);
        

        // One listener instance serves the three action codes 16, 1 and 64.
        ViewServletListener view = new ViewServletListener(lfm);
        listeners.put(id+ "-"+ 16, view);
        listeners.put(id+ "-"+ 1, view);
        listeners.put(id+ "-"+ 64, view);
        Logger.global.info(listeners+" au niveau du view et id: "+id+"-"+64+" et le view est: "+listeners.get(id+"-"+64));
        
        ZoomServletListener zsl = new ZoomServletListener(lfm);
        // The concatenation produces the same text as the ZOOM_AUTO_COMPLETE + "" entry of
        // listenersKeys.
        listeners.put(id+"-"+Rigth.ZOOM_AUTO_COMPLETE, zsl);
                
        Logger.global.info("sortie dans le initservlets avec id: "+id);

    }

     /**
      * Cleans up before invalidating; invalidation unbinds the "closeListener" attribute, whose
      * valueUnbound calls closeSession(String) again for the same id, and on that pass the
      * Hashtable removals find nothing to remove.
      */
     public void closeSession(HttpServletRequest request) throws ServletException,IOException {
      closeSession(request.getSession().getId());
      try{
            if(request!=null && request.getSession()!=null)
                request.getSession().invalidate();
        }catch(Exception e){
            e.printStackTrace();
        }
   }

    /**
     * Removes every per-session listener of the id, closes the session's module when one is
     * registered, writes a trace line and finally drops the module from FindModuleProvider; a
     * failure while closing is printed and the provider entry is still removed.
     */
    void closeSession(String sessionId) throws ServletException,IOException {
        String id = sessionId;
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);
        Thread.dumpStack();
        for(String s:this.listenersKeys){
            listeners.remove(id+"-"+ s);
        }
        System.out.println("close session id "+id);
        try {
            if(lfm!=null)
                lfm.closeSession();
            // Called with a null request, so the trace line gets an empty remote host and category
            // "0".
            traceAction(this,null,null,id,"session fermee","",0);
        }
        catch (Exception ignore) {
            ignore.printStackTrace();
        }
        FindModuleProvider.removeDataModule(id);
    }

    /**
     * Exact-key lookup with no session prefix; callers pass the full key, such as "sessionId-menu"
     * or a shared key like Rigth.EVENT.
     */
    public ServletListener getListener(String action) {
        return (ServletListener) listeners.get(action);
    }

    IxControl ixControl1 = new IxControl();

    NormalPasswordAuthentificator npa;

    /**
     * Fetched lazily from DefaultServletOutputStreamProvider on first use; closeOutputStream casts
     * it back to that class.
     */
    ServletOutputStreamProvider sot;
    private static PrintWriter logtime;

    /**
     * Counter read by the login path to choose its wait; the opener thread increments it when it
     * starts, and the login path increments it only after a full, uninterrupted wait.
     */
    private static int np;

    /**
     * Shared line buffer for traceAction; it is only touched inside the lock on logtime, which
     * keeps concurrent requests from mixing lines.
     */
    private static StringBuffer bf;
    static{
        bf=new StringBuffer();
    }
    /**
     * Supplies the free-memory column of each trace line.
     */
    private static Runtime runt;
    static{
        runt=Runtime.getRuntime();
    }
    /**
     * Looks up only the "sessionId-action" key with no shared fallback; the single case that
     * writes output is an unknown action, which gets the "Requete inconnue" page.
     */
    void traiter(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        String action="";
        try{
            action=request.getParameter("action");
        }catch(Exception e){
            e.printStackTrace();
        }        
        String id = request.getSession().getId();
        System.out.println("dogetsessionid   "+id);
        ServletListener sl = (ServletListener) listeners.get(id + "-" + action);
        if (sl == null) {
            response.setContentType("text/html");
            if(this.sot==null)
                sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();

            PrintWriter out = sot.getPrintWriter(request, response);
            out.println(
                "<html><head><title>Signatures Guestbook</title></head><body>" +
                "<h1>Requete inconnue</h1></body>");
            this.closeOutputStream(request, response);
            return;
        }
  }
  /**
   * Closes the response writer through the provider; exceptions are printed, not thrown, so
   * callers go on after a failed close.
   */
  private void closeOutputStream(HttpServletRequest request,HttpServletResponse response){
         try {
           if(sot==null)
                sot=  DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
           ((DefaultServletOutputStreamProvider) sot).closeWriter(request,response);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
  }
  /**
     * Process the HTTP Post request
    */
     public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
            // Routes a POST in stages: the login handler when parameters cannot be read or no
            // action is given, then the session or shared listener, then quit and account
            // requests, and otherwise an unknown-request page.
            String action="";
            String id="";
            String subaction="";
            User user=(User)request.getSession().getAttribute("ss.user");
            long starttime = System.currentTimeMillis();
            // Points the user's notifier at this request and response so that code running under
            // the listener can write messages to the current page.
            if(user!=null)
                user.getNotifier().setServletParams(this, request,response);
            try{
                action=request.getParameter("action");
                Logger.global.info("la valeur du action est: "+action);
                subaction=request.getParameter("subaction");
                id=request.getSession().getId();
            }catch(Exception e){
                Logger.global.info("la valeur du action et apers erreur: "+e.getMessage());
                e.printStackTrace();
                response.setContentType("text/html");
                csl.doPost(this,request,response);
                long duration = System.currentTimeMillis() - starttime;
                traceAction(this, request, response, id, action, "", duration);
                return;
            }
            
            if(action==null){
                Logger.global.info("la valeur du action et de ce cote: ");
                response.setContentType("text/html");
                csl.doPost(this,request,response);
                long duration = System.currentTimeMillis() - starttime;
                traceAction(this, request, response, id, action, "", duration);
                return;
            }
            // Two-step lookup: with session ABC and action=outil it tries "ABC-outil" and then
            // "outil", so shared listeners such as the event listener still answer.
            ServletListener sl = (ServletListener) listeners.get(id + "-" + action);
            if(sl==null){
                sl=(ServletListener) listeners.get(action);
            }
            if (sl == null) {
                // A "quit_" subaction with no listener is passed to the login handler with a null
                // servlet; the account action is passed to it with this servlet, so account
                // creation works before any per-session listener exists.
                if(subaction!=null && subaction.startsWith("quit_")){
                    // deconnexion
                     response.setContentType("text/html");
                     csl.doPost(null,request,response);
                     long duration = System.currentTimeMillis() - starttime;
                     traceAction(this, request, response, id, action, "", duration);
                     return;
                }else if(action!=null && action.equals(connect.account)){
                    response.setContentType("text/html");
                     csl.doPost(this,request,response);
                     long duration = System.currentTimeMillis() - starttime;
                     traceAction(this, request, response, id, action, "", duration);
                     return;
                }
                response.setContentType("text/html");
                if(this.sot==null)
                    sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();

                PrintWriter out = sot.getPrintWriter(request, response);
                out.println(
                    "<html><head><title>Signatures Guestbook</title></head><body>" +
                    "<h1>Requete inconnue</h1></body>");
                sot.closeWriter(request, response);
                return;
            }
            // Restarted so the traced duration covers only the listener's work.
            starttime = System.currentTimeMillis();
            // lfm1 is the module registered for the session and lfm2 the one the listener was
            // built with; the last trace column is "true" when they are equal, or when both are
            // null.
            LocalFindModule lfm1=(LocalFindModule) FindModuleProvider.getDataModule(id);
            LocalFindModule lfm2=lfm1;
           if(sl instanceof ServletAdapter )
               lfm2=((ServletAdapter) sl).getFindModule();
            if(lfm1!=null && user!=null)
              lfm1.setWebUser(user);
            // The thread's hash code keys the monitor entry; removal sits in finally so an entry
            // does not outlive a listener that throws.
            String idThread=Thread.currentThread().hashCode()+"";
            RequestObject ro=new RequestObject(id, action, subaction, Thread.currentThread().hashCode());
            ro.setStartTime(System.currentTimeMillis());
            initQueryMonitor();
            if(useMonitor)
                queryMonitor.putRequest(idThread, ro);
            try{
                sl.doPost(this, request, response);
            }finally{
                if (useMonitor)
                    queryMonitor.removeRequest(idThread);
            }


            long duration = System.currentTimeMillis() - starttime;
            traceAction(this, request, response, id, action, "", duration,""+(lfm1!=null ? lfm1.equals(lfm2) : lfm2==null));
            closeOutputStream(request, response);
    }

     /**
      * Handles logout, activation by mail and captcha images before any listener lookup; any
      * exception in that early part, and any request without an action, gets the start page
      * instead of an error.
      */
     public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        String action="";
        String subaction=null;
        try{
            User user=(User)request.getSession().getAttribute("ss.user");
            if(user!=null)
                user.getNotifier().setServletParams(this, request,response);
            action=request.getParameter("action");
            subaction=request.getParameter("subaction");
            String subaction2=request.getParameter(RequestParameters.SUB_ACTION2);
            // Logout closes the session, renders a fresh start page and stops there.
            if(subaction!=null && subaction.startsWith("quit_")){
                 closeSession(request);
                page=initPageGarde(request);
                closePages(request, response, page);
                return;
            }else if(subaction2==null && subaction!=null && subaction.equals(connect.activate_with_mail)){
                closeSession(request);
                page=initPageGarde(request);
                closePages(request, response, page);
                return;
            }else if(action!=null && action.equals(connect.captcha)){
                CaptchaServletListener ca=new CaptchaServletListener(lfm);
                ca.doGet(request, response);
                return;
            }

        }catch(Exception e){
            e.printStackTrace();
            page=initPageGarde(request);
            closePages(request, response, page);
            return;
        }
        if(action==null){
            page=initPageGarde(request);
            closePages(request, response, page);
            return;
        }
        String id=request.getSession().getId();
        System.out.println("dogetsessionid   "+id);
            long starttime = System.currentTimeMillis();
           // Same two-step lookup as doPost: the session-prefixed key first, then the bare action.
           ServletListener sl=(ServletListener) listeners.get(id+"-"+action);
            if(sl==null){
                sl=(ServletListener) listeners.get(action);
            }
            if (sl == null) {
                closePages(request, response, "<html><head><title>Nexus</title></head><body><h1>Requete inconnue</h1></body>");
                return;
            }
           String idThread=Thread.currentThread().hashCode()+"";
           RequestObject ro=new RequestObject(id, action, subaction, Thread.currentThread().hashCode());
           ro.setStartTime(System.currentTimeMillis());
           initQueryMonitor();
           // Registered before the listener runs and removed in finally, as in doPost.
           if (useMonitor)
               queryMonitor.putRequest(idThread + "", ro);
           try{
                sl.doGet(this, request, response);
            }finally{
                if (useMonitor)
                    queryMonitor.removeRequest(idThread + "");
            }
          
           
            long duration = System.currentTimeMillis() - starttime;
            // Unlike doPost, the subaction is written to the trace line.
            traceAction(this, request, response, id, action, subaction, duration);
            closeOutputStream(request, response);
  }


  public void destroy() {
  }
  public connect() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Attaches a submit listener to ixControl1 that forwards to ixControl1_submitPerformed, which
   * has an empty body.
   */
  private void jbInit() throws Exception {
    ixControl1.addSubmitListener(new SubmitListener(){
          public void submitPerformed(SubmitEvent e){
            ixControl1_submitPerformed(e);
          }
        });
  }
  void ixControl1_submitPerformed(SubmitEvent e) {
  }
  /**
   * Set in init; MyProvider hands it to other code through MainServletProvider.
   */
  MainServlet me;

    /**
     * Authenticates from request parameters, each read from a long name or a short alias: login or
     * lg, password or pw, auth or au. The auth value selects the Authentificator, and an
     * unregistered value gives null so the authenticate call throws. A new MainDataModule is built
     * on every call but only registered when the session has none, so the returned module can
     * differ from the registered one. The close listener is then bound so that session end
     * triggers cleanup.
     */
    @Override
  public LocalFindModule provide(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws Exception {
      String login="";
      try{
          login=request.getParameter("login");
          if(login==null)
              login=request.getParameter("lg");
      }catch(Exception e){
          e.printStackTrace();
      }
      String password="";
      try{
          password=request.getParameter("password");
          if(password==null)
              password=request.getParameter("pw");
      }catch(Exception e){
          e.printStackTrace();
      }
      String auth="";
      try{
          auth=request.getParameter("auth");
          if(auth==null)
              auth=request.getParameter("au");
      }catch(Exception e){
          e.printStackTrace();
      }
       String rid=request.getSession().getId();
       Authentificator at=(Authentificator) authentificators.get(auth);
       at.authenticate(login, password,rid);
       MainDataModule pat = new MainDataModule(dd.url, dd.login,
                                            dd.passWord, dd.driver,rid);
       if (FindModuleProvider.getDataModule(rid) == null) {
            FindModuleProvider.setProvider(rid,pat);
       }
       ServletSessionListener hmsl=new ServletSessionListener(request.getSession().getId());
       request.getSession().setAttribute("closeListener", hmsl);
        if(cak==null){
            cak=new ConnexionAliveKeeper(pat.getDatabase());
            cak.start();
        }
      return pat;
  }
    
    /**
     * Hands out the servlet stored in me, which init sets before registering this provider.
     */
    class MyProvider extends MainServletProvider{
    
        @Override
        public MainServlet getServlet() {
            return me;
        }
    }

    /**
     * Looks only under "sessionId-action", with no fallback to shared keys, so shared listeners
     * such as the event listener are not returned here.
     */
    @Override
    public ServletListener getServletListener(String action, HttpServletRequest request) {
         String id=request.getSession().getId();
         ServletListener sl=(ServletListener) listeners.get(id+"-"+action);
         Logger.global.info("le key est: "+id+"-"+action+" et le listener est: "+listeners.get(id+"-"+action));
         Logger.global.info("le listener total est: "+listeners);
         return sl;
    }

    /**
     * Login handler, built with no module because none exists before authentication.
     */
    class ConnexionServletListener extends ServletAdapter {

        ConnexionServletListener() {
            super(null);
        }

        /**
         * Runs the login in order: token check, captcha check, credential check with
         * account-creation and expired-password branches, opening the data module on a helper
         * thread under a timed wait, and finally building the home page.
         */
        public void doPost(
                HttpServlet servlet,
                HttpServletRequest request,
                HttpServletResponse response)
                throws ServletException, IOException {
            response.setContentType("text/html");
          try{
            // The defaults "no value" and "ras" differ, so a missing session token and a missing
            // form token never count as equal.
            String token_session=(String)request.getSession().getAttribute("mdal.actiontoken");
            if(token_session==null)
                token_session="no value";
            String input_hidden_token=request.getParameter("token");
            if(input_hidden_token==null)
                input_hidden_token="ras";
            Logger.global.info("inputhiddentoken:"+input_hidden_token);
            Logger.global.info("tokensession:"+token_session);
            String exppass2=request.getParameter("passwordexpired2");
            if(exppass2==null)
               exppass2="";
            if(!input_hidden_token.equals(token_session) && exppass2==null){
              PrintWriter out = sot.getPrintWriter(request, response);
              out.println("<html>");
              out.println("<head><title>session invalide</title></head>");
              out.println("<body><h2>Cette session a déjà été invalidée.</h2><br/><h4>Connectez - vous normalement.</h4");
              StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
              String cible = bf.toString();
              Link linkreconnect = Link.getLink(cible, " ici");
              out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
              out.println("</body></html>");
              sot.closeWriter(request, response);
              return;
            }
          }catch(Exception e){
              e.printStackTrace();
          }
            
              // The stored captcha is read before invalidation, because invalidate discards the
              // session attributes; a session that is not new is then replaced, so the
              // authenticated user continues under a fresh session id.
              HttpSession session = request.getSession(true);
              // Holds the start time; the "connexion reussie" trace later subtracts it to give the
              // login duration.
              long duration=System.currentTimeMillis();
              response.setContentType("text/html");
              connect.this.traceAction(servlet, request, response, session.getId(),
                          "tentative de connexion", "", 0);
              String storedCaptcha=(String)session.getAttribute("__*/ca_val_");
              if (!session.isNew()) {
                session.invalidate();
                session = request.getSession(true);
              }
              String login="";
              try{
                  login=request.getParameter("login");
                  GenericViewForm.setTomcatParamsUserHostname(request, login);
              }catch(Exception e){
                  e.printStackTrace();
              }
              String password="";
              try{
                  password=request.getParameter("password");
              }catch(Exception e){
                  e.printStackTrace();
              }

              String value_captcha="";
              String captcha="";
               try{
                   PageGarde pg=new PageGarde("");

                    value_captcha=storedCaptcha;
                   // Captcha checking is on when the second entry of PageGarde.captchaFileParams
                   // is "yes", in any case; the login named in its third entry skips it.
                   boolean withcaptcha=pg.captchaFileParams[1].equalsIgnoreCase("yes");
                   if(withcaptcha && !isTestUser(login)){
                       captcha=request.getParameter("captcha");
                        if(captcha==null)
                            captcha="";
                        else
                            captcha=Crypteur.digest(captcha.toLowerCase());
                        if(!captcha.equals(value_captcha)){
                            PrintWriter out = sot.getPrintWriter(request, response);
                            out.println("<html>");
                            out.println("<head><title>ServletConnexion2</title></head>");
                            out.println("<body><h2>Votre code ne correspond pas a la valeur du captcha</h2>");
                            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                            String cible = bf.toString();
                            Link linkreconnect = Link.getLink(cible, " ici");
                            out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
                            out.println("</body></html>");
                            out.close();
                            return;
                        }
                   }
                }catch(Exception e){
                    e.printStackTrace();
                }
                MainDataModule pat = null;
                // Stays "0" only if reading the session id throws.
                String rid="0";
               try{
                   rid=request.getSession().getId();
                   // verify signals failure by throwing; the message text chosen there selects the
                   // branches below.
                   LocalFindModule.verify(login, password,rid);
                   connect.this.traceAction(servlet, request, response, session.getId(),
                               "authentification reussie", "", 0);
                   System.out.println("openSessionid   "+request.getSession().getId()+" "+rid);
               }catch(Exception exp){
                   exp.printStackTrace();
                   Logger.global.info("la valeur du getmessage:"+exp.getMessage());
                    String expmessage=exp.getMessage()==null?"":exp.getMessage();

                    // This exception closes and invalidates the current session before the error
                    // page is written.
                    if(exp instanceof SessionToCloseException){
                        connect.this.closeSession(request);
                    }
                    response.setContentType(connect.CONTENT_TYPE);
                    if(sot==null)
                        sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
                    PrintWriter out= sot.getPrintWriter(request, response);
                    StringBuffer sb=new StringBuffer("<div>"+expmessage+"</div>");
                    try {
                       // cas du compte neuf ds la connexion
                     LocalFindModule.verify(connect.CREATEACCOUNT,"newpassword",rid);
                     Logger.global.info("la valeur du getmessage 1:");
                     connect.this.traceAction(servlet, request, response, session.getId(),
                                      "authentification reussie", "", 0);
                        pat = new MainDataModule(connect.this.dd.url, connect.this.dd.login,
                                                        connect.this.dd.passWord, connect.this.dd.driver,rid);
                         if (FindModuleProvider.getDataModule(rid) == null) {
                              FindModuleProvider.setProvider(rid,pat);
                         }


                        LocalFindModule fm=(LocalFindModule)FindModuleProvider.getDataModule(rid);
                        Logger.global.info("la valeur du getmessage 2:");
                        // A wrong password sends the CREATEACCOUNT login back to a reconnect link,
                        // while other logins get the blocked-screen listener's page.
                        if(expmessage.equals("mot de passe incorrect")){
                            Logger.global.info("mot de passe incorrect");
                             if(login.equalsIgnoreCase(connect.CREATEACCOUNT)){
                                 //on dirige vers la page du login
                                 StringBuilder bf = new StringBuilder(HtmlTarget.getRacine());
                                 String cible = bf.toString();
                                 Link linkreconnect = Link.getLink(cible, "cliquez ici ");
                                 out.println("<b>Pour vous reconnecter </b>" + linkreconnect);
                                 out.println("</body></html>");
                                 connect.this.closeOutputStream(request,response);
                                 return;
                             }else{
                            BlockedScreenServletListener bss=new BlockedScreenServletListener(fm);
                            bss.doGet(servlet, request, response);
                            StringBuilder bf = new StringBuilder(HtmlTarget.getRacine());
                            String cible = bf.toString();
                            Link linkreconnect = Link.getLink(cible, " cliquez ici ");
                            sb.append("<br/><b>Pour vous reconnecter </b>" + linkreconnect);
                            connect.this.closeOutputStream(request,response);
                            return;
                             }
                        }else{
                            Logger.global.info("la valeur du getmessage 3:");
                            String param2 = request.getParameter("passwordexpired2");
                            Logger.global.info("test expiration mot de passe:" + param2);
                            // An expired-password message, or a non-empty passwordexpired2
                            // parameter, sets the passwordexpired1 session flag and shows the
                            // account screen; either way the message and a reconnect link are then
                            // written.
                            if (expmessage.contains("Mot de passe expire") ||!fm.estVide(param2)) {
                               Logger.global.info("mot de passe expire");
                               request.getSession().setAttribute("passwordexpired1", true);
                                CreateAccountServletListener cal=new CreateAccountServletListener(fm);
                                cal.doGet(servlet, request, response);
                            }
                        }
                    }catch (Exception ex) {
                       ex.printStackTrace();
                       Logger.getLogger(connect.class.getName()).log(Level.SEVERE,null,"erreur obtenue:"+ex);
                       Logger.global.info("une erreur survenue:"+expmessage);
                    }

                   StringBuilder bf = new StringBuilder(HtmlTarget.getRacine());
                    String cible = bf.toString();
                    Link linkreconnect = Link.getLink(cible, " cliquez ici ");
                    sb.append("<br/><b>Pour vous reconnecter </b>" + linkreconnect);
                    out.println(sb.toString());
                    connect.this.closeOutputStream(request,response);
                    return;
               }
               Logger.global.info("ceci arrive une fois");
                // The module is opened on a separate thread so this thread can give up after a
                // time limit. The listener's end() interrupts this thread, on success or on error,
                // which ends the sleep early. If end() runs before sleep begins, the interrupt
                // flag is already set and sleep throws at once, so a fast opener is not missed.
                try {
                    Thread th = Thread.currentThread();
                    MdalSessionOpenerListener msol=new MdalSessionOpenerListener(th);
                    MdalSessionOpener mso = new MdalSessionOpener(msol,connect.this.dd, rid);
                    mso.start();
                    boolean interrupted = false;
                    try {
                        // attente de l'ouverture de session, interrompue par le listener
                        if(connect.np==1)
                            Thread.sleep(5*60*1000);
                        else
                            Thread.sleep(2*60*1000);
                        connect.np++;
                    }
                    catch (InterruptedException exp) {
                      interrupted = true;
                    }
                    pat = mso.pat;
                    // A null module with no interrupt means the wait ran out: the opener's stack
                    // is logged, the thread is stopped, any module already registered is closed,
                    // and "Processus bloque" is thrown. With an interrupt, the opener's reported
                    // problem, if any, is rethrown.
                    if(pat==null){
                        if(!interrupted){
                            MdalSessionOpener.dumpStack();
                            StackTraceElement[] traces=mso.getStackTrace();
                            StringBuffer bf=new StringBuffer();
                            for(StackTraceElement ste:traces){
                                bf.append(ste.getClassName()).append("+").append(ste.getMethodName()).append("+").append(ste.getLineNumber()).append("*");
                            }
                            Logger.global.info("processus bloque "+bf.toString());
                            try{
                                if(mso.isAlive())
                                    mso.stop();
                            }catch(Exception e){}
                        }
                       LocalFindModule lfmm=(LocalFindModule)FindModuleProvider.getDataModule(rid);
                       try{
                       if(lfmm!=null)
                            lfmm.closeSession();
                       }catch(Exception exp){
                           exp.printStackTrace();
                       }
                       if(!interrupted)
                            throw new Exception("Processus bloque, ne peut continuer 404");
                        Throwable exp=msol.problem;
                        if (exp != null ) {
                            exp.printStackTrace();
                            MdalUtils.getThrowableTrace(exp);
                            throw exp;
                        }

                    }
                    connect.this.traceAction(servlet, request, response, session.getId(),
                                    "connexion reussie", "",
                                    System.currentTimeMillis() - duration);
                    // Registers the opened module only when the session has none, keeping any
                    // module registered by the earlier branches.
                    if(FindModuleProvider.getDataModule(rid)==null)
                        FindModuleProvider.setProvider(rid,pat);

                    // Bound under "closeListener" so that invalidation or expiry of the session
                    // calls closeSession for this id.
                    ServletSessionListener hmsl=new ServletSessionListener(request.getSession().getId());
                    request.getSession().setAttribute("closeListener", hmsl);
                    if(connect.this.cak==null){
                        connect.this.cak=new ConnexionAliveKeeper(pat.getDatabase());
                        connect.this.cak.start();
                    }

                }
                catch (Throwable exr) {
                    Logger.global.info("printerreur "+exr.getMessage());
                    printThrowable(exr,servlet,request,response,"0","login");
                    connect.this.closeOutputStream(request,response);
                    return;
                }

             try{
             response.setContentType("text/html");
             if(sot==null)
                    sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();

              PrintWriter out= sot.getPrintWriter(request, response);
              System.out.println(" hors du maindatamodule ");
              User us = pat.getUser();
              // doPost reads "ss.user" for every later request, and traceAction reads
              // "ss.usercode" for the user column.
              request.getSession().setAttribute("ss.usercode",us.getUserCode());
              request.getSession().setAttribute("ss.user",us);
              HtmlPage hp = HtmlPage.getHtmlPage();
              
              System.out.println(" barre html ");
              HtmlMenuBar hmb = us.getHtmlMenuBar();
              // Registers this session's listeners before any page links to them.
              connect.this.initServlets(request,hmb);

              System.out.println(" menus html ");
              // The CREATEACCOUNT login goes straight to the account screen instead of the home
              // page.
              if(login.equalsIgnoreCase(connect.CREATEACCOUNT)){
                  CreateAccountServletListener cal=new CreateAccountServletListener((LocalFindModule)FindModuleProvider.getDataModule(rid));
                  cal.doGet(servlet, request, response);
                  connect.this.closeOutputStream(request,response);
                  return;
              }
              LocalFindModule fm=(LocalFindModule)FindModuleProvider.getDataModule(rid);
              BlockedScreenServletListener bss=new BlockedScreenServletListener(fm);
               try{
                   // Errors from the blocked-screen page are printed and the home page is still
                   // built.
                   bss.doGet(null, request, response);
                }catch(Exception e){
                   e.printStackTrace();
                }
              //ajout entete
              String enteteModel = connect.this.getFormModel(lfm, "bodyentetes.html");
              HtmlCell cell = HtmlCell.getCell();
              cell.set("BGCOLOR", "#A9D0F5");
              Text t = Text.getText("");
              t.add("</b>");
              t.add("<b><u>User:</u></b> " + login);
              t.add("<br/>");
              t.add("<b><u>categorie:</u></b> Welcome");
              t.add("<br/>");
              t.add("<br/>");
              cell.add(t);
              enteteModel = enteteModel.replace("|panneau|", cell.toString());
              hp.addBodyPart(enteteModel);
              HtmlGrid window = HtmlGrid.getGrid();
              window.set("ALIGN", "center");
              window.set("BORDER", "0");
              window.set("BGCOLOR", "#A9D0F5");
              completeMenu(servlet,request, response,hp, hmb,out);

              completeTraitementsAccount(servlet,request, response,hp, hmb,out);

               hp.getCode(out);
              connect.this.closeOutputStream(request,response);
            }catch(Exception exp){
                printErreur(exp, servlet, request, response,"0", "login");
            }
            
         }
        
        public boolean isTestUser(String login){
            if(login.equalsIgnoreCase(PageGarde.captchaFileParams[2]))
                return true;
            else
                return false;
        }

        /**
         * Builds the head and top of the home page: icon link, stylesheet, head fragment, the
         * user's menu bar and a row of category links. The current category comes from "cat", then
         * "code", and defaults to "1".
         */
        void completeMenu(HttpServlet servlet,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          HtmlPage hp, HtmlMenuBar hmb, PrintWriter out) throws
                IOException {
            String categorieCourante=request.getParameter("cat");
            if(categorieCourante==null){
                categorieCourante=request.getParameter("code");
                if(categorieCourante==null)
                    categorieCourante="1";
            }
            HtmlMenu outils = new HtmlMenu(categorieCourante,"Outils","2",2);
            HtmlMenu dulpi = new HtmlMenu(categorieCourante,"Dupliquer la ligne courante","2",3);
            HtmlMenu grapheur = new HtmlMenu(categorieCourante,"Grapheur","2",3,"outil","grapheur");
            HtmlMenu sms = new HtmlMenu(categorieCourante,"Envoyer SMS","2",3,"outil","sms");
            HtmlMenu rafraichir = new HtmlMenu(categorieCourante,"Rafraichir les details","2",3);
            HtmlMenu importer = new HtmlMenu(categorieCourante,"Importer","2",3,"outil","importer");
            HtmlMenu importTable = new HtmlMenu(categorieCourante,"Importer Table Excel","2",3,"outil","importTableExcel");
            HtmlMenu ouverturePeriode=new HtmlMenu(categorieCourante,"Ouveture Période","2",3,"outil","op");
            HtmlMenu clotureInformatique=new HtmlMenu(categorieCourante,"Cloture Informatique","2",3,"outil","ci");
            outils.add(grapheur);
            outils.add(ouverturePeriode);
            outils.add(clotureInformatique);
            // ajout de l'icone
            Link li=Link.getLink();
            li.set("rel","shortcut icon");
            li.set("href","/asc.gif");
            hp.addHeadPart(Text.getText(li.toString()));

            HtmlLinkCss hlc=new HtmlLinkCss();
            // The stylesheet path is built under the context path, so it still resolves when the
            // application is deployed under a sub-path.
            String chem=request.getContextPath()+"/css4.css";
            System.out.println(request.getRealPath("/"));
            hp.addHeadPart(Text.getText(HtmlLinkCss.getHtmlLinkCss(chem)));

            // fin icone

            hp.addHeadPart(EnteteServlet.getText("headpages.html"));
            // le menu niveau superieur
            System.out.println(" menus html ");
            HtmlElement hlt=hmb.getHtmlMenus();
            hp.addBodyPart(hlt);
            HtmlGrid g=HtmlGrid.getGrid();
            HtmlRow hr=HtmlRow.getRow();
            // tab holds the link texts and tablabel the matching category codes; the loop indexes
            // both by the same position until i equals tablabel.length, so the two arrays must
            // stay the same length.
            String[] tab={"Dossiers Projets" , 	"dossiers validés" ,"Archives Clients"	,"Porte-Feuille", "Historique des paiements"};
            String[] tablabel={"15116",		"1000000101",		"1000000160",			"1000000163",		"1000000167"};
            for(int i=0;i!=tablabel.length;i++){
                HtmlCell cellule=HtmlCell.getCell();
                StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                // With the default root each link reads, for example,
                // "./com.talvalix.test.connect?action=menu&code=15116", which doPost or doGet
                // routes to the session's menu listener.
                bf.append("action=menu&code=");
                bf.append(tablabel[i]);
                cellule.add(Link.getLink(bf.toString(), tab[i]));
                hr.add(cellule);
            }
             g.add(hr);
            hp.addBodyPart(g);
        }


         /**
          * Adds two links to the security-account listener, a direct one for changePass and one
          * for configInform opened through a javascript popup, followed by a logout link.
          */
         private void completeTraitementsAccount(HttpServlet servlet,
                            HttpServletRequest request,
                            HttpServletResponse response,
                            HtmlPage hp, HtmlMenuBar hmb,PrintWriter out) throws
            IOException {
             HtmlGrid g=new HtmlGrid();
             HtmlRow hr=HtmlRow.getRow();
             HtmlCell cell=HtmlCell.getCell();
             StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
             bf.append("action=");
             bf.append(connect.securityAccount);
             bf.append("&subaction=");
             bf.append("changePass");
             String c = bf.toString();
             cell.add(Link.getLink(c, "changer mon mot de passe"));
             hr.add(cell);
             g.add(hr);
             hr=HtmlRow.getRow();
             cell=HtmlCell.getCell();
             // Produces, for example,
             // "javascript:popup('./com.talvalix.test.connect?action=secAccount&subaction=configInform');",
             // so the page must define a popup function.
             bf = new StringBuffer("javascript:popup('" + HtmlTarget.getRacine());
             bf.append("action=");
             bf.append(connect.securityAccount);
             bf.append("&subaction=");
             bf.append("configInform");
             bf.append("');");
             c = bf.toString();
             cell.add(Link.getLink(c, "changer d'informateur"));
             hr.add(cell);
             g.add(hr);
             hp.addBodyPart(HtmlObject.NEWLINE);
             hp.addBodyPart(HtmlObject.NEWLINE);
             hp.addBodyPart(g);
             hp.addBodyPart(HtmlObject.NEWLINE);
             Link l = Link.getCloseSessionLink("Se deconnecter", "1", 1000 );
             Text t = Text.getText("");
             t.add(l);
             hp.addBodyPart(t);
        }


    }

    /**
     * Returns the whole text of the named resource as read by MdalUtils, or null when reading
     * fails; callers must handle null.
     */
    private String getFormModel(LocalFindModule lfm, String formModelName) {
        String model = null;
        try {
                BufferedReader reader = MdalUtils.getReader(formModelName);
                model = MdalUtils.getContentAsString(reader, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();

        }
        return model;
    }

  /**
   * Writes the given page, or when it is null a "Good Bye" page with a reconnect link, and then
   * closes the writer through the provider.
   */
  private void closePages(HttpServletRequest request, HttpServletResponse response,String page) throws ServletException,
            IOException {
        response.setContentType("text/html");
         if(sot==null)
                sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
         PrintWriter out = sot.getPrintWriter(request, response);
         if(page!=null){
            out.println(page);
         }else{
            out.println("<html><head><title>Good Bye</title></head><body><h1>Good Bye</h1></body>");
            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
            String cible = bf.toString();
            Link linkreconnect = Link.getLink(cible, " ici");
            out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
         }
        sot.closeWriter(request, response);
  }

  /**
   * Same as the full form, with an empty last column.
   */
  private void traceAction(HttpServlet aThis, HttpServletRequest request, HttpServletResponse response,
                           String id, String action,String subaction, long duration){
   traceAction(aThis, request, response, id, action, subaction, duration, "");
 }

 private void traceAction(HttpServlet aThis, HttpServletRequest request, HttpServletResponse response,
                          String id, String action,String subaction, long duration,Object suite){
   try{
         // The lock guards both the shared buffer bf and the writer, so lines from concurrent
         // requests never interleave.
         synchronized (logtime) {
             String codeCategorie=request==null?"0":request.getParameter("cat");
             Object uss=request==null?null:request.getSession().getAttribute("ss.usercode");
             String user="";
             if(uss!=null)
                 user=uss.toString();
             bf.setLength(0);
               bf.append(id).append(",").append(action).append(",").append(
                          (subaction==null?"":subaction)).append(",").append(
                          duration).append(",").append(new Date()).append(",").append(request==null?"":request.getRemoteHost()).append(",");
               bf.append(user!=null?user:0).append(",").append(codeCategorie==null?0:codeCategorie).append(",").append(
                                    runt.freeMemory());
               bf.append(",").append(suite==null?"":suite.toString());
               logtime.println(bf.toString());

             logtime.flush();
         }

   }
   catch (Exception pb) {
     pb.printStackTrace();
   }
 }


    /**
     * Helper thread that builds the MainDataModule for a session id from the outer servlet's dd
     * and reports the outcome to its ProcessListener: end() on success and error() on failure. The
     * login thread reads pat after being interrupted or after its wait runs out.
     */
    class MdalSessionOpener extends Thread implements brivavia.util.Traitement{
        private DataDescriptor mydd;
        private ProcessListener processListener;
        private String rid;
        MainDataModule pat;
        MdalSessionOpener(ProcessListener pl,DataDescriptor datadesc,String sessionId){
            this.processListener=pl;
            this.mydd=datadesc;
            this.rid=sessionId;
        }

        public void run() {
            try {
                np++;
                pat = new MainDataModule(connect.this.dd.url, connect.this.dd.login,
                                            connect.this.dd.passWord, connect.this.dd.driver, rid);
                processListener.end();
            } catch(Throwable ig ){
                // Throwables that are not Exceptions are wrapped in a new Exception carrying the
                // same message, because the listener's error method accepts only Exception.
                if(ig instanceof Exception)
                    processListener.error(ig.getMessage(), (Exception)ig);
                else{
                    ig.printStackTrace();
                    processListener.error(ig.getMessage(), new Exception(ig.getMessage()));
                }
            }
        }


        public void doAction(ActionEvent e) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public String getLibelle() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public String getDescription() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

    }

    /**
     * Wakes the login thread when the opener finishes. Only error and end do work: error stores
     * the problem for the login thread to rethrow and then calls end, which interrupts that
     * thread.
     */
    class MdalSessionOpenerListener implements ProcessListener{
        Throwable problem;
        Thread masterThread;
        
        private MdalSessionOpenerListener(Thread th){
            masterThread=th;
        }
        public Traitement getListenedProcess() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void setListenedProcess(Traitement t) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public int warning(String title, String msg, int buttonSet, long delai) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public int warning(String title, String msg, int buttonSet) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void error(String titre, Exception exp) {
            error(titre, exp,0L);
        }

        public void error(String titre, Exception exp, long delai) {
            // Stored before end() so that, once interrupted, the login thread already sees the
            // problem.
            problem=exp;
            end();
        }

        public int info(String title, String message) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public int info(String title, String message, int buttonSet) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public int info(String title, String message, int buttonSet, long delai) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void end() {
            this.masterThread.interrupt();
        }

        public int dialog(List<String> fields, Map Outputparams, Map inputValues, String msg) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void setServletParams(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void setDataSet(DataSet dataSet) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public HttpServlet getServlet() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public HttpServletRequest getRequest() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public HttpServletResponse getResponse() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    
    }
    
    /**
     * Shared keep-alive thread, created at most once per servlet instance.
     */
    ConnexionAliveKeeper cak;
    /**
     * Runs a small query against the yesno table every 180000 ms, that is three minutes, and
     * reopens the database connection when the failure is recognised as a closed connection.
     */
    class ConnexionAliveKeeper extends Thread{
        Database db;
        QueryDataSet qds=new QueryDataSet();
        private SimpleDataSet ynds;
        private ConnexionAliveKeeper(Database database) {
            this.db=database;
            qds.setQuery(new QueryDescriptor(db,"select code from yesno where code='-1'"));
        }
        
        /**
         * Closes the dataset first so every call executes the query again rather than reusing an
         * open result; it returns true on success, and false on any failure after the reconnect
         * attempt.
         */
        public boolean isConnectedToDatabase(){
            try{
                if(qds.isOpen())
                    qds.close();
                qds.executeQuery();
                return true;
            }catch(Exception exp){
                if(MdalUtils.isConnexionClosedException(exp, null)){
                    qds.close();
                    qds.getDatabase().closeConnection();
                    qds.getDatabase().openConnection();
                }
                exp.printStackTrace();
                return false;
            }
        }
        
        /**
         * Loops for as long as the thread lives; an interrupt is printed and the loop continues,
         * so interrupting does not end this thread.
         */
        public void run(){
            while(true){
                try {
                    sleep(180000);
                    boolean isc=isConnectedToDatabase();
                    
                } catch (InterruptedException ex) {
                   ex.printStackTrace();
                }
            }
            
        }
        
    
    
    }
    
    
    /**
     * Stored as the session attribute "closeListener"; when the session is invalidated or expires
     * the container unbinds it, and valueUnbound calls closeSession so this session's listeners
     * and module are released.
     */
    class ServletSessionListener implements HttpSessionBindingListener{
        String sessionId;
        ServletSessionListener(String sessionId){
            this.sessionId=sessionId;
        }

        public void valueBound(HttpSessionBindingEvent hsbe) {
            Thread.dumpStack();
            Logger.global.info("session ajoutee "+sessionId);
        }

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

}
