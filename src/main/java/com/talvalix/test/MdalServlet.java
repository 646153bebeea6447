/*
 * Runs the application's central servlet: at start-up it loads the shared data descriptor and
 * cache updater, reads the root URL prefix, and starts a memory manager, a database keep-alive
 * thread and a slow-query monitor. Each GET or POST is routed by its "action" parameter to a
 * ServletListener in the listeners table, looked up first under "sessionId-action" and then under
 * the bare action. Requests with no action, or with the account action and no listener, go to the
 * inner login handler. That handler checks the token and captcha, verifies the credentials, builds
 * the session's data module on a helper thread, registers that session's listeners and renders the
 * home page. Every routed request is tracked in the query monitor under its thread's hash code and
 * written as one comma-separated line to a log file through traceAction.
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
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ProcessListener;
import com.talvalix.util.SessionClosable;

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

import brivavia.licence.LicenceChecker;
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
import brivavia.web.GenericErrForm;
import brivavia.web.GridEditableServeltListener;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlLinkCss;
import brivavia.web.HtmlMenu;
import brivavia.web.HtmlMenuBar;
import brivavia.web.HtmlObject;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlProcessListenerWeb;
import brivavia.web.HtmlRow;
import brivavia.web.HtmlTarget;
import brivavia.web.listeners.ImprimeServletListener;
import brivavia.web.Link;
import brivavia.web.MainServlet;
import brivavia.web.MainServletProvider;
import brivavia.web.MasseCopieServletListener;
import brivavia.web.MenuServletListener;
import brivavia.web.ModelesServletListener;
import brivavia.web.OkCancelProcessServletListener;
import brivavia.web.OtherFunctionServletListener;
import brivavia.web.OutilServletListener;
import brivavia.web.PageGarde;
import brivavia.web.ProcessListenerServletListener;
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
 * Serves as the MainServlet that other code reaches through MyProvider, as the provider that
 * builds a data module from login parameters, and as the closer that drops a session's listeners
 * and data module. One instance holds the listener table that all sessions share.
 */
public class MdalServlet extends HttpServlet implements MainServlet, WebDataModuleProvider, SessionClosable {
    ServiceLocator locator;
    /**
     * Class name of the cache updater's find module, read at the end of init; passed to
     * FindModuleProvider.getDataModule so that each session's module is built from the same class.
     */
    private String mainDataModuleClassName;
    private final int INDEXUSERTEST = 2;
    /**
     * These constants are values of the "action" request parameter. initServlets registers one
     * listener per session under sessionId + "-" + value, and listenersKeys repeats the values so
     * that closeSession can remove the same keys.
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
    private static final String grideditable = "ge";
    private static final String modeletree = ModelesServletListener.MODELEACTION;
    private static final String processalerterlistener = "processlistener";
    private static final String otherfunclistener = "othfunc";
    private static final String implicant = "cc";
    private static final String blockedscreen = "blockscreen";
    /**
     * Created once by initQueryMonitor; doGet, doPost and the login handler put a RequestObject in
     * it under a thread hash string before the work and remove it in a finally block.
     */
    private SlowQueriesMonitor queryMonitor;
    /**
     * Background thread fed by queryMonitor; it gets the cache updater's database, or null when no
     * cache updater was loaded.
     */
    private SlowQueryMonitorThread monitorThread;
    public static final String CREATEACCOUNT = "newuser";
    private static final String activate_with_mail = "activatemail";
    public static final String CONTENT_TYPE = "text/html";
    private static HttpServletRequest request;
    /**
     * Shared data descriptor: taken from LocalFindModule after the cache updater loads, otherwise
     * from LicenceChecker. It is passed to every session's data module and to the password
     * authenticator.
     */
    DataDescriptor dd;
    LocalFindModule lfm;
    /**
     * Handles login posts. doPost falls back to it when there is no action, the action cannot be
     * read, or the account action has no listener.
     */
    ConnexionServletListener csl;
    /**
     * Maps the value of the "auth" (or "au") request parameter to the Authentificator that provide
     * uses; init registers only the key "pw".
     */
    Map authentificators = new HashMap();
    /**
     * Registered in init under the bare keys Rigth.EVENT and Rigth.ALERT_ACTION, so every session
     * reaches these two through the fallback lookup on the action alone.
     */
    EventServletListener evl;
    AlertServletListener asl;
    /**
     * Must list every suffix that initServlets uses, because closeSession removes only these keys;
     * a suffix left out would keep that session's listener in the table after close. The numeric
     * strings match the int keys in initServlets: for session "S1", id + "-" + 70 gives "S1-70",
     * which is the same as "S1-" + "70".
     */
    static String[] listenersKeys = { "menu",
                                      "70",
                                      "8",
                                      "2",
                                      RightOUTIL,
                                      RightAUTOCOMPLEXION,
                                      RightETAT,
                                      RightTRAITEMENT,
                                      MasseCopie,
                                      imprimer,
                                      defaultvalue,
                                      treeview,
                                      account,
                                      securityAccount,
                                      captcha,
                                      blockedscreen,
                                      "16",
                                      "1",
                                      "64",
                                      "" + Rigth.ZOOM_AUTO_COMPLETE,
                                      Rigth.EVENT,
                                      implicant,
                                      controlprocess,
                                      grideditable,
                                      modeletree,
                                      processalerterlistener,
                                      otherfunclistener };
    /**
     * Holds the notifier of the user seen by the latest doPost; it is overwritten on each POST
     * that has a user in its session.
     */
    private ProcessListener notifier;
    /**
     * Each set-up step catches its own exceptions and prints them, so a missing file or a failed
     * load does not stop the later steps. Only the last three lines, which need mcu, run outside
     * the outer try.
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        try {
            // Switches the find-module layer to web mode before any data module is created here.
            FindModuleProvider.setWebMode(true);
            if (locator == null) {
                locator = ServiceLocator.getInstance();
            }

            MemoryManager mm = new MemoryManager();
            mm.start();
            // The file object is only used to print the working directory the servlet runs in,
            // against which the relative file names below resolve.
            File f = new File("acti.ml");
            System.out.println("chemin fichier acti " + f.getAbsolutePath());
            try {
                // Parameter file in the parent of the working directory; on a system whose
                // separator is "/" the path is "../maildaemonparams.txt". getFindModule is called
                // to load the module before the descriptor is read from it.
                mcu = MdalCacheUpdater.getProjectFindModule(".." + System.getProperty("file.separator") +
                                                            "maildaemonparams.txt");
                mcu.getFindModule();
                dd = LocalFindModule.getDd();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            // Fallback when the cache updater failed or gave no descriptor.
            try {
                if (dd == null)
                    dd = LicenceChecker.getIncDataDescriptor();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            // Stores this instance in me; MyProvider returns me, so code that asks
            // MainServletProvider for the main servlet gets this object.
            setMainServlet(this);
            MainServletProvider.setMainServletProvider(new MyProvider());
            String racine = null;
            try {
                // The root prefix is the trimmed first line of racineservlet.txt. If the file is
                // missing or blank, the default is "./" + class name + "?", for example
                // "./com.talvalix.test.MdalServlet?", and links built elsewhere append
                // "action=..." to it.
                BufferedReader bfr = MdalUtils.getReader("racineservlet.txt");
                racine = bfr.readLine().trim();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (racine == null || racine.trim().length() == 0)
                racine = "./" + getClass().getName() + "?";
            HtmlTarget.setRacine(racine);
            System.out.println(" racine " + racine);
            // Sets the descriptor back on LocalFindModule so that modules created later also see
            // the fallback descriptor.
            LocalFindModule.setDd(dd);
            Thread.dumpStack();
            // Starts an empty table, so the two global listeners below are its first entries.
            listeners = new Hashtable();
            evl = new EventServletListener(this);
            listeners.put(Rigth.EVENT, evl);
            asl = new AlertServletListener(this);
            listeners.put(Rigth.ALERT_ACTION, asl);
            // Retries loading the cache updater if the first attempt failed. Unclosed-session
            // handling is turned off before the updater thread starts. The keep-alive thread
            // starts only if none exists; provide and the login handler make the same check.
            try {
                if (mcu == null)
                    mcu = MdalCacheUpdater.getProjectFindModule(".." +
                                                                System.getProperty("file.separator") +
                                                                "maildaemonparams.txt");
                mcu.setManageUnclosedSession(false);
                mcu.start();
                if (cak == null) {
                    cak = new ConnexionAliveKeeper(mcu.getFindModule().getDatabase());
                    cak.start();
                }
            } catch (Exception ig) {
                ig.printStackTrace();
            }
                        // Returns at once if the monitor already exists.
                        initQueryMonitor();

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Reached even when set-up failed, because the outer catch only prints the error.
        mainDataModuleClassName = mcu.getFindModule().getClass().getName();
        csl = new ConnexionServletListener();
        // Register the password authenticator that provide looks up when the request's auth value
        // is "pw".
        authentificators.put("pw", new NormalPasswordAuthentificator(dd, mainDataModuleClassName));
    }

    /**
     * Reads each setting from slowquerymonitor.properties first and from the servlet init
     * parameter second. Values that do not parse are ignored and the defaults stay. doGet and
     * doPost call it on every request, but after the first call it returns at once.
     */
    public void initQueryMonitor() {
        Thread.dumpStack();
        if (queryMonitor != null)
            return;
        queryMonitor = new SlowQueriesMonitor();
        // Default for both the audit time and the timeout limit. The variable is reused: if the
        // audit time is set to 5000 and no timeout limit is given, the timeout limit becomes 5000
        // as well.
        long tempsLimite = 10000;
        Properties monProperties = new Properties();
        // If the properties file cannot be read, the trace is printed and the empty Properties
        // makes every lookup fall through to the init parameters.
        try {
            monProperties.load(MdalUtils.getInputStream("slowquerymonitor.properties"));
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        String sat = monProperties.getProperty("mdal.web.audittime");
        if (sat == null)
            sat = getInitParameter("mdal.web.audittime");
        if (sat != null) {
            try {
                tempsLimite = Integer.parseInt(sat.trim());
            } catch (Exception e) {
            }
        }
        queryMonitor.setAuditTime(tempsLimite);
        sat = monProperties.getProperty("mdal.web.timeoutlimit");
        if (sat == null)
            sat = getInitParameter("mdal.web.timeoutlimit");
        if (sat != null) {
            try {
                tempsLimite = Integer.parseInt(sat.trim());
            } catch (Exception e) {
            }
        }
        queryMonitor.setTimeoutLimit(tempsLimite);
        sat = monProperties.getProperty("mdal.web.hangingpatterns");
        if (sat == null)
            sat = getInitParameter("mdal.web.hangingpatterns");
        if (sat != null) {
            try {
                queryMonitor.setHangingPatterns(sat);
            } catch (Exception e) {
            }
        }
        // Changed only when the setting exists: "true" in any case enables the monitor, and any
        // other value disables it. Without the setting the field keeps its default of true.
        String uqm = monProperties.getProperty("mdal.web.usemonitor");
        if (uqm == null)
            uqm = getInitParameter("mdal.web.usemonitor");
        if (uqm != null) {
            useMonitor = uqm.trim().equalsIgnoreCase("true");
        }
        String ssqmMaxSize = monProperties.getProperty("mdal.web.slowquerylogsize");
        if (ssqmMaxSize == null)
            ssqmMaxSize = getInitParameter("mdal.web.slowquerylogsize");
        // Default log size of 100 * 1024 * 1024 = 104857600 bytes, kept when the setting is
        // missing or does not parse.
        int sqmMaxSize = 100 * 1024 * 1024;
        try {
            if (ssqmMaxSize != null)
                sqmMaxSize = Integer.parseInt(ssqmMaxSize.trim());
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        // The thread needs the database to print the process list; without a cache updater it gets
        // null.
        monitorThread =
                new SlowQueryMonitorThread(queryMonitor, mcu != null ? mcu.getFindModule().getDatabase() :
                                           null, new DefaultDatabaseProcessListPrinter());
        monitorThread.setMaxSize(sqmMaxSize);
        String slowqueryfilename = monProperties.getProperty("mdal.web.slowqueryfilename");
        if (slowqueryfilename == null)
            slowqueryfilename = getInitParameter("mdal.web.slowqueryfilename");
        if (slowqueryfilename != null)
            monitorThread.setSlowQueryMonitorFileName(slowqueryfilename);
        String smaximumTimeout = monProperties.getProperty("mdal.web.maximumrequestduration");
        if (smaximumTimeout == null)
            smaximumTimeout = getInitParameter("mdal.web.maximumrequestduration");
        // The value is parsed without trimming, so a number with surrounding spaces fails, its
        // trace is printed and the monitor keeps its own default.
        try {
            if (smaximumTimeout != null)
                queryMonitor.setMaximumRequestDuration(Integer.parseInt(smaximumTimeout));
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        // The whole properties object is handed to the thread, so it can read further keys from
        // the same file.
        monitorThread.setProperties(monProperties);
        Thread.dumpStack();
        monitorThread.start();

    }

    /**
     * Default is to track requests; initQueryMonitor may turn this off from the
     * "mdal.web.usemonitor" setting.
     */
    boolean useMonitor = true;
    MdalCacheUpdater mcu;
    /**
     * Cover page HTML. The static block first builds it with a null request, and doGet rebuilds it
     * with the current request before each logout, activation or bare page.
     */
    static String page;


    /**
     * Renders the cover page into a string: PageGarde's value is added to a Text element, whose
     * code is written into a buffer. The request may be null, as it is in the static block.
     */
    private static String initPageGarde(HttpServletRequest request) {
        StringBuffer bf = new StringBuffer();
        Text t = Text.getText("");
        PageGarde pg = new PageGarde(request);
        t.add(pg.getValue());
        t.getCode(bf);
        return bf.toString();
    }

    /**
     * Registers a new set of listeners for one session, under keys "sessionId-suffix", all sharing
     * that session's data module. The module must already be registered in FindModuleProvider,
     * which the login handler does before calling this. The module also becomes Categorie's find
     * module and gets this servlet as its session closer.
     */
    public void initServlets(HttpServletRequest request, HtmlMenuBar hmb) throws ServletException, IOException {
        String id = request.getSession().getId();
        LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getDataModule(id);
        Categorie.setFindModule(lfm);
        lfm.setSessionCloser(this);
        // Detailed logging and a stack dump only when the module's "mdal.debug" parameter is true.
        if (lfm != null && lfm.getBooleanAppliParameter("mdal.debug", false)) {
            Thread.dumpStack();
            Logger.global.info("Initialise les servlets " + id);
        } else
            Logger.global.info("Initialise les servlets negatif lfm null" + id);
        MenuServletListener msl = new MenuServletListener(lfm);
        msl.setMenubar(hmb);
        // For session "S1" this key is "S1-menu"; the menu listener also gets the user's menu bar
        // to render.
        listeners.put(id + "-" + "menu", msl);
        DownloadServletListener dsl = new DownloadServletListener(lfm);
        listeners.put(id + "-" + 70, dsl);
        EditServletListener esl = new EditServletListener(lfm);
        listeners.put(id + "-" + 8, esl);
        UpdateServletListener usl = new UpdateServletListener(lfm);
        listeners.put(id + "-" + 2, usl);
        OutilServletListener osl = new OutilServletListener(lfm);
        listeners.put(id + "-" + RightOUTIL, osl);
        AutoComplexionServletListener ausl = new AutoComplexionServletListener(lfm);
        listeners.put(id + "-" + RightAUTOCOMPLEXION, ausl);
        EtatServletListener etsl = new EtatServletListener(lfm);
        listeners.put(id + "-" + RightETAT, etsl);
        TraitementServletListener tsl = new TraitementServletListener(lfm);
        listeners.put(id + "-" + RightTRAITEMENT, tsl);
        MasseCopieServletListener msc = new MasseCopieServletListener(lfm);
        listeners.put(id + "-" + MasseCopie, msc);
        ImprimeServletListener print = new ImprimeServletListener(lfm);
        listeners.put(id + "-" + imprimer, print);
        DefaultValuesServletListener dvalue = new DefaultValuesServletListener(lfm);
        listeners.put(id + "-" + defaultvalue, dvalue);
        CreateAccountServletListener creat = new CreateAccountServletListener(lfm);
        listeners.put(id + "-" + account, creat);
        SecurityAccountServletListener secc = new SecurityAccountServletListener(lfm);
        listeners.put(id + "-" + securityAccount, secc);
        CaptchaServletListener cap = new CaptchaServletListener(lfm);
        listeners.put(id + "-" + captcha, cap);
        BlockedScreenServletListener bscreen = new BlockedScreenServletListener(lfm);
        listeners.put(id + "-" + blockedscreen, bscreen);
        TreeViewServletListener tree = new TreeViewServletListener(lfm);
        listeners.put(id + "-" + treeview, tree);
        ViewServletListener view = new ViewServletListener(lfm);
        // One view listener answers the three actions 16, 1 and 64.
        listeners.put(id + "-" + 16, view); listeners.put(id + "-" + 1, view);
        listeners.put(id + "-" + 64, view);
        ZoomServletListener zsl = new ZoomServletListener(lfm);
        listeners.put(id + "-" + Rigth.ZOOM_AUTO_COMPLETE, zsl);
        ColumnChangedServletListener cc = new ColumnChangedServletListener(lfm);
        listeners.put(id + "-" + implicant, cc);
        OkCancelProcessServletListener cp = new OkCancelProcessServletListener(lfm);
        listeners.put(id + "-" + controlprocess, cp);
        GridEditableServeltListener gr = new GridEditableServeltListener(lfm);
        listeners.put(id + "-" + grideditable, gr);
        ModelesServletListener md = new ModelesServletListener(lfm);
        listeners.put(id + "-" + modeletree, md);
        ProcessListenerServletListener pa = new ProcessListenerServletListener(lfm);
        listeners.put(id + "-" + processalerterlistener, pa);
        OtherFunctionServletListener otherfunc = new OtherFunctionServletListener(lfm);
        listeners.put(id + "-" + otherfunclistener, otherfunc);

        if (lfm != null && lfm.getBooleanAppliParameter("mdal.debug", false)) {
            Thread.dumpStack();
            Logger.global.info(" fin Initialise les servlets " + id);
            Logger.global.info("main servlet " + me + " Les listeners " + listeners.hashCode() + " " +
                               listeners.toString());
        } else
            Logger.global.info("fin Initialise les servlets negatif lfm null" + id);
    }


    /**
     * Removes the session's listeners and data module, then invalidates the HttpSession.
     * Invalidation unbinds the ServletSessionListener stored under "closeListener", whose
     * valueUnbound calls closeSession(String) again for the same id.
     */
    public void closeSession(HttpServletRequest request) throws Exception {
        closeSession(request.getSession().getId());
        try {
            if (request != null && request.getSession() != null)
                request.getSession().invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes each key in listenersKeys for this session; the global listeners under bare keys
     * stay. A failure while closing the data module is printed, and the module is still removed
     * from FindModuleProvider afterwards. The trace line uses a null request, so traceAction
     * writes "0" for the category and an empty host.
     */
    @Override
    public void closeSession(String sessionId) throws Exception {
        String id = sessionId;
        LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getDataModule(id);

        for (String s : listenersKeys) {
            listeners.remove(id + "-" + s);
        }
        System.out.println("close session id " + id);
        if (lfm != null && lfm.getBooleanAppliParameter("mdal.debug", false)) {
            Thread.dumpStack();
            Logger.global.info("Fermeture de session " + id);
        } else
            Logger.global.info("elimine les servlets negatif lfm null" + id);

        try {
            if (lfm != null)
                lfm.closeSession();
            traceAction(this, null, null, id, "session fermee", "", 0);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        FindModuleProvider.removeDataModule(id);
    }


    /**
     * Keys are either a bare action (global listeners from init) or "sessionId-action"
     * (per-session listeners from initServlets). The Hashtable synchronizes each single get, put
     * and remove.
     */
    public Hashtable listeners = new Hashtable();


    /**
     * Exact-key lookup: to reach a per-session listener the caller must pass the full
     * "sessionId-action" key.
     */
    public ServletListener getListener(String action) {
        return (ServletListener)listeners.get(action);
    }

    IxControl ixControl1 = new IxControl();
    NormalPasswordAuthentificator npa;
    ServletOutputStreamProvider sot;
    /**
     * Log file in the working directory named "logtime" + current milliseconds + ".txt", one per
     * class load. traceAction synchronizes on it, which also protects the shared buffer bf.
     */
    private static PrintWriter logtime;
    private static StringBuffer bf;
    private static Runtime runt;
    /**
     * Counter shared by the session-opener threads and the login handler; its value decides how
     * long a login waits for the data module.
     */
    private static int np;
    MainServlet me;
    /**
     * One keep-alive thread per servlet, started by whichever of init, provide or the login
     * handler first finds the field null.
     */
    ConnexionAliveKeeper cak;

    static {
        try {
            logtime = new PrintWriter("logtime" + System.currentTimeMillis() + ".txt");
            page = initPageGarde(null);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        bf = new StringBuffer();
        runt = Runtime.getRuntime();
        np = 0;
    }
    /**
     * Looks up the session's listener for the action; when none is found it writes the "Requete
     * inconnue" page and closes the output.
     */
    void traiter(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String action = "";
        try {
            action = request.getParameter("action");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String id = request.getSession().getId();
        System.out.println("dogetsessionid   " + id);
        ServletListener sl = (ServletListener)listeners.get(id + "-" + action); // on recherche un listener particulier
        // selon le numero fixe par le client
        if (sl == null) {
            response.setContentType(CONTENT_TYPE);
            if (sot == null)
                sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
            PrintWriter out = sot.getPrintWriter(request, response);
            out.println("<html>" + "<head><title>Signatures Guestbook</title></head>" +
                        "<body><h1>Requete inconnue</h1></body>");
            closeOutputStream(request, response);
        }

    }
    /**
     * Routes a POST: login or logout cases go to the login handler, and otherwise the matching
     * listener runs inside the query monitor. A start line and an end line with the duration are
     * written to the time log.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = "";
        String id = "";
        String subaction = "";
        // The user object is stored in the session under "ss.user" by the login handler; it is
        // null before login.
        User user = (User)request.getSession().getAttribute("ss.user");
        long starttime = System.currentTimeMillis();

        // If reading the parameters or the session id fails, the request is handled as a login
        // attempt.
        try {
            action = request.getParameter("action");
            Logger.global.info("la valeur du action est: " + action);
            subaction = request.getParameter("subaction");

            id = request.getSession().getId();
        } catch (Exception e) {
            Logger.global.info("la valeur du action et apers erreur: " + e.getMessage());
            e.printStackTrace();

            response.setContentType(CONTENT_TYPE);
            csl.doPost(this, request, response);
            long duration = System.currentTimeMillis() - starttime;
            traceAction(this, request, response, id, action, "", duration);
            return;
        }
        // A POST without an action is taken as the login form.
        if (action == null) {
            Logger.global.info("la valeur du action et de ce cote: ");
            response.setContentType(CONTENT_TYPE);
            csl.doPost(this, request, response);
            long duration = System.currentTimeMillis() - starttime;
            traceAction(this, request, response, id, action, "", duration);
            return;
        }
        // Lookup order: the session's own listener first, then a global one. For session "S1" and
        // action "menu" the keys are "S1-menu" and then "menu".
        ServletListener sl = (ServletListener)listeners.get(id + "-" + action); // on recherche un listener particulier selon le numero fixe par le client
        if (sl == null)
            sl = (ServletListener)listeners.get(action);
        if (sl == null) {
            // A quit subaction with no listener goes to the login handler with a null servlet.
            if (subaction != null && subaction.startsWith("quit_")) {
                response.setContentType(CONTENT_TYPE);
                csl.doPost(null, request, response);
                long duration = System.currentTimeMillis() - starttime;
                traceAction(this, request, response, id, action, "", duration);
                return;

            } else if (action != null && action.equals(account)) {
                response.setContentType(CONTENT_TYPE);
                csl.doPost(this, request, response);
                long duration = System.currentTimeMillis() - starttime;
                traceAction(this, request, response, id, action, "", duration);
                return;
            } else {
                response.setContentType(CONTENT_TYPE);
                if (sot == null)
                    sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
                PrintWriter out = sot.getPrintWriter(request, response);

                out.println("<html>" + "<head><title>Signatures Guestbook</title></head>" +
                            "<body><h1>Requete inconnue</h1></body>");
                sot.closeWriter(request, response);
                return;

            }
        }
        // Restart the clock so the logged duration covers only the listener's work.
        starttime = System.currentTimeMillis();
        // lfm1 is the module registered for the session; lfm2 is the listener's own module when
        // the listener is a ServletAdapter. For the global listeners the two may differ.
        LocalFindModule lfm1 = (LocalFindModule)FindModuleProvider.getDataModule(id);
        LocalFindModule lfm2 = lfm1;
        if (sl instanceof ServletAdapter) {
            lfm2 = ((ServletAdapter)sl).getFindModule();
        }
        if (lfm1!=null&&user != null ) {
            lfm1.setWebUser(user);
        }
        // Keep the user's notifier only if it is an HtmlProcessListenerWeb. Otherwise replace it
        // with a new one bound to the listener's module (or the session's module) and set a fresh
        // "syncnotifier" session attribute.
        if (user != null ) {
            notifier = user.getNotifier();
            if (notifier == null || !(notifier instanceof HtmlProcessListenerWeb)) {
                notifier = new HtmlProcessListenerWeb(lfm2 != null ? lfm2 : lfm1);
                user.setNotifier(notifier);
                request.getSession().setAttribute("syncnotifier", new Object());
            }
        }


        // Refreshed on each request so that the notifier writes to the current request and
        // response.
        if (user != null)
            user.getNotifier().setServletParams(this, request, response);
        String idThread = Thread.currentThread().hashCode() + "";
        RequestObject ro = new RequestObject(id, action, subaction, Thread.currentThread().hashCode());
        long requestTime = System.currentTimeMillis();
        ro.setStartTime(requestTime);
        // Start marker: subaction "save" gives "save-deb"; a null subaction gives "null-deb" by
        // string concatenation.
        traceAction(this, request, response, id, action, subaction+"-deb", 0);
                // Makes sure the monitor exists before putRequest is called.
                initQueryMonitor();
        if (useMonitor)
            queryMonitor.putRequest(idThread, ro);
        // Throwable is caught, Errors included. With a logged-in user the error page is written to
        // the notifier's response, which the listener may have changed, and the monitor entry is
        // removed in any case.
        try {
            sl.doPost(this, request, response);
        } catch (Throwable exp) {
            if (user != null)
                response = user.getNotifier().getResponse();
            printThrowable(lfm2, exp, this, request, response,""  , "Error");
        } finally {
            if (useMonitor)
                queryMonitor.removeRequest(idThread);
        }
        long duration = System.currentTimeMillis() - starttime;
        // The last column records whether the listener used the session's module: "true" when both
        // modules are equal, or when both are null if lfm1 is null.
        traceAction(this, request, response, id, action, "",  duration,""+(lfm1 == null ? lfm2 == null : lfm1.equals(lfm2)));
        closeOutputStream(request, response);

    }

    /**
     * Routes a GET. Logout, mail activation and captcha requests are handled before any listener
     * lookup; then the same two-step lookup and monitoring as doPost apply.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = "";
        String subaction = null;
        try {
            // Points the user's notifier at this request before anything else runs.
            User user = (User)request.getSession().getAttribute("ss.user");
            if (user != null)
                user.getNotifier().setServletParams(this, request, response);
            action = request.getParameter("action");
            subaction = request.getParameter("subaction");
            String subaction2 = request.getParameter(RequestParameters.SUB_ACTION2);

            // A "quit_" subaction closes the session and shows a fresh cover page.
            if (subaction != null && subaction.startsWith("quit_")) {
                closeSession(request);
                page = initPageGarde(request);
                closePages(request, response, page);
                return;
            }
            //>activation du compte par mail
            if (subaction2 == null && subaction != null && subaction.equals(activate_with_mail)) {
                closeSession(request);
                page = initPageGarde(request);
                closePages(request, response, page);
                return;
            }
            // The captcha image is served by a new listener on each request, without a session
            // listener, so it works before login.
            if (action != null && action.equals(captcha)) {
                CaptchaServletListener ca = new CaptchaServletListener(lfm);
                ca.doGet(request, response);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            page = initPageGarde(request);
            closePages(request, response, page);
            return;
        }
        // A GET without an action shows the cover page.
        if (action == null) {
            page = initPageGarde(request);
            closePages(request, response, page);
            return;
        }
        String id = request.getSession().getId();
        System.out.println("dogetsessionid   " + id);
        long starttime = System.currentTimeMillis();

        ServletListener sl = (ServletListener)listeners.get(id + "-" + action); // on recherche un listener particulier selon le numero fixe par le client
        if (sl == null)
            sl = (ServletListener)listeners.get(action);
        if (sl == null) {
            closePages(request, response, "<html>" +
                       "<head><title>Nexus</title></head>" +
                       "<body><h1>Requete inconnue</h1></body>");
            return;
        }
       String idThread = Thread.currentThread().hashCode() + "";
        RequestObject ro = new RequestObject(id, action, subaction, Thread.currentThread().hashCode());
        ro.setStartTime(System.currentTimeMillis());
        traceAction(this, request, response, id, action, subaction+"-deb", 0);
                // Creates the monitor only when monitoring is on; the put below runs either way.
                if (useMonitor) {

                    initQueryMonitor();
                }
        queryMonitor.putRequest(idThread + "", ro);
        try {
            sl.doGet(this, request, response);
        } catch (Throwable expp) {
            printThrowable((LocalFindModule)FindModuleProvider.getDataModule(id), expp, this, request, response,""  , "Error");
        } finally {
            if (useMonitor)
                queryMonitor.removeRequest(idThread + "");
        }

        long duration = System.currentTimeMillis() - starttime;
                // End marker with the plain subaction and the elapsed time, unlike the "-deb"
                // start line.
                traceAction(this, request, response, id, action, subaction,  duration);

        closeOutputStream(request, response);
    }

    public void destroy() {
    }
    /**
     * A failure in jbInit is printed, and the servlet is still constructed.
     */
    public MdalServlet() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Attaches a submit listener to ixControl1 that forwards each event to
     * ixControl1_submitPerformed.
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


    /**
     * Builds the session's data module straight from request parameters. It accepts "login" or
     * "lg", "password" or "pw", and "auth" or "au". The auth value selects the authenticator; for
     * example, "pw" selects the NormalPasswordAuthentificator registered in init.
     */
    @Override
    public LocalFindModule provide(HttpServlet servlet, HttpServletRequest request,
                                   HttpServletResponse response) throws Exception {
        String login = "";
        try {
            login = request.getParameter("login");
            if (login == null)
                login = request.getParameter("lg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String password = "";
        try {
            password = request.getParameter("password");
            if (password == null)
                password = request.getParameter("pw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String auth = "";
        try {
            auth = request.getParameter("auth");
            if (auth == null)
                auth = request.getParameter("au");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String rid = request.getSession().getId();
        Authentificator at = (Authentificator)authentificators.get(auth);
        // Authentication runs before any module is built, and an exception from it propagates to
        // the caller.
        at.authenticate(login, password, rid);

        LocalFindModule pat =
            FindModuleProvider.getDataModule(dd, mainDataModuleClassName, rid);
        // An existing registration for this session id is kept.
        if (FindModuleProvider.getDataModule(rid) == null)
            FindModuleProvider.setProvider(rid, pat);

        // Binding this listener in the session makes its unbinding close the module.
        ServletSessionListener hmsl = new ServletSessionListener(request.getSession().getId());
        request.getSession().setAttribute("closeListener", hmsl);
        if (cak == null) {
            cak = new ConnexionAliveKeeper(pat.getDatabase());
            cak.start();
        }
        return pat;
    }


    /**
     * Casts to the default provider type to close the writer; any exception, including a failed
     * cast, is printed and ignored.
     */
    private void closeOutputStream(HttpServletRequest request, HttpServletResponse response) {
        try {
            if (sot == null)
                sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
            ((DefaultServletOutputStreamProvider)sot).closeWriter(request, response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the full overload with an empty last column.
     */
    private void traceAction(HttpServlet aThis, HttpServletRequest request, HttpServletResponse response, String id,
                             String action,String subaction, long duration) {
        traceAction(aThis, request, response, id, action, subaction,duration,"");
    }

    /**
     * Writes one comma-separated line: session id, action, subaction, duration in ms, current
     * date, remote host, user code, category, free memory, suffix. For example:
     * "S1,menu,,42,<date>,host,U7,3,123456,". The shared buffer is reset under the lock, so
     * concurrent calls cannot interleave.
     */
    private void traceAction(HttpServlet aThis, HttpServletRequest request, HttpServletResponse response, String id,
                             String action,String subaction, long duration,Object suite) {
        try {
            synchronized (logtime) {
                // With a null request (as from closeSession), the category is "0" and the host and
                // user are empty.
                String codeCategorie = request == null ? "0" : request.getParameter("cat");

                Object uss = request == null ? null : request.getSession().getAttribute("ss.usercode");
                String user = "";
                if (uss != null)
                    user = uss.toString();
                bf.setLength(0);
                bf.append(id).append(",").append(action).append(",").append(subaction==null?"":subaction).append(",").append(duration).append(",").
                       append(new Date()).append(",").append(request == null ? "" : request.getRemoteHost()).
                       append(",");
                // A missing "cat" parameter is written as 0.
                bf.append(user != null ? user : 0).append(",").append(codeCategorie == null ? 0: codeCategorie).append(",").append(runt.
                     freeMemory());
                 bf.append(",").append(suite==null?"":suite.toString());

                logtime.println(bf.toString());
                logtime.flush();

            }
        } catch (Exception pb) {
            pb.printStackTrace();
        }
    }

    /**
     * Writes the given page, or, when page is null, a "Good Bye" page with a reconnect link to the
     * root prefix. The writer is closed afterwards.
     */
    private void closePages(HttpServletRequest request, HttpServletResponse response, String page) throws ServletException,
                                                                                                          IOException {
        response.setContentType(CONTENT_TYPE);
        if (sot == null)
            sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
        PrintWriter out = sot.getPrintWriter(request, response);
        if (page != null) {
            out.println(page);
        } else {
            out.println("<html>" + "<head><title>Good Bye</title></head>" +
                        "<body>" + "<h1>Good Bye</h1>" + "" + "</body>");
            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
            String cible = bf.toString();
            Link linkreconnect = Link.getLink(cible, " ici");
            out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
        }
        sot.closeWriter(request, response);

    }

    /**
     * Stores this instance in me.
     */
    private void setMainServlet(MdalServlet aThis) {
        Thread.dumpStack();
        me = aThis;
    }

    /**
     * Prints the stack trace, then renders GenericErrForm with the module, category, action and
     * throwable. Only ServletException and IOException from the form are caught here and logged.
     */
    private void printThrowable(LocalFindModule lfm, Throwable expp, MdalServlet servlet,
                                   HttpServletRequest request,
                                   HttpServletResponse response, String categ,String action) {
        try {
            expp.printStackTrace();
            GenericErrForm gef = new GenericErrForm();
            gef.setFindModule(lfm);
            gef.setCategorie(categ);
            gef.setAction(action);
            gef.setThrowable(expp);
            gef.doGet(servlet, request, response);
        } catch (ServletException ex) {
            Logger.getLogger(MdalServlet.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MdalServlet.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void notifySessionClose(String sessionId, long delay) {
    }

    /**
     * Login handler, created with no data module. Its steps run in this order: action token check,
     * fresh session, captcha check, credential verification, building the data module on a helper
     * thread with a time limit, and finally the home page.
     */
    class ConnexionServletListener extends ServletAdapter {
        ConnexionServletListener() {
            super(null);
        }
        @Override
        public void doPost(HttpServlet servlet, HttpServletRequest request,
                           HttpServletResponse response) throws ServletException, IOException {
            //>verification du token de la session
            response.setContentType(CONTENT_TYPE);
            try {
                String token_session = (String)request.getSession().getAttribute("mdal.actiontoken");
                if (token_session == null)
                    token_session = "no value";
                String input_hidden_token = request.getParameter("token");
                if (input_hidden_token == null)
                    input_hidden_token = "ras";
                if (!input_hidden_token.equals(token_session)) {
                    PrintWriter out = sot.getPrintWriter(request, response);
                    out.println("<html>");
                    out.println("<head><title>session invalide</title></head>");
                    out.println("<body><h2>Cette session a déjà été invalidée.</h2>" +
                                "<br/><h4>Connectez - vous normalement.</h4");
                    StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                    String cible = bf.toString();
                    Link linkreconnect = Link.getLink(cible, " ici");
                    out.println("<b>Pour vous reconnecter cliquez </b>" + linkreconnect);
                    out.println("</body></html>");
                    sot.closeWriter(request, response);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpSession session = request.getSession(true);
                // Holds the start time; the connection trace later logs the current time minus
                // this value.
                long duration = System.currentTimeMillis();

            response.setContentType(CONTENT_TYPE);

            traceAction(servlet, request, response, session.getId(), "tentative de connexion","", 0);
            // The expected captcha is read before the old session is invalidated, because
            // invalidation discards its attributes.
            String value_captcha = (String)session.getAttribute("__*/ca_val_");
            // A session that is not new is replaced, so each login gets a new session id.
            // Invalidating it unbinds any "closeListener" there, which closes the old id's module.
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

            //>captcha
            String captcha = "";
            try {
                PageGarde pg = new PageGarde("");
                // The captcha is checked only when captchaFileParams[1] is "yes" and the login is
                // not the test user. The input is lower-cased and digested before the comparison,
                // so "AbC" and "abc" give the same result. An exception here is printed and the
                // login goes on.
                boolean withcaptcha = PageGarde.captchaFileParams[1].equalsIgnoreCase("yes");
                if (withcaptcha && !isTestUser(login)) {
                    captcha = request.getParameter("captcha");
                    if (captcha == null)
                        captcha = "";
                    else
                        captcha = Crypteur.digest(captcha.toLowerCase());
                    if (!captcha.equals(value_captcha)) {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            //<captcha

            String idThread = Thread.currentThread().hashCode() + "";
            String rid = "0";
            rid = request.getSession().getId();
                    try {
                        // Verification is tracked in the monitor under this thread's hash as
                        // "connect/verify".
                        RequestObject ro = new RequestObject(rid, "connect", "verify", Thread.currentThread().hashCode());
                        ro.setStartTime(System.currentTimeMillis());
                        if (useMonitor)
                            queryMonitor.putRequest(idThread, ro);
                        // Throws with a message when the credentials are refused; on success the
                        // trace records "authentification reussie".
                        LocalFindModule.verify(login, password, rid);
                        traceAction(servlet, request, response, session.getId(),"authentification reussie", "",0);
                        System.out.println("openSessionid   " + request.getSession().getId() + " " + rid);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        // A SessionToCloseException closes this session first; if closing fails,
                        // the failure is raised as a ServletException.
                        if (exp instanceof SessionToCloseException) {
                            // alors on ferme une session absente du curseur prevu.
                            try {
                                closeSession(request);
                            } catch (Exception ex) {
                                Logger.getLogger(MdalServlet.class.getName()).log(Level.SEVERE, null, ex);
                                throw new ServletException(ex);
                            }
                        }
                        response.setContentType(CONTENT_TYPE);
                        if (sot == null)
                            sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
                        PrintWriter out = sot.getPrintWriter(request, response);
                        out.println("<html>");
                        out.println("<head><title>Servlet Centrale</title></head>");
                        out.println("<body>");
                        out.println("<p>" + exp.getMessage() + "</p>");
                        // On a wrong password for any login other than CREATEACCOUNT, the session
                        // is verified with the account-creation user's fixed credentials, its
                        // module is built, and the blocked screen is rendered before the reconnect
                        // link. A failure there is only logged.
                        if (exp.getMessage().equals("mot de passe incorrect")) {
                            if (login.equalsIgnoreCase(CREATEACCOUNT)) {
                                StringBuilder bf = new StringBuilder(HtmlTarget.getRacine());
                                String cible = bf.toString();
                                Link linkreconnect = Link.getLink(cible, "cliquez ici ");
                                out.println("<b>Pour vous reconnecter </b>" + linkreconnect);
                                out.println("</body></html>");
                                closeOutputStream(request, response);
                                return;
                            }
                            try {
                                LocalFindModule.verify(CREATEACCOUNT, "newpassword", rid);
                                traceAction(servlet, request, response, session.getId(), "authentification reussie", "",0);
                                LocalFindModule pat = FindModuleProvider.getDataModule(dd, mainDataModuleClassName, rid);
                                if (FindModuleProvider.getDataModule(rid) == null)
                                    FindModuleProvider.setProvider(rid, pat);
                                LocalFindModule fm = (LocalFindModule)FindModuleProvider.getDataModule(rid);
                                BlockedScreenServletListener bss = new BlockedScreenServletListener(fm);
                                bss.doGet(servlet, request, response);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Logger.getLogger(ServletConnexion2.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        StringBuilder bf = new StringBuilder(HtmlTarget.getRacine());
                        String cible = bf.toString();
                        Link linkreconnect = Link.getLink(cible, " cliquez ici ");
                        out.println("<br/><b>Pour vous reconnecter </b>" + linkreconnect);
                        out.println("</body></html>");
                        closeOutputStream(request, response);
                        return;
                    } finally {

                        if (useMonitor)
                            queryMonitor.removeRequest(idThread + "");
                    }
            Logger.global.info("ceci arrive une fois");
            LocalFindModule pat = null;

                    // Separate monitor entry for the final steps, under the same thread hash, so
                    // it replaces nothing from verification.
                    idThread = Thread.currentThread().hashCode() + "";
                    RequestObject ro = new RequestObject(rid, "connect", "finalisation",
                                                         Thread.currentThread().hashCode());
                    ro.setStartTime(System.currentTimeMillis());
                    if (useMonitor)
                        queryMonitor.putRequest(idThread, ro);

                try {
                    Thread th = Thread.currentThread();
                    // The opener thread builds the module and calls msol.end(), which interrupts
                    // this thread. On a failure it stores the problem first, so the sleep below
                    // ends as soon as the opener finishes.
                    MdalSessionOpenerListener msol = new MdalSessionOpenerListener(th);
                    MdalSessionOpener mso = new MdalSessionOpener(msol, dd, rid);
                    // The opener is also tracked under its own hash code.
                    ro = new RequestObject(rid, "connect", "datamodule",
                                           mso.hashCode());
                    ro.setStartTime(System.currentTimeMillis());
                    if (useMonitor)
                        queryMonitor.putRequest(mso.hashCode() + "", ro);
                    mso.start();
                    boolean interrupted = false;

                    // Waits 5 minutes (300000 ms) when np is 1, otherwise 2 minutes (120000 ms).
                    // np is also raised by the opener's run, so if run has already taken np from 0
                    // to 1 the wait is 300000 ms.
                    try {
                        if (np == 1)
                            Thread.sleep(5 * 60 * 1000);
                        else
                        Thread.sleep(2 * 60 * 1000);
                        // Counted only when the full wait passes without an interrupt.
                        np++;
                    } catch (InterruptedException exp) {
                        interrupted = true;
                    } finally {
                        if (useMonitor)
                            queryMonitor.removeRequest(mso.hashCode() + "");
                    }

                    // Read after the wait; the opener sets it before calling end.
                    pat = mso.pat;

                    // A null module after a full wait means the opener is stuck. Its stack is
                    // logged as class+method+line entries separated by "*", it is stopped, and the
                    // session's module is closed. After an interrupt, the problem stored by the
                    // listener is thrown instead.
                    if (pat == null) {
                        if (!interrupted) {
                            MdalSessionOpener.dumpStack();
                            StackTraceElement[] traces = mso.getStackTrace();
                            StringBuffer bf = new StringBuffer();
                            for (StackTraceElement ste : traces)
                                bf.append(ste.getClassName()).append("+").append(ste.getMethodName()).append("+").
                                       append(ste.getLineNumber()).append("*");
                            Logger.global.info("processus bloque " + bf.toString());
                            try{
                                if (mso.isAlive())

                                    mso.stop();
                            }
                            catch(Exception e)
                            {

                            }
                        }
                        LocalFindModule lfmm = (LocalFindModule)FindModuleProvider.getDataModule(rid);
                        try {
                            if (lfmm != null)
                                lfmm.closeSession();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        if (!interrupted)
                        throw new Exception("Processus bloque, erreur 404");
                        Throwable exp = msol.problem;
                        if (exp != null) {
                            exp.printStackTrace();
                            MdalUtils.getThrowableTrace(exp);
                            throw exp;
                        }
                    }
                    // The duration logged here is the time since the start time taken at the
                    // beginning of doPost.
                    traceAction(servlet, request, response, session.getId(), "connexion reussie", "",
                                System.currentTimeMillis() - duration);
                    Logger.global.info("ceci arrive deux fois");

                    // Register the module for the session unless one is already registered.
                    if (FindModuleProvider.getDataModule(rid) == null)
                        FindModuleProvider.setProvider(rid, pat);
                    ServletSessionListener hmsl = new ServletSessionListener(request.getSession().getId());
                    request.getSession().setAttribute("closeListener", hmsl);
                    if (cak == null) {
                        cak = new ConnexionAliveKeeper(pat.getDatabase());
                        cak.start();
                    }

                } catch (Throwable exr) {
                    if (useMonitor)
                        queryMonitor.removeRequest(idThread + "");
                    Logger.global.info("printerreur " + exr.getMessage());
                    printThrowable(exr, servlet, request, response, "0","login");
                    closeOutputStream(request, response);
                    return;

                }
            // Builds the home page. The user is stored under "ss.usercode" and "ss.user", which
            // doPost and traceAction read, and initServlets registers the session's listeners
            // before any page part is written.
            try {
                response.setContentType(CONTENT_TYPE);
                if (sot == null)
                    sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
                PrintWriter out = sot.getPrintWriter(request, response);
                System.out.println(" hors du maindatamodule ");
                User us = pat.getUser();
                request.getSession().setAttribute("ss.usercode", us.getUserCode());
                request.getSession().setAttribute("ss.user", us);
                HtmlPage hp = HtmlPage.getHtmlPage();
                System.out.println(" barre html ");
                HtmlMenuBar hmb = us.getHtmlMenuBar();
                initServlets(request, hmb);

                System.out.println(" menus html ");
                // The account-creation login gets only the account form and no home page.
                if (login.equalsIgnoreCase(CREATEACCOUNT)) {
                    CreateAccountServletListener cal = new CreateAccountServletListener((LocalFindModule)FindModuleProvider.getDataModule(rid));
                    cal.doGet(servlet, request, response);
                    closeOutputStream(request, response);
                    return;
                }
                LocalFindModule fm = (LocalFindModule)FindModuleProvider.getDataModule(rid);
                BlockedScreenServletListener bss = new BlockedScreenServletListener(fm);
                bss.doGet(null, request, response);
                // Header template whose "|panneau|" marker is replaced below by a cell showing the
                // login and the category "Welcome".
                String enteteModel = getFormModel(lfm, "bodyentetes.html");

                HtmlCell cell = HtmlCell.getCell();
                cell.set("BGCOLOR", "#A9D0F5");
                Text t = Text.getText("");
                t.add("</b>");
                t.add("<b><u>User:</u></b> " + login);
                t.add("<br/>");
                t.add("<b><u>categorie:</u></b> " + "Welcome");
                t.add("<br/>");
                t.add("<br/>");
                cell.add(t);
                enteteModel = enteteModel.replace("|panneau|", cell.toString());
                hp.addBodyPart(enteteModel);
                HtmlGrid window = HtmlGrid.getGrid();
                window.set("ALIGN", "center");
                window.set("BORDER", "0");
                window.set("BGCOLOR", "#A9D0F5");
                //>completer menu
                completeMenu(servlet, request, response, hp, hmb, out);
                //<completer menu

                //>completer menu traitement account
                completeTraitementsAccount(servlet, request, response, hp, hmb, out);
                //<completer menu
                hp.getCode(out);
                closeOutputStream(request,response);
            } catch (Exception exp) {
                printErreur(exp, servlet, request, response, "0","login");
                return;
            }finally
                    {
                        if (useMonitor)
                            queryMonitor.removeRequest(idThread + "");
                    }
        }

        /**
         * The test user is the login that equals captchaFileParams[2], ignoring case; the captcha
         * check skips it.
         */
        public boolean isTestUser(String login) {
            if (login.equalsIgnoreCase(PageGarde.captchaFileParams[2]))
                return true;
            return false;
        }
        /**
         * Adds the head parts (shortcut icon, stylesheet under the context path, head template)
         * and the body parts (the user's menu bar and a row of category links). The current
         * category comes from "cat", then "code", and defaults to "1".
         */
        void completeMenu(HttpServlet servlet, HttpServletRequest request,
                          HttpServletResponse response, HtmlPage hp, HtmlMenuBar hmb,
                          PrintWriter out) throws IOException {
            String categorieCourante = request.getParameter("cat");
            if (categorieCourante == null) {
                categorieCourante = request.getParameter("code");
                if (categorieCourante == null)
                    categorieCourante = "1";
            }
            // The Outils menu gets three child entries below: grapheur, period opening and period
            // closing.
            HtmlMenu outils = new HtmlMenu(categorieCourante, "Outils", "2", 2);
            new HtmlMenu(categorieCourante, "Dupliquer la ligne courante", "2", 3);
            HtmlMenu grapheur = new HtmlMenu(categorieCourante, "Grapheur", "2", 3, "outil", "grapheur");
            new HtmlMenu(categorieCourante, "Envoyer SMS", "2", 3, "outil", "sms");
            new HtmlMenu(categorieCourante, "Rafraichir les details", "2", 3);
            new HtmlMenu(categorieCourante, "Importer", "2", 3, "outil", "importer");
            new HtmlMenu(categorieCourante, "Importer Table Excel", "2", 3, "outil", "importTableExcel");
            HtmlMenu ouverturePeriode =
                new HtmlMenu(categorieCourante, "Ouveture Période", "2", 3, "outil", "op");
            HtmlMenu clotureInformatique =
                new HtmlMenu(categorieCourante, "Cloture Informatique", "2", 3, "outil", "ci");
            outils.add(grapheur);
            outils.add(ouverturePeriode);
            outils.add(clotureInformatique);
            Link li = Link.getLink();
            li.set("rel", "shortcut icon");
            li.set("href", "/asc.gif");
            hp.addHeadPart(Text.getText(li.toString()));


            new HtmlLinkCss();
            String chem = request.getContextPath()+"/css4.css";
            System.out.println(request.getRealPath("/"));
            hp.addHeadPart(Text.getText(HtmlLinkCss.getHtmlLinkCss(chem)));

            hp.addHeadPart(EnteteServlet.getText("headpages.html"));
            System.out.println(" menus html ");

            HtmlElement hlt = hmb.getHtmlMenus();
            hp.addBodyPart(hlt);
            //>tableau
            HtmlGrid g = HtmlGrid.getGrid();
            HtmlRow hr = HtmlRow.getRow();
            String[] tab = { "Modele", "Opération", "Activité", "Groupe", "Ticket" };
            String[] tablabel = { "-13", "-12", "911", "-5", "3219011" };
            // Links only the first four labels: for i = 0 the link is the root prefix +
            // "action=menu&code=-13", shown as "Modele".
            for (int i = 0; i != 4; i++) {
                HtmlCell cellule = HtmlCell.getCell();
                StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
                bf.append("action=menu&code=");
                bf.append(tablabel[i]);
                String cible = bf.toString();
                cellule.add(Link.getLink(cible, tab[i]));
                hr.add(cellule);
            }
            g.add(hr);
            hp.addBodyPart(g);
            //<tableau


        }
        /**
         * Adds a grid with a change-password link and a popup link to change the informer, then a
         * link to close the session.
         */
        private void completeTraitementsAccount(HttpServlet servlet, HttpServletRequest request,
                                                HttpServletResponse response, HtmlPage hp,
                                                HtmlMenuBar hmb, PrintWriter out) throws IOException {
            HtmlGrid g = new HtmlGrid();
            HtmlRow hr = HtmlRow.getRow();
            HtmlCell cell = HtmlCell.getCell();
            StringBuffer bf =
                new StringBuffer(HtmlTarget.getRacine());
            bf.append("action=" + securityAccount + "&subaction=changePass");
            String c = bf.toString();
            cell.add(Link.getLink(c, "changer mon mot de passe"));
            hr.add(cell);
            g.add(hr);

            hr = HtmlRow.getRow();
            cell = HtmlCell.getCell();
            // Wraps the URL in a javascript popup call, so the page opens in a new window.
            bf = new StringBuffer("javascript:popup('" + HtmlTarget.getRacine());
            bf.append("action=" + securityAccount + "&subaction=configInform');");
            c = bf.toString();
            cell.add(Link.getLink(c, "changer d'informateur"));
            hr.add(cell);
            g.add(hr);
            hp.addBodyPart(HtmlObject.NEWLINE);
            hp.addBodyPart(HtmlObject.NEWLINE);
            hp.addBodyPart(g);
            hp.addBodyPart(HtmlObject.NEWLINE);
            Link l = Link.getCloseSessionLink("Se deconnecter", "1",1000);
            Text t = Text.getText("");
            t.add(l);
            hp.addBodyPart(t);

        }

    }

    /**
     * Returns the file's content as one string, or null when reading fails.
     */
    private String getFormModel(LocalFindModule lfm, String formModelName) {
        String model = null;
        try {
            BufferedReader reader = MdalUtils.getReader(formModelName);
            model = MdalUtils.getContentAsString(reader, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }

    /**
     * Connects the opener thread to the waiting login thread: end interrupts the waiting thread,
     * and error stores the throwable before calling end. Every other callback throws
     * UnsupportedOperationException.
     */
    class MdalSessionOpenerListener implements ProcessListener{
        /**
         * Set by error; read by the login thread after it is interrupted.
         */
        Throwable problem ;
        Thread masterThread;

        private MdalSessionOpenerListener(Thread th) {
            masterThread = th;
        }

        @Override
        public Traitement getListenedProcess() {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public void setListenedProcess(Traitement t) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public int warning(String title, String msg, int buttonSet, long delai) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public int warning(String title, String msg, int buttonSet) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public void error(String titre, Exception exp) {
            error(titre, exp, 0);
        }


        @Override
        public void error(String titre, Exception exp, long delai) {
            problem=exp;
            end();
        }


        @Override
        public int info(String title, String message) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public int info(String title, String message, int buttonSet) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public int info(String title, String message, int buttonSet, long delai) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public void end() {
            masterThread.interrupt();
        }


        @Override
        public int dialog(List<String> fields, Map Outputparams, Map inputValues, String msg) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public void setServletParams(HttpServlet servlet, HttpServletRequest request,
                                     HttpServletResponse response) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public void setDataSet(DataSet dataSet) {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public HttpServlet getServlet() {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public HttpServletRequest getRequest() {
            throw new UnsupportedOperationException("Not supported yet.");
        }


        @Override
        public HttpServletResponse getResponse() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

    }
    /**
     * Helper thread that builds the session's data module so that the login thread can wait on it
     * with a time limit. It stores the result in pat and then signals end. Exceptions are passed
     * to error as they are, and other throwables are wrapped in an Exception with the same
     * message.
     */
    class MdalSessionOpener extends Thread implements Traitement{
        LocalFindModule pat;
        private DataDescriptor mydd;
        private ProcessListener processListener;
        private String rid;
        MdalSessionOpener(ProcessListener pl, DataDescriptor datadesc,String sessionId) {
            processListener=pl;
            mydd=datadesc;
            rid=sessionId;
        }
        @Override
        public void run()
        {
            try{
            // Raises the shared counter that the login wait checks.
            np++;
            pat = FindModuleProvider.getDataModule(dd, mainDataModuleClassName, rid);
            processListener.end();
            }
            catch(Throwable ig)
            {
                if(ig instanceof Exception)
                processListener.error(ig.getMessage(),(Exception)ig);
            else
                {
                ig.printStackTrace();
                processListener.error(ig.getMessage(),new Exception(ig.getMessage()));}
            }
        }

        @Override
        public void doAction(ActionEvent e) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String getLibelle() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public String getDescription() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    /**
     * Every 3 minutes runs a small probe query on the database. When the failure is a closed
     * connection, it reopens the connection and runs the probe again; other failures are printed.
     * An interrupt is printed and the loop goes on.
     */
    class ConnexionAliveKeeper extends Thread {
        Database db;
        QueryDataSet qds = new QueryDataSet();
        private SimpleDataSet ynds;
        private ConnexionAliveKeeper(Database database) {
            db = database;
            // The probe only needs to reach the database; the rows it returns are not used.
            qds.setQuery(new QueryDescriptor(db,"select code from yesno where code='-1'"));
        }
        public boolean isConnectedToDatabase() {
            try {

                // The dataset is closed before each new run so that executeQuery runs the query
                // again.
                if (qds.isOpen())
                    qds.close();
                qds.executeQuery();
                return true;
            } catch (Exception exp) {
                // After a reconnect the probe runs once more, and the method reports true. The
                // boolean result is not used by run.
                if (MdalUtils.isConnexionClosedException(exp, null)) {
                    qds.close();
                    qds.getDatabase().closeConnection();
                    qds.getDatabase().openConnection();
                    qds.executeQuery();
                    return true;
                } else {
                    exp.printStackTrace();
                    return false;
                }

            }
        }
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(3 * 60 * 1000);
                    isConnectedToDatabase();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

        }

    }

    /**
     * Stored in the session under "closeListener". When it is unbound, for example by invalidation
     * or timeout, it closes the session id captured at construction.
     */
    class ServletSessionListener implements HttpSessionBindingListener{
        String sessionId;
        ServletSessionListener(String sessionId)
        {
            this.sessionId=sessionId;
        }
        public void valueBound(HttpSessionBindingEvent hsbe) {
            Thread.dumpStack();
            Logger.global.info("session ajoutee "+sessionId);
        }

        public void valueUnbound(HttpSessionBindingEvent hsbe) {
            try{
                Logger.global.info("fermeture session initiee "+sessionId);
                Thread.dumpStack();
                closeSession(sessionId);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gives other code access to this servlet through MainServletProvider by returning me.
     */
    class MyProvider extends MainServletProvider{

        @Override
        public MainServlet getServlet() {
            return me;
        }
    }
    /**
     * Looks only under the session key "sessionId-action", with no fallback to global listeners,
     * and logs the whole table at each call.
     */
    @Override
    public ServletListener getServletListener(String action, HttpServletRequest request) {
        String id = request.getSession().getId();
        Logger.global.info("main servlet "+me+" recherche "+id + "-" + action);
        Logger.global.info("valeur de listeners "+listeners.hashCode()+" "+listeners.toString());
        return (ServletListener)listeners.get(id + "-" + action);
     }
}
