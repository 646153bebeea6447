/*
 * Holds one database session. The constructor opens a connection from url, login, password and
 * driver, offers itself to Categorie and to Field.fm when no module is set, then loads parameters,
 * database options, the results cache, the dictionary and the mdaldevtable registrations. Verified
 * users sit in a static map keyed by session id, so setDd and verify must run before getUser finds
 * a user; closeSession ends the mdalsession row, closes connections and drops the session.
 * Datasets, processes and reports are kept in maps keyed by category code as a string and built
 * lazily by getDataSet and its relatives.
 */
package brivavia.search;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import InterGest.util.DataDescriptor;
import InterGest.util.KeyProvider;
import brivavia.security.UpdaterEditListener;
import brivavia.security.User;
import brivavia.util.AppliParameters;
import brivavia.util.CumulAutoDataSetProvider;
import brivavia.util.Dao;
import brivavia.util.DataSetCache;
import brivavia.util.DbTimeProvider;
import brivavia.util.DefaultDao;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Dictionnary;
import brivavia.util.Fmdaldevtable;
import brivavia.util.ItemEditorFilter;
import brivavia.util.ModelParameter;
import brivavia.util.Reportable;
import brivavia.util.SerializableVector;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.ai.fieldcalculator.ParamFieldChangedListener;
import com.talvalix.etl.DefaultLoadManager;
import com.talvalix.etl.ExtractorListener;
import com.talvalix.etl.LoadManager;
import com.talvalix.util.CacheManager;
import com.talvalix.util.DefaultCacheManager;
import com.talvalix.util.MdalSessionListener;
import com.talvalix.util.SessionClosable;

/**
 * The find module of one session: its database connection, its user, and the per-category
 * registry of datasets, processes and reports. Categories, tables and fields come from the
 * metadata tables (categorie, tablesc) through Categorie and Table; parameters from parametre
 * through AppliParameters; resources through Dictionnary.
 */
public class LocalFindModule implements FindModule {

    /**
     * Static and public: setRequiredColumn paints required columns with this color, and assigning
     * a new one affects every module that paints afterwards.
     */
    public static Color COULEUR_CHAMP_OBLIGATOIRE = new Color(255, 255, 200);
    public static int CODE_CATEGORIE_MODELE = -13;
    public static String begining_of_duration_column_name = "begining_of_duration_column_name";

    /** Key under which module instances without a session id are registered. */
    public static final String NO_SESSION = "1";

    /**
     * Shared by every module: the verify methods check logins against this descriptor, so setDd
     * must run before them.
     */
    private static DataDescriptor dd;
    /**
     * Null until getTimer first runs or setTimer is called; one clock for all modules.
     */
    private static DbTimeProvider timer;
    /** The users verified per session id. */
    private static Map<String, User> users = Collections.synchronizedMap(new HashMap<String, User>());

    /**
     * Kept after construction so openDatabase can open further connections on the same settings
     * (getNewDatabase).
     */
    protected String url, login, password, driver, sessionId;
    protected Database database;
    /**
     * Extra connections by name; every access locks the map, and closeSession closes them all.
     */
    private Map<String, Database> databases = new HashMap<String, Database>();
    private AppliParameters appliParameters = new AppliParameters();
    private User webUser;
    private Categorie currentCategorie;
    private DataSet currentDataSet;
    /**
     * One map for several kinds of key: category codes as strings, table names for pick-list
     * datasets (getListPickList) and ids of getDetailDataSet. A code's value can be a
     * QueryDataSet, or a class name String that getDataSet replaces by its instance.
     */
    private Map<String, Object> dataSets = Collections.synchronizedMap(new HashMap<String, Object>());
    private Map<String, Traitement[]> processes = Collections.synchronizedMap(new HashMap<String, Traitement[]>());
    private Map<String, Reportable[]> reports = Collections.synchronizedMap(new HashMap<String, Reportable[]>());
    private Map<String, LoadManager> loadManagers = new HashMap<String, LoadManager>();
    /**
     * Keyed by lower-case table name; a null value is cached too, so a table absent from
     * persistant_columns.txt is not looked up again.
     */
    private Map<String, Map> persistantFields = new HashMap<String, Map>();
    private Set<String> notifyInsert = new HashSet<String>();
    /**
     * Holds lower-case table names; loadedInCache and setAsLoadedInCache lower-case before use, so
     * lookups ignore case.
     */
    private Set<String> loadedInCache = new HashSet<String>();
    /**
     * Insertion-ordered, so closeSession tells listeners in the order they were added; adding the
     * same listener twice keeps one entry.
     */
    private Set<MdalSessionListener> sessionListeners = new LinkedHashSet<MdalSessionListener>();
    private Vector<FindModuleInitializer> initializers = new Vector<FindModuleInitializer>();
    private Map<Integer, String> keywords = new HashMap<Integer, String>();
    private boolean readOnly;
    private int defaultUpdateMode = 2;
    private String defaultMetaDataUpdate;
    private Boolean useSpacePadding = Boolean.FALSE;
    private int keyProviderType;
    private boolean cacheUpdaterDisabled;
    private SessionClosable sessionCloser;
    private CacheManager cacheManager;
    /**
     * Counter behind getNextProcessId; it starts at 0, so the first id handed out is 1.
     */
    private int nextProcessId;
    private boolean debugMode;
    private KeyProvider keyProvider;
    /**
     * Built once by getEditableItemDataSet and reused afterwards.
     */
    private SimpleDataSet editableItemDataSet;

    public LocalFindModule() {
    }

    /**
     * Opens the connection and reads the configuration: the parameters (table parametre), the
     * database options (file dbparams.txt if present) and the static find module of Categorie,
     * Field, Table and the results cache (DataSetCache) when none is set yet; then what the program
     * registers from mdaldevtable (loadDevTable).
     */
    public LocalFindModule(String url, String login, String pwd, String driver, String sessionId) {
        // The connection settings are stored first because openDatabase reads them.
        this.url = url;
        this.login = login;
        this.password = pwd;
        this.driver = driver;
        this.sessionId = sessionId;
        // Opened outside the try below, so a failure here escapes the constructor, while any later
        // failure is only logged.
        database = openDatabase();
        Categorie.setFindModuleIfNull(this);
        // Field.fm keeps the first module built; later modules leave it unchanged.
        if (Field.fm == null)
            Field.fm = this;
        // The category key providers take their connection from the first module.
        DistributedKeyProvider.init(this);
        try {
            // Parameters are loaded before the rest, so the typed getters used from here on see
            // them.
            appliParameters.initParameters(this);
            // dbparams.txt is read only from the working folder or its parent, since no memo
            // column is given; when absent, the database options stay as they are.
            BufferedReader r = getReader(null, "dbparams.txt");
            if (r != null)
                new DatabaseParameterParser(this).parse(r);
            DataSetCache.init(this);
            for (FindModuleInitializer fi : initializers)
                fi.init(this);
            // Which dictionary call runs depends on whether a user was already verified for this
            // session id before the module was built.
            if (getUser() != null)
                Dictionnary.getDictionnary(this);
            else
                Dictionnary.loadDictionnary(null, this);
            // Last, so the registrations run once parameters and dictionary are in place; an error
            // in it stops the remaining entries, and the constructor only logs it.
            loadDevTable();
        }
        catch (Exception ex) {
            getLogger().log(java.util.logging.Level.SEVERE, "configuration du module", ex);
        }
    }

    /**
     * What the program holds in the memos of mdaldevtable (MdalUpdater appends its files to them),
     * one entry a line, fields separated by ';', lists by ',': memo_datasets "category;dataset class",
     * memo_relations "master category;detail category;master columns;detail columns;label",
     * memo_requiredfields "category;field,field", memo_operators "name;operator class",
     * memo_processes "category;process class,process class", memo_cumulsauto "category" (its
     * cumulative dataset provider: the category can be grouped and gets the cumulative reports).
     */
    private void loadDevTable() throws Exception {
        // A datasets line "12;x.Y" registers the class name x.Y for category 12, which
        // getDataSet("12") builds later. A non-numeric code throws and ends the loading.
        for (String[] p : memoLines(Fmdaldevtable.datasets, "datasets.txt"))
            addDataSet(Integer.parseInt(p[0]), p[1]);
        // Relations lines need five fields: p[0] is both the category looked up and the master
        // passed on, and list turns "a, b" into {"a","b"}; a shorter line throws
        // ArrayIndexOutOfBoundsException.
        for (String[] p : memoLines(Fmdaldevtable.relations, "relations.txt"))
            Categorie.get(p[0], this).addExternalRelation(p[0], p[1], list(p[2]), list(p[3]), p[4]);
        for (String[] p : memoLines(Fmdaldevtable.requiredfields, "requiredfields.txt"))
            Categorie.get(p[0], this).setRequiredFields(list(p[1]));
        for (String[] p : memoLines(Fmdaldevtable.operators, "operators.txt"))
            Operator.putOperator(p[0], (Operator) Class.forName(p[1]).newInstance());
        for (String[] p : memoLines(Fmdaldevtable.processes, "processes.txt")) {
            // "5;a.B, c.D" gives two processes for category 5, in that order, replacing any set
            // registered before for it.
            String[] classes = list(p[1]);
            Traitement[] t = new Traitement[classes.length];
            for (int i = 0; i < t.length; i++)
                t[i] = (Traitement) newInstance(classes[i]);
            setProcesses(t, p[0]);
        }
        for (String[] p : memoLines(Fmdaldevtable.cumulsauto, "cumulsauto.txt")) {
            Categorie c = Categorie.get(p[0], this);
            // Each category listed gets its CumulAutoDataSetProvider built and queried once at
            // load; the dataset returned is not kept here.
            new CumulAutoDataSetProvider(c.getTable().getLibelle(), c.getCode(), "'-1'", "code", this).getDataSet("", this);
        }
    }

    /** The entries of the memo (else of the file): one a line, its fields trimmed; empty and "//" lines skipped. */
    private java.util.List<String[]> memoLines(String memo, String file) throws Exception {
        java.util.List<String[]> l = new java.util.ArrayList<String[]>();
        BufferedReader r = getReader(memo, file);
        if (r == null)
            return l;
        String line;
        // The line "  12 ; x.Y " gives {"12", "x.Y"}. String.split drops trailing empty fields, so
        // "a;b;;" has two, and a caller indexing a missing field throws.
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("//"))
                continue;
            String[] p = line.split(";");
            for (int i = 0; i < p.length; i++)
                p[i] = p[i].trim();
            l.add(p);
        }
        r.close();
        return l;
    }

    private static String[] list(String s) {
        // "a, b ,c" gives {"a","b","c"}; an empty string gives one empty name, which Class.forName
        // rejects.
        String[] l = s.split(",");
        for (int i = 0; i < l.length; i++)
            l[i] = l[i].trim();
        return l;
    }

    /** An instance of the class, built with this module when it has such a constructor. */
    private Object newInstance(String className) throws Exception {
        Class c = Class.forName(className);
        try {
            // getConstructor finds only a public constructor taking a LocalFindModule; without
            // one, the public no-argument constructor is used. Any other failure, such as the
            // constructor throwing, propagates.
            return c.getConstructor(LocalFindModule.class).newInstance(this);
        }
        catch (NoSuchMethodException ex) {
            return c.newInstance();
        }
    }

    private Database openDatabase() {
        // Each call opens a new connection on the stored settings; the constructor keeps the first
        // as the main one.
        Database db = new Database();
        db.setConnection(new ConnectionDescriptor(url, login, password, false, driver));
        db.openConnection();
        return db;
    }

    /////////////////////////////////////////////////////////////////////////////
    // connection, session, authentication
    /////////////////////////////////////////////////////////////////////////////

    public static void setDd(DataDescriptor d) {
        // Replaces the descriptor for all modules and sessions; verify calls made afterwards use
        // it.
        dd = d;
    }

    public static DataDescriptor getDd() {
        return dd;
    }

    /**
     * Builds a module without a session id, so its user is the one verified under NO_SESSION.
     */
    public static LocalFindModule getDataModule(String url, String login, String pwd, String driver) {
        return new LocalFindModule(url, login, pwd, driver, null);
    }

    private static String key(String sessionId) {
        // A null session id is filed under NO_SESSION, so all session-less calls share one user
        // entry, as would an actual session id of that value.
        return sessionId == null ? NO_SESSION : sessionId;
    }

    /**
     * Checks the login against the table utilisateur (through User, which also opens the
     * mdalsession row) and keeps the user for the session; throws when refused.
     */
    public static void verify(String login, String pwd) throws Exception {
        verify(login, pwd, null);
    }

    public static void verify(String login, String pwd, String sessionId) throws Exception {
        verify(login, pwd, sessionId, null);
    }

    public static void verify(String login, String pwd, String sessionId, String clientHost) throws Exception {
        // User.getUser throws on a refused login, so the map is written only on success; a second
        // verify for the same session replaces its user.
        User u = User.getUser(login, pwd, dd, clientHost);
        users.put(key(sessionId), u);
    }

    public static void verifyVigenere(String login, String pwd, String clientHost, String sessionId, String challenge,
                                      String response) throws Exception {
        // As with verify, the user is stored only if User.getVigenereUser returns without
        // throwing; note that sessionId comes before challenge and response here.
        User u = User.getVigenereUser(login, pwd, dd, clientHost, sessionId, challenge, response);
        users.put(key(sessionId), u);
    }

    public static boolean isOpenedSession(String sessionId, String login) {
        User u = users.get(key(sessionId));
        // A null login asks only whether the session has a user; otherwise names compare ignoring
        // case, so "Admin" matches user admin.
        return u != null && (login == null || login.equalsIgnoreCase(u.getUserName()));
    }

    public static User getUser(String sessionId) {
        return users.get(key(sessionId));
    }

    private com.talvalix.security.ScreenLocker screenLocker;

    /** The screen lock of this module's session (its delay from mdal.screenlockdelay). */
    public com.talvalix.security.ScreenLocker getScreenLocker() {
        // Created on first request with this module and kept for later calls.
        if (screenLocker == null)
            screenLocker = new com.talvalix.security.ScreenLocker(this);
        return screenLocker;
    }

    /** The session's user, handed this module (its menus and rights are read through it). */
    public User getUser() {
        // A user set by setWebUser wins over the one verified for the session id. The first module
        // that reads a user without a module becomes its module; later modules do not replace it.
        User u = webUser != null ? webUser : users.get(key(sessionId));
        if (u != null && u.getLfm() == null)
            u.setLfm(this);
        return u;
    }

    public void setWebUser(User u) {
        webUser = u;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Database getDatabase() {
        return database;
    }

    /** The database and login, as a part of the results cache's file names (no path separators). */
    public String getDatabaseId() {
        return (url + " " + login).replaceAll("[^A-Za-z0-9_. -]", "_");
    }

    /** A further connection on the same database, released by releaseDatabase. */
    public Database getNewDatabase(String name) {
        // The new connection is registered by name under the map's lock; a name already present
        // replaces the earlier entry.
        Database db = openDatabase();
        synchronized (databases) {
            databases.put(name, db);
        }
        return db;
    }

    public void releaseDatabase(Database db, String processId) {
        synchronized (databases) {
            // The entry is removed by processId, and the connection is closed unless it is the
            // main one, which only closeSession closes.
            databases.remove(processId);
        }
        if (db != null && db != database)
            db.closeConnection();
    }

    public void resumeConnexion(Database db) {
        // Reopens only a closed connection; an open one is left as is.
        if (!db.isOpen())
            db.openConnection();
    }

    /**
     * Closes the mdalsession row of the user, the connections of the module, and forgets the
     * session in FindModuleProvider.
     */
    public void closeSession() {
        User u = getUser();
        try {
            // The session row is updated first, while the main connection is still open; a failure
            // here is printed and the closing goes on.
            if (u != null && database != null) {
                PreparedStatement ps = database.createPreparedStatement(
                        "update mdalsession set statut='1', temps_fin=? where code=?");
                // temps_fin is the module clock's current milliseconds, so a database clock
                // installed by setTimer is used when present.
                ps.setLong(1, getTimer().currentTimeMillis());
                ps.setInt(2, u.getMdalSession());
                ps.executeUpdate();
                ps.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Listeners are called before any connection closes, so they can still use the module; one
        // listener's failure does not stop the others.
        for (MdalSessionListener l : sessionListeners) {
            try {
                l.sessionClosing(this);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Extra connections are closed and forgotten under the map's lock, then the main
        // connection is closed.
        synchronized (databases) {
            for (Database db : databases.values())
                db.closeConnection();
            databases.clear();
        }
        if (database != null)
            database.closeConnection();
        // Last, the user and the provider entry are dropped; afterwards getUser only returns a
        // user set by setWebUser.
        users.remove(key(sessionId));
        if (sessionId != null)
            FindModuleProvider.removeDataModule(sessionId);
    }

    public Set<MdalSessionListener> getMdalSessionListeners() {
        return sessionListeners;
    }

    public SessionClosable getSessionCloser() {
        return sessionCloser;
    }

    public void setSessionCloser(SessionClosable sc) {
        sessionCloser = sc;
    }

    public Logger getLogger() {
        return Logger.getLogger(LocalFindModule.class.getName());
    }

    /** The clock of the module (the database clock when a QueryDbTimeProvider is set). */
    public static DbTimeProvider getTimer() {
        // The JVM clock is the fallback until setTimer installs another provider; the field is
        // static, so the choice holds for every module.
        if (timer == null)
            timer = new SystemTimeProvider();
        return timer;
    }

    public static void setTimer(DbTimeProvider t) {
        timer = t;
    }

    public Calendar queryDate() throws Exception {
        Statement st = database.createStatement();
        ResultSet rs = st.executeQuery("select current_timestamp");
        Calendar c = Calendar.getInstance();
        // With no row, the Calendar keeps the JVM's current time rather than the database's.
        if (rs.next())
            c.setTime(rs.getTimestamp(1));
        rs.close();
        st.close();
        return c;
    }

    public Dao createDao() throws Exception {
        // mdal.daoclassname names a Dao class with a public no-argument constructor; without it
        // DefaultDao is used. Each call returns a new Dao bound to this module and its main
        // connection.
        String daoclass = getAppliParameters().getParameter("mdal.daoclassname");
        Dao dao = daoclass == null ? new DefaultDao() : (Dao) Class.forName(daoclass).newInstance();
        dao.setFindModule(this);
        dao.setDatabase(getDatabase());
        return dao;
    }

    public void debug() {
        debugMode = true;
    }

    public void disableCacheUpdater() {
        cacheUpdaterDisabled = true;
    }

    public boolean isUseStackFrame() {
        return getBooleanAppliParameter("mdal.usestackframe", false);
    }

    public CacheManager getCacheManager() throws Exception {
        // Made on first request and kept for the module's lifetime.
        if (cacheManager == null)
            cacheManager = new DefaultCacheManager();
        return cacheManager;
    }

    public KeyProvider getKeyProvider() {
        // Made on first request and shared with getItemKeyProvider.
        if (keyProvider == null)
            keyProvider = new DistributedKeyProvider();
        return keyProvider;
    }

    public KeyProvider getItemKeyProvider() {
        return getKeyProvider();
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean b) {
        readOnly = b;
    }

    public void setDefaultUpdateMode(int mode) {
        defaultUpdateMode = mode;
    }

    public int getDefaultUpdateMode() {
        return defaultUpdateMode;
    }

    public void setDefaultMetaDataUpdate(String s) {
        defaultMetaDataUpdate = s;
    }

    public void setUseSpacePadding(Boolean b) {
        useSpacePadding = b;
    }

    public void setKeyProviderType(int t) {
        keyProviderType = t;
    }

    public void addFindModuleInitializer(FindModuleInitializer fi) {
        initializers.add(fi);
    }

    /** The provider of the project's module; without one, the project's session is opened (MainClass). */
    public static FindModuleProvider getProjectFindModuleProvider() {
        // MainClass.getFindModule is called only for its side effect and its result dropped; if it
        // sets no default provider, null is still returned. Checked failures come back as
        // IllegalStateException.
        if (FindModuleProvider.getDefaultProvider() == null)
            try {
                com.talvalix.test.MainClass.getFindModule();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        return FindModuleProvider.getDefaultProvider();
    }

    public void reajusterCle(String table, String field) throws Exception {
        Statement st = database.createStatement();
        ResultSet rs = st.executeQuery("select max(" + field + ") from " + table);
        // With max(field) 41, valeurcode of the tablesc row named table becomes 42; on an empty
        // table max is SQL NULL, getLong reads it as 0 and the value becomes 1.
        long max = rs.next() ? rs.getLong(1) : 0;
        rs.close();
        st.close();
        PreparedStatement ps = database.createPreparedStatement("update tablesc set valeurcode=? where libelle=?");
        ps.setLong(1, max + 1);
        ps.setString(2, table);
        ps.executeUpdate();
        ps.close();
    }

    /////////////////////////////////////////////////////////////////////////////
    // categories and metadata
    /////////////////////////////////////////////////////////////////////////////

    public Categorie getCurrentCategorie() {
        return currentCategorie;
    }

    public void setCurrentCategorie(Categorie c) {
        currentCategorie = c;
    }

    public Categorie getCategorie(int code) throws Exception {
        // Codes reach Categorie.get as strings, e.g. 12 as "12".
        return Categorie.get("" + code, this);
    }

    public ResultSet getDBCategories() throws Exception {
        // The returned ResultSet is left open for the caller to read and close.
        return database.createStatement().executeQuery(
                "select code,libelle,codepere,feuille,memo_description,appelation from categorie");
    }

    public ResultSet getDBCategorie(int code) throws Exception {
        PreparedStatement ps = database.createPreparedStatement(
                "select code,libelle,codepere,feuille,memo_description,appelation from categorie where code=?");
        ps.setInt(1, code);
        return ps.executeQuery();
    }

    public ResultSet getCategorieLeaves() throws Exception {
        return database.createStatement().executeQuery(
                "select code,libelle,codepere,feuille,memo_description,appelation from categorie where feuille=1");
    }

    public int getDBParentCode(int code) throws Exception {
        ResultSet rs = getDBCategorie(code);
        // A code with no categorie row gives 0, which getParentCategorie takes as having no
        // parent.
        int p = rs.next() ? rs.getInt("codepere") : 0;
        rs.close();
        return p;
    }

    public Categorie getParentCategorie(Categorie cat) throws Exception {
        int p = getDBParentCode(cat.getCode());
        // A top category (codepere 0) or an unknown code gives null.
        return p == 0 ? null : getCategorie(p);
    }

    public Vector getDbChildren(int code) throws Exception {
        // Children come in ascending code order, each resolved through getCategorie.
        PreparedStatement ps = database.createPreparedStatement("select code from categorie where codepere=? order by code");
        ps.setInt(1, code);
        ResultSet rs = ps.executeQuery();
        Vector v = new Vector();
        while (rs.next())
            v.addElement(getCategorie(rs.getInt(1)));
        rs.close();
        ps.close();
        return v;
    }

    public Vector getChildren(int code) throws Exception {
        return getDbChildren(code);
    }

    public Vector getCategories(int code) throws Exception {
        return getDbChildren(code);
    }

    public Vector getCategories(Categorie c) throws Exception {
        return getDbChildren(c.getCode());
    }

    /** The table of a category, from tablesc. */
    public Table getDBTable(int code) throws Exception {
        PreparedStatement ps = database.createPreparedStatement(
                "select code,libelle,champ_cloture,necessite_ouverture_periode from tablesc where codecategorie=?");
        ps.setInt(1, code);
        ResultSet rs = ps.executeQuery();
        Table t = null;
        // Only the first tablesc row of the category is used; none gives null.
        if (rs.next())
            t = Table.getTable(rs.getInt("code"), rs.getString("libelle"), code, rs.getString("champ_cloture"),
                    rs.getString("necessite_ouverture_periode"));
        rs.close();
        ps.close();
        return t;
    }

    public ResultSet getTables() throws Exception {
        DatabaseMetaDataProvider mp = new DefaultDatabaseMetaDataProvider(this);
        DatabaseMetaData md = database.getJdbcConnection().getMetaData();
        String catalog = mp.getCatalog(database);
        // The provider's catalog is preferred, else the connection's own; only objects of type
        // TABLE are listed.
        return md.getTables(catalog == null ? database.getJdbcConnection().getCatalog() : catalog,
                mp.getSchema(database, null), "%", new String[] {"TABLE"});
    }

    public Hashtable getDBFields(String tablename) throws Exception {
        return getDBFields(tablename, true);
    }

    /** The fields of a table from the JDBC metadata, keyed by column name. */
    public Hashtable getDBFields(String tablename, boolean withDefaults) throws Exception {
        DatabaseMetaDataProvider mp = new DefaultDatabaseMetaDataProvider(this);
        Connection con = database.getJdbcConnection();
        DatabaseMetaData md = con.getMetaData();
        String catalog = mp.getCatalog(database);
        if (catalog == null)
            catalog = con.getCatalog();
        String pattern = mp.getAllColumnsPattern(database);
        // A null column pattern from the provider means every column ("%"); the schema is not
        // restricted.
        ResultSet rs = md.getColumns(catalog, null, mp.getTable(database, tablename), pattern == null ? "%" : pattern);
        Hashtable h = new Hashtable();
        int ordinal = 0;
        while (rs.next()) {
            String name = rs.getString("COLUMN_NAME");
            Field f = Field.getField(name, rs.getInt("DATA_TYPE"));
            // dbOrdinal counts from 0 in the order the driver returns the columns, so the third
            // column gets 2.
            f.setDbOrdinal(ordinal++);
            // COLUMN_DEF, the column default as text, is kept only when withDefaults is true.
            if (withDefaults)
                f.setDbDefaultValue(rs.getString("COLUMN_DEF"));
            // A repeated column name replaces the earlier field in the Hashtable.
            h.put(name, f);
        }
        rs.close();
        return h;
    }

    public Enumeration getFields(int code) throws Exception {
        return getFields(getCategorie(code));
    }

    public Enumeration getFields(Categorie c) throws Exception {
        return c.getTable() == null ? null : c.getTable().getFields();
    }

    public boolean hasPersistantField(String table) {
        return getPersistantField(table) != null;
    }

    /**
     * The fields PersistantFieldCreator wrote to persistant_columns.txt for the table (lines
     * "table;name,type,datatype,ordinal,required,precision,rowid,default,description"), or null.
     */
    public Map getPersistantField(String table) {
        // The table name is lower-cased, so cache and file lookups ignore case.
        table = table.toLowerCase();
        if (persistantFields.containsKey(table))
            return persistantFields.get(table);
        Map m = null;
        try {
            BufferedReader r = getReader(null, "persistant_columns.txt");
            if (r != null) {
                String line;
                while ((line = r.readLine()) != null) {
                    int sc = line.indexOf(';');
                    // Lines starting with "//" or without ';' are skipped, and so are lines whose
                    // part before ';' does not name the table, ignoring case and spaces.
                    if (line.startsWith("//") || sc == -1 || !line.substring(0, sc).trim().equalsIgnoreCase(table))
                        continue;
                    // "client;nom,12,s,3,1,40,0,-,Nom---prenom" gives field nom of type 12,
                    // ordinal 3, required, with no default ("-") and description "Nom,prenom",
                    // since "---" stands for a comma.
                    String[] p = line.substring(sc + 1).split(",");
                    Field f = Field.getField(p[0], Integer.parseInt(p[1].trim()));
                    f.setDbOrdinal(Integer.parseInt(p[3].trim()));
                    f.setRequired(p[4].trim().equals("1"));
                    if (!p[7].trim().equals("-"))
                        f.setDbDefaultValue(p[7].replace("---", ","));
                    if (p.length > 8 && !p[8].trim().equals("-"))
                        f.setDescription(p[8].replace("---", ","));
                    // The map is created at the first matching line, so a table with no line gets
                    // null.
                    if (m == null)
                        m = new Hashtable();
                    m.put(p[0], f);
                }
                r.close();
            }
        }
        catch (Exception ex) {
            // A malformed line, such as one with fewer than eight values, ends the reading; the
            // fields read before it are still cached below.
            ex.printStackTrace();
        }
        persistantFields.put(table, m);
        return m;
    }

    public Field getPersistantField(String table, String fieldOrAbbrev, boolean findAbbrev) throws Exception {
        Map m = getPersistantField(table);
        if (m == null)
            return null;
        Field f = (Field) m.get(fieldOrAbbrev);
        // When the name is not a key and findAbbrev is set, it is taken as an abbreviation and
        // resolved through Field.getFieldCode.
        if (f == null && findAbbrev)
            f = (Field) m.get(Field.getFieldCode(this, table, fieldOrAbbrev));
        return f;
    }

    /**
     * The rows PersistantFieldCreator serialized for the table (table_persistant_columns.obj,
     * else the global persistant_columns.obj), or null.
     */
    public static DataSetData getPersistantColumnMapData(String table) {
        // The table's own file is tried before the shared one; the first SerializableVector entry
        // whose table name matches, ignoring case, wins.
        for (String file : new String[] {table + "_persistant_columns.obj", "persistant_columns.obj"}) {
            if (!new File(file).isFile())
                continue;
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                SerializableVector sv = (SerializableVector) in.readObject();
                in.close();
                for (int i = 0; i < sv.size(); i++)
                    if (table.equalsIgnoreCase(sv.getTableName(i)))
                        return (DataSetData) sv.get(i);
            }
            catch (Exception ex) {
                // A file that cannot be read or cast is printed and the next file is tried.
                ex.printStackTrace();
            }
        }
        return null;
    }

    /** The field data of the table fielddata, by table then by field (names in lower case). */
    public static Map loadFieldDatas(LocalFindModule lfm) {
        Map<String, Map<String, com.talvalix.security.interfaces.IFielddata>> m = new HashMap<>();
        try {
            com.borland.dx.sql.dataset.QueryDataSet qds = new com.borland.dx.sql.dataset.QueryDataSet();
            lfm.createDao().list(qds, "fielddata", true);
            if (qds.getRowCount() != 0) {
                qds.first();
                do {
                    com.talvalix.security.Fielddata fd = new com.talvalix.security.Fielddata((com.borland.dx.dataset.ReadRow) qds);
                    // Rows missing a table name or libelle are skipped; continue in a do-while
                    // still evaluates qds.next(), so the walk goes on.
                    if (fd.getTablename() == null || fd.getLibelle() == null)
                        continue;
                    // Keys are lower-cased at both levels; a later row for the same table and
                    // libelle replaces the earlier one.
                    m.computeIfAbsent(fd.getTablename().toLowerCase(), k -> new HashMap<>()).put(fd.getLibelle().toLowerCase(), fd);
                } while (qds.next());
            }
        }
        catch (Exception ex) {
            // A failure is printed and the map holds what was read before it.
            ex.printStackTrace();
        }
        return m;
    }

    public void insertCategorie(int code, String libelle, int parent, byte feuille, String table) throws Exception {
        insertCategorie(code, libelle, parent, feuille, table, 0, 0, null);
    }

    public void insertCategorie(int code, String libelle, int parent, byte feuille, String table, int decalCumul,
                                int categPereCumul, String keyField) throws Exception {
        PreparedStatement ps = database.createPreparedStatement(
                "insert into categorie(code,libelle,codepere,feuille) values(?,?,?,?)");
        ps.setInt(1, code);
        ps.setString(2, libelle);
        ps.setInt(3, parent);
        ps.setByte(4, feuille);
        ps.executeUpdate();
        ps.close();
        // Without a table name only the categorie row is written.
        if (table != null) {
            // The tablesc code is max(code)+1 computed inside the insert, e.g. 8 after a highest
            // code of 7, and 1 on an empty table through coalesce; the key field defaults to code.
            ps = database.createPreparedStatement("insert into tablesc(code,codecategorie,libelle,champcle) "
                    + "select coalesce(max(code),0)+1,?,?,? from tablesc");
            ps.setInt(1, code);
            ps.setString(2, table);
            ps.setString(3, keyField == null ? "code" : keyField);
            ps.executeUpdate();
            ps.close();
        }
    }

    public void insertCumulCategorie(int code, String libelle, int parent, byte feuille, String table, String keyField)
            throws Exception {
        insertCategorie(code, libelle, parent, feuille, table, 0, 0, keyField);
    }

    /**
     * Loads categories from a text of lines "code;libelle;codepere;feuille[;table]", as in
     * categorie.txt.
     */
    public void loadCategoriesFromDescriptor(String text) throws Exception {
        BufferedReader r = new BufferedReader(new StringReader(text));
        String line;
        while ((line = r.readLine()) != null) {
            // Blank lines and lines starting with '#' are skipped.
            if (estVide(line) || line.trim().startsWith("#"))
                continue;
            String[] p = line.split(";");
            // "12;Clients;1;1;client" inserts category 12 under parent 1 with feuille 1 and a
            // tablesc row for table client; with four fields no tablesc row is written.
            // Byte.parseByte rejects a feuille above 127.
            insertCategorie(Integer.parseInt(p[0].trim()), p[1].trim(), Integer.parseInt(p[2].trim()),
                    Byte.parseByte(p[3].trim()), p.length > 4 ? p[4].trim() : null);
        }
    }

    public boolean isBigTable(String table) {
        return isDefinedAsBigTable(table);
    }

    public boolean isDefinedAsBigTable(String table) {
        // Read from parameter mdal.bigtable.<table>, e.g. mdal.bigtable.client; absent or blank
        // means false.
        return getBooleanAppliParameter("mdal.bigtable." + table, false);
    }

    public boolean isCachedTable(String table) {
        return getBooleanAppliParameter("mdal.cachedtable." + table, false);
    }

    public boolean isCachedSystemTable(String table) {
        // The system-table check lower-cases the name, but the mdal.cachedtable key uses it as
        // given.
        return getSystemTables().contains(table.toLowerCase()) && isCachedTable(table);
    }

    public boolean loadedInCache(String table) {
        return loadedInCache.contains(table.toLowerCase());
    }

    public void setAsLoadedInCache(String table) {
        loadedInCache.add(table.toLowerCase());
    }

    public Set<String> getSystemTables() {
        // A new set on every call, so changes to it do not affect later calls.
        Set<String> s = new HashSet<String>();
        for (String t : new String[] {"categorie", "tablesc", "parametre", "mdaldevtable", "modelesetats", "utilisateur",
                "droit", "menu", "operation", "groupe", "usergroup", "usedkeys", "fielddata"})
            s.add(t);
        return s;
    }

    /**
     * A list column names its key, display columns and table: code_code_libelle_menu_pere
     * (at least four parts, not a zoom, date, path, time or memo column).
     */
    public static boolean isListColumn(String column) {
        String c = column.toLowerCase();
        // Zoom columns, and names ending in '_' without a "__", are rejected before the token
        // count.
        if (!c.startsWith("code_") || isZoomColumn(c) || (c.endsWith("_") && c.indexOf("__") == -1))
            return false;
        if (Field.isDate(c) || Field.isPath(c) || Field.isTime(c) || Field.isMemo(c))
            return false;
        // StringTokenizer skips empty tokens: "code_code_libelle_menu_pere" has five tokens and
        // passes, "code_client" has two and fails.
        return new StringTokenizer(c, "_").countTokens() >= 4;
    }

    public static boolean isListColumn(Column column) {
        return isListColumn(column.getColumnName());
    }

    public static boolean isZoomColumn(String column) {
        String p = Dictionnary.getPattern("begining_of_zoom_column_name");
        // The pattern comes from the dictionary, "zoom_" when it has none; only the column name is
        // lower-cased, so the pattern must be lower case to match.
        return column.toLowerCase().startsWith(p == null ? "zoom_" : p);
    }

    public static boolean isZoomColumn(Column column) {
        return isZoomColumn(column.getColumnName());
    }

    /** zoom_code_1064_categorie: the label column of the list or zoom column. */
    public String getLibelleNameListColumn(String column) {
        return column + "_libelle";
    }

    public String getLibelleNameZoomColumn(String column) {
        return column + "_libelle";
    }

    /** The category code written in a zoom or list column name (zoom_code_1064_categorie gives 1064). */
    public int getExternalListCategory(String column) {
        // The first token that parses as an int wins: zoom_code_1064_categorie skips zoom and code
        // and returns 1064; a name without a number gives 0.
        StringTokenizer st = new StringTokenizer(column, "_");
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            try {
                return Integer.parseInt(t);
            }
            catch (NumberFormatException ig) {
            }
        }
        return 0;
    }

    public int getDynamicZoomedCategory(String table, String field, DataSet ds) {
        return getExternalListCategory(field);
    }

    public String getPatterns() {
        return getAppliParameters().getParameter("mdal.patterns");
    }

    public String getDefaultHomonyms() {
        return getAppliParameters().getParameter("mdal.homonyms");
    }

    public Vector getMatchingConditions(String table) {
        Vector v = new Vector();
        // mdal.matching.<table> holds conditions separated by ';', each becoming one element; a
        // missing parameter gives an empty Vector.
        String s = getAppliParameters().getParameter("mdal.matching." + table);
        if (s != null) {
            StringTokenizer st = new StringTokenizer(s, ";");
            while (st.hasMoreTokens())
                v.addElement(st.nextToken());
        }
        return v;
    }

    public DbDefaultValueDefiner getDbDefaultValueDefiner() {
        return new DbDefaultValueAdapter();
    }

    public boolean isEnableFullTextSearch(String table) {
        return getBooleanAppliParameter("mdal.fulltext." + table, false);
    }

    public void verifyCategory(Categorie c, boolean withFields, String table) throws Exception {
        // A missing table throws with the table_non_definie text followed by the category code.
        if (c.getTable() == null)
            throw new Exception(getDefaultResourceValue("table_non_definie") + " " + c.getCode());
        // Calling getFields makes any error in reading the fields surface during the check; its
        // result is dropped.
        if (withFields)
            c.getTable().getFields();
    }

    public void printFieldsDictionary(Categorie c, String file) throws Exception {
        // PrintWriter(file) creates or empties the file; each field gives a line
        // "libelle=caption".
        java.io.PrintWriter pw = new java.io.PrintWriter(file);
        Enumeration e = c.getTable().getFields();
        while (e.hasMoreElements()) {
            Field f = (Field) e.nextElement();
            pw.println(f.getLibelle() + "=" + getDefaultResourceValue(f.getLibelle()));
        }
        pw.close();
    }

    public void setKeywords(int subject, String kw) {
        keywords.put(subject, kw);
    }

    public String getKeywords(int subject) {
        return keywords.get(subject);
    }

    public Object getVariantDate() throws Exception {
        Variant v = new Variant();
        // The date comes from the module clock, so a database clock set by setTimer applies.
        v.setTimestamp(new java.sql.Timestamp(getTimer().currentTimeMillis()));
        return v;
    }

    /////////////////////////////////////////////////////////////////////////////
    // datasets per category
    /////////////////////////////////////////////////////////////////////////////

    /** A dataset made for the category, or its processes set (a dataset class name only registered is none). */
    public boolean hasDataSet(String cat) {
        Object o = dataSets.get(cat);
        // A class name that getDataSet has not yet instantiated does not count, but a registered
        // process set does, even with no dataset.
        return (o != null && !(o instanceof String)) || processes.containsKey(cat);
    }

    public void addDataSet(int code, DataSet ds) {
        dataSets.put("" + code, ds);
    }

    public void addDataSet(int code, Object ds) {
        dataSets.put("" + code, ds);
    }

    public void addDataSet(int code, String className) {
        dataSets.put("" + code, className);
    }

    public void addDataSet(String cat, DataSet ds) {
        dataSets.put(cat, ds);
    }

    public void addDataSet(String cat, Object ds) {
        dataSets.put(cat, ds);
    }

    /** What is registered for the category: a dataset, a dataset class name, or null. */
    public Object getDataSetFactory(String cat) {
        return dataSets.get(cat);
    }

    public QueryDataSet getDataSet(int cat) {
        // Failures are printed and give null instead of an exception.
        try {
            return getDataSet("" + cat);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public QueryDataSet getDataSet(Categorie c) throws Exception {
        return getDataSet("" + c.getCode());
    }

    /**
     * The dataset registered for the category; a registered class name is instantiated (with
     * this module when it has such a constructor); without any, a SimpleDataSet on the
     * category's table.
     */
    public QueryDataSet getDataSet(String cat) throws Exception {
        Object o = dataSets.get(cat);
        // A QueryDataSet already built or registered is returned as is, so later calls share one
        // instance.
        if (o instanceof QueryDataSet)
            return (QueryDataSet) o;
        QueryDataSet ds;
        // A class name is instantiated through newInstance and must yield a QueryDataSet, else the
        // cast throws.
        if (o instanceof String)
            ds = (QueryDataSet) newInstance((String) o);
        else {
            // Any other registered object, such as a DataSet that is not a QueryDataSet, is
            // replaced by the SimpleDataSet built here.
            Categorie c = Categorie.get(cat, this);
            Table t = c == null ? null : c.getTable();
            // A category without table gives null and nothing is stored, so the next call tries
            // again.
            if (t == null)
                return null;
            // cat must be a numeric code, since Integer.parseInt reads it.
            ds = new SimpleDataSet(this, t.getLibelle(), Integer.parseInt(cat));
            // its details: the category's relations, as a typed dataset links its own
            c.createExternalLink(ds, this);
        }
        // Stored under the code so the next call returns this same instance.
        dataSets.put(cat, ds);
        return ds;
    }

    public DataSet getAnyDataSet(String cat) throws Exception {
        return getDataSet(cat);
    }

    public SimpleDataSet getSimpleNEDataSet(String table) throws Exception {
        return new SimpleDataSet(this, table, false, false);
    }

    public DataSet getCategorieDataSet(int code) throws Exception {
        return getDataSet(code);
    }

    public QueryDataSet getCategorieDataSet() {
        try {
            SimpleDataSet ds = new SimpleDataSet(this, "categorie", false, false);
            ds.list();
            return ds;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public DataSet getCurrentDataset() {
        // Built once from the current category; changing the category later keeps the old dataset
        // until setCurrentDataset replaces it.
        if (currentDataSet == null && currentCategorie != null)
            currentDataSet = getDataSet(currentCategorie.getCode());
        return currentDataSet;
    }

    public void setCurrentDataset(DataSet ds) {
        currentDataSet = ds;
    }

    public QueryDataSet getItemDataSet() {
        // Unlike getCurrentDataset, this follows the current category on every call.
        return currentCategorie == null ? null : getDataSet(currentCategorie.getCode());
    }

    public DataSet getItemDataSet(int code, int itemCode) throws Exception {
        Table t = getCategorie(code).getTable();
        QueryDataSet qds = new QueryDataSet();
        // A new QueryDataSet on each call, opened on the row whose code is itemCode, the int being
        // written into the SQL.
        qds.setQuery(new QueryDescriptor(database, "select * from " + t.getLibelle() + " where code=" + itemCode, null,
                true, 0));
        qds.open();
        return qds;
    }

    /**
     * The global object table (item), where CodeObjetProvider files each object: its key, from the
     * table's category, is the object's codeobjet. Filing an object checks no right of the user.
     */
    public synchronized DataSet getEditableItemDataSet() {
        if (editableItemDataSet == null) {
            SimpleDataSet ds = new SimpleDataSet(this, "item", false, false);
            // The dataset's own edit listener is removed so that only the UpdaterEditListener
            // below handles saves, with keys from the item category's DistributedKeyProvider.
            ds.removeEditListener(ds.getEditListener());
            try {
                ds.addEditListener(new UpdaterEditListener(new DistributedKeyProvider(
                        Categorie.getCategorieByTable("item", this).getCode()), this, 0));
            } catch (Exception e) {
                // A failure to find the item category ends here; the field stays null, so the next
                // call tries again.
                throw new IllegalStateException("pas de cle pour la table item", e);
            }
            editableItemDataSet = ds;
        }
        return editableItemDataSet;
    }

    public DataSet getSqlDataSet(String sql) throws Exception {
        QueryDataSet qds = new QueryDataSet();
        qds.setQuery(new QueryDescriptor(database, sql, null, true, 0));
        qds.open();
        return qds;
    }

    public int deleteItem(int code, int itemCode) throws Exception {
        Table t = getCategorie(code).getTable();
        PreparedStatement ps = database.createPreparedStatement("delete from " + t.getLibelle() + " where code=?");
        ps.setInt(1, itemCode);
        // The count of deleted rows; 0 when no row has that code.
        int n = ps.executeUpdate();
        ps.close();
        return n;
    }

    public int deleteItem(String code, int itemCode) throws Exception {
        return deleteItem(Integer.parseInt(code), itemCode);
    }

    public DataSet getResultDataSet(LogicalTerm term) throws Exception {
        return getResultDataSet(term, false);
    }

    /**
     * The rows of the term's category table that satisfy the term (Table.getResult). A category
     * whose dataset a provider builds (registered by Categorie.updateStructure) gets them in that
     * dataset.
     */
    public DataSet getResultDataSet(LogicalTerm term, boolean loadFromCache) throws Exception {
        Categorie c = getCategorie(term.getCodeCategorie());
        Table t = c.getTable();
        // Only categories with a dataset provider reuse their registered dataset; for the others a
        // dataset registered under the code is ignored here.
        Object o = c.getDataSetProvider() == null ? null : dataSets.get("" + c.getCode());
        if (o instanceof QueryDataSet) {
            QueryDataSet ds = (QueryDataSet) o;
            // The registered QueryDataSet gets the term's query and is re-executed, so the caller
            // receives that same shared instance.
            t.setQuery(ds, term);
            ds.executeQuery();
            return ds;
        }
        return t.getResult(this, term, loadFromCache);
    }

    public DataSet getResultDataSet(StringTerm term) throws Exception {
        return getResultDataSet(term, false);
    }

    public DataSet getResultDataSet(StringTerm term, boolean isPattern) throws Exception {
        // The single term is wrapped in a LogicalTerm carrying its category, then searched without
        // the cache.
        LogicalTerm lt = new LogicalTerm();
        lt.add(term);
        lt.setCodeCategorie(term.getCodeCategorie());
        return getResultDataSet(lt, false);
    }

    public LogicalTerm parse(String text) {
        try {
            // The current category's table names the table, and no current category gives null; a
            // parse error, or a category without table, is printed and yields null.
            return LogicalTerm.getLogicalTerm(text, currentCategorie == null ? null : currentCategorie.getTable().getLibelle());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void addNotifyInsert(String table) {
        notifyInsert.add(table);
    }

    public void notifyEdit(String property) {
        getLogger().fine("edit " + property);
    }

    public boolean enableEmptyQuery(int cat) {
        return enableEmptyQuery("" + cat);
    }

    public boolean enableEmptyQuery(String cat) {
        // The per-category parameter overrides the global one, which defaults to true: with
        // mdal.enableemptyquery 0 and mdal.enableemptyquery.12 set to 1, only category 12 allows
        // it.
        return getBooleanAppliParameter("mdal.enableemptyquery." + cat,
                getBooleanAppliParameter("mdal.enableemptyquery", true));
    }

    public void refreshListDataSet(String cat) throws Exception {
        refreshListDataSet(cat, null);
    }

    public void refreshListDataSet(String cat, QueryDataSet qds) throws Exception {
        Object o = dataSets.get(cat);
        // Without a dataset given, the one registered under cat is refreshed; if that is not a
        // QueryDataSet, nothing happens.
        if (qds == null && o instanceof QueryDataSet)
            qds = (QueryDataSet) o;
        if (qds != null)
            qds.refresh();
    }

    /** The module's one dataset of the recorded row changes (mdalupdatedrow), opened empty for new rows. */
    public DataSet getUpdatedRowDataSet(boolean all) throws Exception {
        // Made once per module on first request, then returned on every call.
        if (updatedRowDataSet == null)
            updatedRowDataSet = getSimpleNEDataSet("mdalupdatedrow");
        return updatedRowDataSet;
    }

    private SimpleDataSet updatedRowDataSet;

    public DataSet getCachedDataSet(String table, EditorSignature es) throws Exception {
        SimpleDataSet ds = getSimpleNEDataSet(table);
        ds.open();
        return ds;
    }

    /** The master first, then its details. */
    public static DataSet[] getDataSetAndDetails(DataSet ds) {
        DataSet[] d = ds.getDetails();
        // A master with two details gives an array of three, the master at 0 and the details after
        // it in getDetails order; no details gives just the master.
        DataSet[] r = new DataSet[1 + (d == null ? 0 : d.length)];
        r[0] = ds;
        if (d != null)
            System.arraycopy(d, 0, r, 1, d.length);
        return r;
    }

    public static void saveDataSetAndDetails(QueryDataSet qds) throws Exception {
        DataSet[] d = getDataSetAndDetails(qds);
        // All of them go to one saveChanges call on the master's Database, master first.
        qds.getDatabase().saveChanges(d);
    }

    /////////////////////////////////////////////////////////////////////////////
    // editors and columns
    /////////////////////////////////////////////////////////////////////////////

    public void setEditors(DataSet ds, int cat) throws Exception {
        setEditors(ds, false, cat, false);
    }

    /**
     * Captions of the columns from the dictionary, a pick list for each list column
     * (getListPickList) and a search field for each zoom column; marks the category on the
     * dataset. A query dataset with no columns yet is opened first to get them.
     */
    public void setEditors(DataSet ds, boolean autocalc, int cat, boolean custom) throws Exception {
        // The category is marked first, whatever happens to the columns.
        if (ds instanceof Categorisable)
            ((Categorisable) ds).setCodeCategorie(cat);
        // Only a closed QueryDataSet with no columns and a query is opened, to get its columns;
        // any other dataset is left as it is.
        if (ds instanceof QueryDataSet && !ds.isOpen() && ds.getColumnCount() == 0 && ((QueryDataSet) ds).getQuery() != null)
            ds.open();
        Column[] cols = ds.getColumns();
        if (cols == null)
            return;
        for (Column c : cols) {
            // Each caption comes from the dictionary by column name.
            c.setCaption(getDefaultResourceValue(c.getColumnName()));
            // An existing pick list or item editor is kept; zoom columns never pass isListColumn,
            // so they reach the zoom branch.
            if (isListColumn(c) && c.getPickList() == null)
                c.setPickList(getListPickList(c.getColumnName()));
            else if (isZoomColumn(c) && c.getItemEditor() == null) {
                // zoom_code_1064_categorie: searches the rows of category 1064, copies their code
                brivavia.util.SearchFieldControl sfc = new brivavia.util.SearchFieldControl(
                        getExternalListCategory(c.getColumnName()) + "", Field.getLinkedField(c.getColumnName(), null), this);
                sfc.setDataSet(ds);
                sfc.setColumnName(c.getColumnName());
                c.setItemEditor(sfc);
            }
        }
    }

    /**
     * The pick list of a list column: code_code_libelle_categorie_categorie copies code from the
     * rows of table categorie and shows code and libelle. One list dataset per table, kept under
     * the table's name (refreshListDataSet reloads it); it is read when a control opens it.
     */
    public PickListDescriptor getListPickList(String column) throws Exception {
        String table = Field.getLinkedTableName(null, column);
        String key = Field.getLinkedField(column, null);
        // With code_code_libelle_categorie_categorie (table categorie, key code), end is 17, the
        // index of "_categorie_", and the part between the key and it, "code_libelle", gives shown
        // columns code and libelle, libelle being the display column.
        int end = table == null || key == null ? -1 : column.lastIndexOf("_" + table + "_");
        // No table or key, or a table marker not after the key, gives null: no pick list.
        if (end < 0 || end <= key.length())
            return null;
        String[] shown = column.substring(key.length() + 1, end).split("_");
        Object o = dataSets.get(table);
        QueryDataSet list;
        // The list dataset is shared per table name in dataSets and not opened here;
        // refreshListDataSet with the table name reloads it.
        if (o instanceof QueryDataSet)
            list = (QueryDataSet) o;
        else {
            list = new QueryDataSet();
            list.setQuery(new QueryDescriptor(database, "select * from " + table, null, true, 0));
            list.setTableName(table);
            dataSets.put(table, list);
        }
        return new PickListDescriptor(list, new String[] {key}, shown, new String[] {column}, shown[shown.length - 1], false);
    }

    public void setEditors(StorageDataSet ds, boolean autocalc, int cat, boolean custom, boolean b2, boolean b3)
            throws Exception {
        setEditors(ds, autocalc, cat, custom);
    }

    public void setEditors(DataSet ds, int cat, String ignored, Map<String, String> columnEditors) throws Exception {
        setEditors(ds, false, cat, false);
    }

    public void setEditors(DataSet ds, String table, String keyField, String emptyValue, int cat) throws Exception {
        setEditors(ds, table, keyField, emptyValue, cat, false);
    }

    /** Sets the empty query "select * from table where key=emptyValue", opens it, then the editors. */
    public void setEditors(DataSet ds, String table, String keyField, String emptyValue, int cat, boolean custom)
            throws Exception {
        QueryDataSet qds = (QueryDataSet) ds;
        // emptyValue is written into the SQL as is, so a string key needs its own quotes.
        qds.setQuery(new QueryDescriptor(database, "select * from " + table + " where " + keyField + "=" + emptyValue,
                null, true, 0));
        qds.setTableName(table);
        qds.open();
        // The editors come after open because setEditors reads the columns of the opened query.
        setEditors(ds, false, cat, custom);
    }

    /** Required columns are shown in COULEUR_CHAMP_OBLIGATOIRE and may not be null. */
    public void setRequiredColumn(DataSet ds, String[] requiredCols) {
        if (requiredCols == null)
            return;
        for (String s : requiredCols) {
            // Names the dataset lacks are skipped, as findColumn turns the lookup failure into
            // null.
            Column c = findColumn(ds, s);
            if (c != null) {
                c.setRequired(true);
                c.setBackground(COULEUR_CHAMP_OBLIGATOIRE);
            }
        }
    }

    private static Column findColumn(DataSet ds, String name) {
        try {
            return ds.getColumn(name);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public Column createMarqueColumn() {
        return createMarqueColumn("marque");
    }

    public Column createMarqueColumn(String name) {
        Column c = new Column(name, name, Variant.BOOLEAN);
        // Not resolvable, so getCopiableAndResolvableColumns with resolvableOnly leaves it out; it
        // starts false.
        c.setResolvable(false);
        c.setDefault("false");
        return c;
    }

    public Column createIntColumn(String name) {
        Column c = new Column(name, name, Variant.INT);
        c.setResolvable(false);
        return c;
    }

    public void addRowFilterListener(DataSet ds, RowFilterListener l) throws Exception {
        ds.addRowFilterListener(l);
    }

    public static Column[] getIdColumns(DataSet ds) {
        // The one key column from SimpleDataSet.getKeyField; an empty array when the dataset has
        // no such column.
        Column c = findColumn(ds, SimpleDataSet.getKeyField(ds));
        return c == null ? new Column[0] : new Column[] {c};
    }

    public static boolean isNumber(Column c) {
        // Only the numeric Variant types count; strings, dates and booleans give false.
        switch (c.getDataType()) {
            case Variant.BYTE:
            case Variant.SHORT:
            case Variant.INT:
            case Variant.LONG:
            case Variant.FLOAT:
            case Variant.DOUBLE:
            case Variant.BIGDECIMAL:
                return true;
            default:
                return false;
        }
    }

    public int[] getFieldNumber(DataSet ds, String[] cols) {
        int[] r = new int[cols.length];
        for (int i = 0; i < cols.length; i++)
            r[i] = ds.getColumn(cols[i]).getOrdinal();
        return r;
    }

    public ItemEditorFilter getItemEditorFilter(String cat, String column) {
        return null;
    }

    /** The export filter of the job: every row, every column (the one filter the tree has). */
    public ExtractorListener getExportFilterListener(String id) {
        return new com.talvalix.etl.AllExtractorListener();
    }

    public String[] getDefaultNonCopiablesColumns() {
        return new String[] {"code", "codeobjet", "code_createur", "code_modificateur", "date_creation",
                "date_derniere_maj"};
    }

    public String[] getNonCopiableColumnOnModel(String cat) {
        String s = getAppliParameters().getParameter("mdal.noncopiable." + cat);
        // mdal.noncopiable.<cat> replaces the default list rather than adding to it: "code,prix"
        // gives {"code","prix"}, names not trimmed.
        return s == null ? getDefaultNonCopiablesColumns() : s.split(",");
    }

    public boolean isFindByCodeFirst() {
        return getBooleanAppliParameter("mdal.findbycodefirst", false);
    }

    public boolean isUsealternatecolor() {
        return getBooleanAppliParameter("mdal.usealternatecolor", false);
    }

    public void addCalcFieldsListener(StorageDataSet ds, ParamFieldChangedListener l, boolean b) {
        ds.addCalcFieldsListener(l);
    }

    /** Key columns of the row, or null when it has none. */
    public Column[] getIdColumns2(ReadWriteRow row) {
        if (!(row instanceof DataSet))
            return null;
        Column[] c = getIdColumns((DataSet) row);
        // An empty key array becomes null here.
        return c.length == 0 ? null : c;
    }

    /** The columns of the persisted fields of the table (PersistantFieldCreator), or null. */
    public Column[] getPersistantColumns(DataSet ds, String table) {
        Map m = getPersistantField(table);
        if (m == null)
            return null;
        Column[] cols = new Column[m.size()];
        int i = 0;
        for (Object o : m.values()) {
            Field f = (Field) o;
            // Every column is a string whatever the field's type, in the Hashtable's iteration
            // order, which is not defined.
            cols[i++] = new Column(f.getLibelle(), getDefaultResourceValue(f.getLibelle()), Variant.STRING);
        }
        return cols;
    }

    /** The resolvable columns of the dataset except the excluded ones (any case). */
    public String[] getCopiableColumns(SimpleDataSet ds, String[] excluded) {
        return getCopiableAndResolvableColumns(ds, excluded, true);
    }

    public String[] getCopiableAndResolvableColumns(DataSet ds, String[] excluded, boolean resolvableOnly) {
        Set<String> ex = new HashSet<String>();
        if (excluded != null)
            for (String s : excluded)
                ex.add(s.toLowerCase());
        java.util.List<String> l = new java.util.ArrayList<String>();
        for (Column c : ds.getColumns()) {
            // Exclusions compare ignoring case, so excluding "CODE" removes code; with
            // resolvableOnly, columns that are not resolvable are dropped too. The dataset's order
            // is kept.
            if (ex.contains(c.getColumnName().toLowerCase()) || (resolvableOnly && !c.isResolvable()))
                continue;
            l.add(c.getColumnName());
        }
        return l.toArray(new String[l.size()]);
    }

    /** Follows the detail tables named by the tokens from the master; kept under id. */
    public DataSet getDetailDataSet(String id, StringTokenizer st, DataSet master) {
        Object o = dataSets.get(id);
        // A dataset already kept under id is returned, whatever master and tokens are passed.
        if (o instanceof DataSet)
            return (DataSet) o;
        DataSet ds = master;
        // Each token names a detail of the previous dataset; a missing step gives null, which is
        // not kept.
        while (ds != null && st.hasMoreTokens())
            ds = ds.getDetail(st.nextToken());
        if (ds != null)
            dataSets.put(id, ds);
        return ds;
    }

    /** A new row of ds copied from the row whose key is modelCode (the copiable columns). */
    public void generateOnModel(String modelCode, DataSet ds, ModelParameter params) throws Exception {
        String key = SimpleDataSet.getKeyField(ds);
        DataRow model = new DataRow(ds, key);
        // The model row is found by its key set as a string; none throws with the
        // modele_introuvable text.
        model.setString(key, modelCode);
        if (!ds.locate(model, Locate.FIRST))
            throw new Exception(getDefaultResourceValue("modele_introuvable") + " " + modelCode);
        // The columns to copy are the resolvable ones minus the non-copiable list of the dataset's
        // table, by default code, codeobjet and the creation and update fields.
        String[] cols = getCopiableAndResolvableColumns(ds, getNonCopiableColumnOnModel(ds.getTableName()), true);
        DataRow values = new DataRow(ds);
        // The whole model row is copied aside first, because insertRow moves the cursor to the new
        // empty row.
        ds.copyTo(values);
        ds.insertRow(false);
        ReadRow.copyTo(cols, values, cols, ds);
        // Model parameters then override columns that exist; keys without a column are ignored.
        if (params != null)
            for (Object k : params.keySet())
                if (findColumn(ds, k.toString()) != null)
                    ds.setString(k.toString(), String.valueOf(params.get(k)));
        // The row is posted but not saved to the database.
        ds.post();
    }

    /** Inserts a row with the given values (as strings) and saves it. */
    public void testInsert(SimpleDataSet ds, String[] cols, String[] values) throws Exception {
        if (!ds.isOpen())
            ds.open();
        ds.insertRow(false);
        // values[i] goes to cols[i], so values needs at least as many entries as cols.
        for (int i = 0; i < cols.length; i++)
            setString(ds, cols[i], values[i]);
        ds.post();
        ds.saveChanges();
    }

    /** Sets the values on the current row, posting it; saved when save is true. */
    public void testUpdate(DataSet ds, String[] cols, String[] values, boolean save) throws Exception {
        for (int i = 0; i < cols.length; i++)
            setString(ds, cols[i], values[i]);
        ds.post();
        // Saving happens only when asked and the dataset is a QueryDataSet; otherwise the change
        // is only posted.
        if (save && ds instanceof QueryDataSet)
            ((QueryDataSet) ds).saveChanges();
    }

    private static void setString(DataSet ds, String col, String value) {
        ds.setString(col, value);
    }

    /** Records an executed query (table requetebd) when parameter mdal.savequeries is true. */
    public void saveQuery(String sql, String date, String table, int cat, int user, int rowCount) throws Exception {
        // Nothing is recorded unless mdal.savequeries is true; all values are bound as parameters.
        if (!getBooleanAppliParameter("mdal.savequeries", false))
            return;
        PreparedStatement ps = database.createPreparedStatement(
                "insert into requetebd(requete,date_requete,tablename,code_categorie,code_utilisateur,nombre_lignes) values(?,?,?,?,?,?)");
        ps.setString(1, sql);
        ps.setString(2, date);
        ps.setString(3, table);
        ps.setInt(4, cat);
        ps.setInt(5, user);
        ps.setInt(6, rowCount);
        ps.executeUpdate();
        ps.close();
    }

    /////////////////////////////////////////////////////////////////////////////
    // processes and reports per category
    /////////////////////////////////////////////////////////////////////////////

    public void setProcesses(Traitement[] t, String cat) {
        processes.put(cat, t);
    }

    public Traitement[] getProcesses(String cat) {
        return processes.get(cat);
    }

    /** Registers the reports of the category after the file reports (Categorie.setReports). */
    public void setReports(Reportable[] r, String cat) {
        try {
            Categorie c = Categorie.get(cat, this);
            // A known category gets the reports both in the map and through Categorie.setReports;
            // an unknown one, or a failure there, leaves only the map entry.
            if (c != null) {
                reports.put(cat, r);
                c.setReports(r, this);
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        reports.put(cat, r);
    }

    public void setReports(Reportable[] r, String cat, boolean merge) {
        // With merge false, Categorie is left untouched and the map entry is simply replaced.
        if (merge)
            setReports(r, cat);
        else
            reports.put(cat, r);
    }

    public Reportable[] getReports(String cat) {
        return reports.get(cat);
    }

    /** The load manager registered for the process, else a DefaultLoadManager kept for it. */
    public LoadManager getLoadManager(String processId) {
        LoadManager lm = loadManagers.get(processId);
        // A missing manager is created with the process id and kept, so later calls return the
        // same one.
        if (lm == null) {
            DefaultLoadManager dlm = new DefaultLoadManager();
            dlm.setProcessId(processId);
            loadManagers.put(processId, lm = dlm);
        }
        return lm;
    }

    public LoadManager getLoadManager(String processId, String table) {
        // A manager registered under "processId table" (with a space) comes first, else the
        // process's own.
        LoadManager lm = loadManagers.get(processId + " " + table);
        return lm == null ? getLoadManager(processId) : lm;
    }

    public void setLoadManager(String processId, LoadManager lm) {
        // Sets only the per-process entry, not the per-table key read by getLoadManager(processId,
        // table).
        loadManagers.put(processId, lm);
    }

    public synchronized int getNextProcessId() {
        // Synchronized so concurrent callers get distinct ids: 1, 2, 3 and so on.
        return ++nextProcessId;
    }

    public void addDbProcess(ResultSet rs, Set s) throws Exception {
        // Adds the first column of each remaining row; the ResultSet is read to its end but left
        // open.
        while (rs.next())
            s.add(rs.getString(1));
    }

    /////////////////////////////////////////////////////////////////////////////
    // queries
    /////////////////////////////////////////////////////////////////////////////

    /** " d1=:m1 and d2=:m2 ": the detail columns bound to the master columns. */
    public static String getQueryCondition(String[] masterCols, String[] detailCols) {
        return new DefaultDao().getQueryCondition(masterCols, detailCols);
    }

    public static String getStatementQueryCondition(String[] cols) {
        return new DefaultDao().getQueryCondition(cols);
    }

    public static String getQuerySelectedFields(String[] cols, String prefix, String suffix) {
        StringBuffer bf = new StringBuffer();
        // cols {"a","b"} with prefix "t." and an empty suffix give "t.a,t.b"; an empty array gives
        // "".
        for (int i = 0; i < cols.length; i++) {
            if (i > 0)
                bf.append(",");
            bf.append(prefix).append(cols[i]).append(suffix);
        }
        return bf.toString();
    }

    /////////////////////////////////////////////////////////////////////////////
    // parameters, resources, files
    /////////////////////////////////////////////////////////////////////////////

    public boolean estVide(String s) {
        // Null or only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public AppliParameters getAppliParameters() {
        return appliParameters;
    }

    public boolean getBooleanAppliParameter(String key, boolean def) {
        String s = appliParameters.getParameter(key);
        // Missing or blank gives def; otherwise "true", "oui" (any case) or "1" mean true and any
        // other text false, so "yes" is false.
        if (estVide(s))
            return def;
        s = s.trim();
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("oui");
    }

    public int getIntAppliParameter(String key, int def) {
        return getIntAppliParameter(key, def, false);
    }

    public int getIntAppliParameter(String key, int def, boolean log) {
        String s = appliParameters.getParameter(key);
        try {
            // The value is trimmed first, so " 12 " gives 12; blank gives def, and non-numeric
            // text gives def too, logged only when log is set.
            return estVide(s) ? def : Integer.parseInt(s.trim());
        }
        catch (NumberFormatException ex) {
            if (log)
                getLogger().info("parametre " + key + " incorrect " + s);
            return def;
        }
    }

    public String getStringAppliParameter(String key, String def) {
        String s = appliParameters.getParameter(key);
        // Unlike the boolean and int getters, an empty value is returned as is; only a missing one
        // gives def.
        return s == null ? def : s;
    }

    /** A per-user setting: parameter "key.<user code>", else the parameter key. */
    public String getUserAppliParameter(String key) {
        User u = getUser();
        // For key mdal.theme and user code 7, mdal.theme.7 is tried first, then mdal.theme;
        // without a user only the plain key is read.
        String s = u == null ? null : appliParameters.getParameter(key + "." + u.getUserCode());
        return s != null ? s : appliParameters.getParameter(key);
    }

    public String getDefaultResourceValue(String key) {
        return Dictionnary.getDefaultResourceValue(key);
    }

    public String getDefaultResourceValue(String key, boolean maj) {
        return Dictionnary.getDefaultResourceValue(key, maj);
    }

    public static String getResourceValue(String key) {
        return Dictionnary.getResourceValue(key);
    }

    public String trans(String s) {
        return getDefaultResourceValue(s);
    }

    public String trans(String s, String def, boolean maj) {
        String r = getResourceValue(s);
        // A missing resource gives def unchanged; found text is lower-cased unless maj is set.
        return r == null ? def : (maj ? r : r.toLowerCase());
    }

    public boolean isDefaultLanguage(String lang) {
        User u = getUser();
        // No user, or a user without a language, counts as the default language; otherwise the
        // languages compare ignoring case.
        return u == null || estVide(u.getLanguage()) || u.getLanguage().equalsIgnoreCase(lang);
    }

    public void createResourceFile(String file) throws Exception {
        Dictionnary.processDictionnaryFile(file);
    }

    /**
     * The memo column of the first mdaldevtable row when it is not empty, else the file from the
     * current folder, then the parent folder; null if none.
     */
    public BufferedReader getReader(String memo, String file) throws Exception {
        if (memo != null) {
            Statement st = database.createStatement();
            // The memo is a column name written into the query; only the first mdaldevtable row by
            // code is read.
            ResultSet rs = st.executeQuery("select " + memo + " from mdaldevtable order by code");
            String s = rs.next() ? rs.getString(1) : null;
            rs.close();
            st.close();
            // A blank memo falls back to the files, as if no memo were given.
            if (!estVide(s))
                return new BufferedReader(new StringReader(s));
        }
        // For datasets.txt, the file in the working folder is tried, then
        // ..<separator>datasets.txt; null when neither is a file.
        for (String p : new String[] {file, ".." + File.separator + file}) {
            if (new File(p).isFile())
                return new BufferedReader(new FileReader(p));
        }
        return null;
    }

    public String getWorkDir() {
        String s = getAppliParameters().getParameter("mdal.workdir");
        // Without mdal.workdir, the working folder "." followed by the separator.
        return s == null ? "." + File.separator : s;
    }

    /** The documents folder: chemin_document of mdaldevtable, else parameter mdal.docpath. */
    public String loadDocPath() {
        try {
            Statement st = database.createStatement();
            ResultSet rs = st.executeQuery("select chemin_document from mdaldevtable");
            // Only the first row's chemin_document is read; blank, or any failure, falls back to
            // mdal.docpath, which may be null.
            String path = rs.next() ? rs.getString(1) : null;
            rs.close();
            st.close();
            if (!estVide(path))
                return path;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return getAppliParameters().getParameter("mdal.docpath");
    }

    public String getRacineChemins() {
        String s = getAppliParameters().getParameter("mdal.racinechemins");
        // A missing parameter gives the empty string, so the result is never null.
        return s == null ? "" : s;
    }

    /** Clock of the JVM, used until a database time provider is set. */
    static class SystemTimeProvider implements DbTimeProvider {
        public String dbToday() {
            // Today's date as AwtUtils.dbToday writes it, from the JVM calendar.
            return brivavia.util.AwtUtils.dbToday(Calendar.getInstance());
        }

        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        public void init(Map params) {
        }
    }
}
