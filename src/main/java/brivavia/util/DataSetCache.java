/*
 * Keeps bounded per-table row caches as in-memory datasets, saves them as serialized files in a
 * cache directory, and shares them through static registries keyed by file path and by lower-cased
 * table name. loadCache turns a table or key into a file path and takes a per-path lock. It then
 * reuses the registered instance, reads the file back, or queries the database to build, write and
 * register a new cache. locate finds a key through a per-session view, checks the entry's load
 * time against the cache's validity window, and falls back to a parameterized query whose first
 * row is added. Changes travel through a queue for a background thread, through rows written to a
 * shared updated-row dataset, and through updateCacheFromDatabase, which evicts entries that other
 * hosts changed. init or makeDir must set the cache directory before any file-based call, because
 * getCacheDir returns null until then.
 */
package brivavia.util;

import InterGest.util.Crypteur;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.test.MainClass;
import com.talvalix.util.CacheManager;
import com.talvalix.util.DefaultUserHostProvider;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.CaptionFinder;
import brivavia.search.EditorSignature;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * Each row holds the data columns plus two hidden long columns: a selection time and a load time.
 * The dataset is sorted on the selection time. The eviction code in the add methods moves to
 * last() and overwrites or deletes that row once the row count reaches size.
 */
public class DataSetCache extends TableDataSet {

    private static int DEFAULT_ZOOM_CACHE_SIZE = 10000;
    /**
     * Background updater, started lazily by the first notifyInsert, notifyDelete or notifyUpdate
     * call. It is checked and started while holding the notifications monitor, so two notifiers
     * cannot both start one.
     */
    private static Thread dscupdater;

    /**
     * Monitor for the loaders map, so that two threads loading the same file receive the same lock
     * object.
     */
    private static final Object loaderMonitor = new Object();

    /**
     * Fallback module used when callers pass null. Instance methods also use it for logging and
     * parameters, so it must be set (init or setFindModuleIfNull) before a cache logs an error or
     * flushes.
     */
    private static LocalFindModule dsCacheFindModule = null;

    public static synchronized LocalFindModule getDsCacheFindModule() {
        return dsCacheFindModule;
    }

    /**
     * Queue of pending changes. Each entry is {code, table, key column, "i"/"d"/"u", module}. The
     * notify methods lock on the list itself, and getNotifications hands out this same object.
     */
    private static List<Object[]> notifications = new LinkedList<Object[]>();

    /**
     * Keeps the first non-null module as the fallback and creates the fixed thread pool on the
     * first call. Later calls do not resize an existing pool. A non-null module is required
     * because its parameters are read unconditionally.
     */
    public static synchronized void setFindModuleIfNull(LocalFindModule lfm) {
        if (dsCacheFindModule == null) {
            dsCacheFindModule = lfm;
        }
        if (lfm != null) {
            isWebMode =FindModuleProvider.isWebMode();
        }
        // Pool size comes from mdal.cachepool.size, with a default of 100 threads. It only matters
        // when threadPool is still null.
        int poolSize = lfm.getIntAppliParameter("mdal.cachepool.size", 100);
        lfm.getIntAppliParameter("mdal.cachepool.richclient.size", 10);
        // Once the pool exists, locate(String), executeQuery and getSimpleDataSet run their work
        // on it with a timeout instead of on the calling thread.
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(poolSize);
        }
    }

    /**
     * Unlike setFindModuleIfNull, this replaces the fallback module unconditionally and does not
     * touch the thread pool.
     */
    public static synchronized void setFindModule(LocalFindModule lfm) {
        dsCacheFindModule = lfm;
    }

    /**
     * Queues an insert notice. Creating and starting the updater happens inside the same lock as
     * the append, so the thread exists before the first entry can be waited on.
     */
    public static void notifyInsert(String codElt, String tableName, String keyColumn, LocalFindModule lfm) {
        synchronized (notifications) {
            if (dscupdater == null) {
                dscupdater = new ThreadDscUpdater();
                dscupdater.start();
            }
            notifications.add(new Object[]{codElt, tableName, keyColumn, "i", lfm});
            // notify() is sent only when the queue goes from empty to one entry. Further appends
            // rely on a thread waiting on the list having already been woken by that first one.
            if (notifications.size() == 1) {
                notifications.notify();
            }
        }
    }

    /**
     * Same as notifyInsert, but queues a "d" (delete) entry.
     */
    public static void notifyDelete(String codElt, String tableName, String keyColumn, LocalFindModule lfm) {
        synchronized (notifications) {
            if (dscupdater == null) {
                dscupdater = new ThreadDscUpdater();
                dscupdater.start();
            }
            notifications.add(new Object[]{codElt, tableName, keyColumn, "d", lfm});
            if (notifications.size() == 1) {
                notifications.notify();
            }
        }
    }

    /**
     * Same as notifyInsert, but queues a "u" (update) entry.
     */
    public static void notifyUpdate(String codElt, String tableName, String keyColumn, LocalFindModule lfm) {
        synchronized (notifications) {
            if (dscupdater == null) {
                dscupdater = new ThreadDscUpdater();
                dscupdater.start();
            }
            notifications.add(new Object[]{codElt, tableName, keyColumn, "u", lfm});
            if (notifications.size() == 1) {
                notifications.notify();
            }
        }
    }
    /**
     * Maps a lower-cased table prefix to the cache files found on disk. It is filled once by
     * initTousFichiersCaches and read by removeFromCache to find every file of a table.
     */
    static Map<String, Set<File>> tousFichiersCaches = new HashMap<String, Set<File>>();
    /**
     * Shared data-access object for the static queries, created from the first module that needs
     * it.
     */
    private static Dao myDao;
    /**
     * Updated from FindModuleProvider each time setFindModuleIfNull receives a module.
     */
    private static boolean isWebMode ;
    /**
     * Scans the cache directory once. While the map is non-empty, later calls return at once. The
     * key is the lower-cased part of the file name before its first underscore: "Client___3.cache"
     * gives "client", and "ligne_cmd___3.cache" gives "ligne". Files without ".cache" or without
     * an underscore are ignored.
     */
    private static void initTousFichiersCaches() {

        synchronized (tousFichiersCaches) {
            if (tousFichiersCaches.size() != 0) {
                return;
            }
            // Needs the cache directory to be resolved, so callers run makeDir first, as
            // updateCacheFromDatabase does.
            File fd = new File(getCacheDir());
            File[] fichiers = fd.listFiles();
            for (File f : fichiers) {
                String fn = f.getName();
                if (fn.endsWith(".cache")) {
                    int i = fn.indexOf("_");
                    if (i != -1) {
                        String tn = fn.substring(0, i);
                        tn = tn.toLowerCase();
                        Set<File> caches = tousFichiersCaches.get(tn);
                        if (caches == null) {
                            caches = new HashSet<File>();
                            tousFichiersCaches.put(tn, caches);
                        }
                        caches.add(f);
                    }
                }
            }
        }
    }

    /**
     * Evicts one key from every cache file of a table. An instance already registered in fichiers
     * is used directly. Otherwise the file is loaded with no size limit, which also registers it,
     * and then the row is removed. Every exception is printed and swallowed, so eviction never
     * fails the caller.
     */
    private static void removeFromCache(String codElt, String tableName, String keyColumn, LocalFindModule lfm) {
        try {
            Set<DataSetCache> cCaches = mesCaches.get(tableName.toLowerCase());
            Set<File> caches = tousFichiersCaches.get(tableName.toLowerCase());
            // No files are known for this table, so there is nothing to evict, not even an
            // instance that exists only in memory.
            if (caches == null) {
                return;
            }
            for (File f : caches) {
                // The path is rebuilt as directory plus file name so it matches the keys that
                // getFileName produced when the cache was registered.
                String fp = getCacheDir() + f.getName();
                if (fichiers.containsKey(fp)) {
                    DataSetCache dsc = (DataSetCache) fichiers.get(fp);
                    dsc.removeRow(codElt, tableName, keyColumn, lfm);
                } else {
                    // The arguments are all=true, size -1, no query and
                    // useFileWithoutSyncOnly=false. The file is read and registered if present;
                    // otherwise this falls through to a database reload.
                    DataSetCache dsc = loadCache(lfm, tableName, true, fp, -1, null, null, null, false);
                    if (dsc != null) {
                        dsc.removeRow(codElt, tableName, keyColumn, lfm);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records a change in the shared updated-row dataset so other hosts can pick it up through
     * updateCacheFromDatabase. Each row carries the code, table, session number, session kind,
     * module timer time, change type and the host digest. It does nothing when the module is null.
     * Errors are printed, not thrown.
     */
    public static void notifyDatabase(String codElt, String tablename, String keyColumn, String updateType,
            LocalFindModule lfm) {
        if (lfm == null) {
            return;
        }
        // The host digest is computed once and then shared. If computing it fails, the failure is
        // logged, the value stays null, and the next call tries again.
        if(hostCache==null)
        try {
            hostCache=Crypteur.digest(new DefaultUserHostProvider().getHost(lfm));
        } catch (Exception ex) {
            Logger.getLogger(DataSetCache.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            DataSet ds = lfm.getUpdatedRowDataSet(true);
            if (!ds.isOpen()) {
                ds.open();
            }
            // Locking the dataset keeps concurrent notifiers from interleaving insertRow, the
            // setters and post on the same current row. removeRow locks the same object.
            synchronized (ds) {
                if (ds instanceof SimpleDataSet) {
                    ((SimpleDataSet) ds).fixRowId();
                }
                ds.insertRow(false);
                ds.setString("code_element", codElt);
                ds.setString("tablename", tablename);
                ((IBDDataSet) ds).setInt(true, "code_session", lfm.getUser().getMdalSession());
                // "w" in web mode, "r" otherwise.
                ds.setString("type_session", FindModuleProvider.isWebMode()?"w":"r");
                // The module timer is used here and in updateCacheFromDatabase, so stored times
                // and the lastUpdateTime threshold come from the same clock.
                ds.setDouble("temps_modification", LocalFindModule.getTimer().currentTimeMillis());
                ds.setString("type_modification", updateType);
                ds.setString("host_cache", hostCache);
                ds.post();
                // saveChanges runs while holding the Database object, serializing it against other
                // code that locks the same connection.
                synchronized (((QueryDataSet) ds).getQuery().getDatabase()) {
                    ds.saveChanges();
                }
                ds.emptyRow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Digest of this host. It is written into host_cache and excluded when reading changes back,
     * so a host does not evict what it changed itself.
     */
    private static String hostCache=null;
    EditorSignature eds;
    /**
     * Set by initLds to a DataSetView that shares this cache's storage.
     */
    DataSet baseDataSet;
    boolean dsc = true;
    /**
     * Points to this instance once initLds has run.
     */
    DataSetCache dscache;
    /**
     * Key column set by initLds. Key bookkeeping in updateData, the private add and
     * deleteAllExpiratedEntries reads its type; when it is null, deleteAllExpiratedEntries clears
     * the whole cache.
     */
    String keyColumn;
    /**
     * Time the cache was built or read from file. isValid uses it to back-fill rows whose load
     * time is still 0.
     */
    long loadedTime;

    /**
     * Created lazily by the locate methods from the resolved module.
     */
    Dao dao;

    // applique aux caches locaux les modifications faites par les autres postes depuis lastUpdateTime
    public static void updateCacheFromDatabase(LocalFindModule lfm, long lastUpdateTime) throws Exception {
        String query;
        String st = FindModuleProvider.isWebMode() ? "w" : (lfm.getUser().getMdalSession() + "");
        query = null;
        if(hostCache==null)
        try {
            hostCache=Crypteur.digest(new DefaultUserHostProvider().getHost(lfm));
        } catch (Exception ex) {
            Logger.getLogger(DataSetCache.class.getName()).log(Level.SEVERE, null, ex);
        }
        // hostCache is concatenated quoted into the SQL.
        query = "select code_element,tablename,type_modification from mdalcacheupdatableview mur where mur.temps_modification>"+lastUpdateTime+" and mur.host_cache!='"+hostCache+"' order by tablename";
        // The time is taken before the query runs, so a change recorded while this pass is running
        // is newer than the stored threshold and is read again next time instead of being lost.
        long now = LocalFindModule.getTimer().currentTimeMillis();
        long now2 = System.currentTimeMillis();
        lfm.getLogger().info("requete maj cache :" + query + "  lfmmaintenant " + new Date(now) + "  maintenant " + new Date(now2) + " lastupdatetime :" + new Date(lastUpdateTime));
        // Created once and then reused by every later static query.
        if (myDao == null) {
            myDao = lfm.createDao();
        }
        QueryDataSet qds = new QueryDataSet();
        QueryDescriptor qd = new QueryDescriptor(lfm.getDatabase(), query);
        myDao.executeQuery(qds, qd, false);
        
        // The directory and the file map must be ready before removeFromCache reads
        // tousFichiersCaches.
        makeDir(lfm);
        initTousFichiersCaches();
        Set<String> tc = new HashSet<String>();
        // Checked first because the do/while reads the current row before calling next(); an empty
        // result would otherwise be read as a row.
        if (qds.getRowCount() != 0) {
            do {
                String codElt = qds.getString("code_element");
                String tn = qds.getString("tablename");
                tc.add(tn.toLowerCase());
                String ut = qds.getString("type_modification");
                CaptionFinder.notifyUpdate(codElt, tn, lfm);
                // Inserts are only passed to CaptionFinder. Updates and deletes also remove the
                // key, and the key column is always "code" here.
                if (!ut.equals("i")) {
                    removeFromCache(codElt, tn, "code", lfm);
                } 
            } while (qds.next());
        }
        // tc holds lower-cased names, matching how add() keys mesCaches.
        for (String s : tc) {
            Set<DataSetCache> getc=mesCaches.get(s);
            if(getc!=null){
            for(DataSetCache dc:getc){
                // Setting the sync time to the pass start restarts the validity window
                // (maxValidityDate is computed from it on the next load). Each flush failure is
                // printed, so the remaining caches are still processed.
                try{dc.lastSynchronizedDate = now;
                
                dc.flush();
                }catch(Exception err){err.printStackTrace();}
            }
            }
        }
        // A single line with the millisecond value, read back by getLastUpdatedTimeFromDb.
        try {
            FileOutputStream fos = new FileOutputStream(getCacheDir() + "lufromdbtime.tcache");
            PrintWriter pw = new PrintWriter(fos);
            pw.println(now);
            pw.close();
        } catch (Exception ig) {
            ig.printStackTrace();
        }
    }

    /**
     * Returns the time stored by updateCacheFromDatabase. When the file is missing, empty or
     * unparsable, it returns the current module timer time instead, logging the error. The reader
     * is closed in either case.
     */
    public static long getLastUpdatedTimeFromDb(LocalFindModule lfm) {
        BufferedReader bfr = null;
        long ut = LocalFindModule.getTimer().currentTimeMillis();
        try {
            bfr = new BufferedReader(new FileReader(getCacheDir() + "lufromdbtime.tcache"));
            String line = bfr.readLine();
            if (line != null) {
                ut=Long.parseLong(line.trim());
            }
        } catch (Exception ex) {
            Logger.getLogger(DataSetCache.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (bfr != null) {
            try {
                bfr.close();
            } catch (IOException ex) {
                Logger.getLogger(DataSetCache.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return ut;
    }

    /**
     * Deletes change rows older than the given time from mdalupdatedrow through the shared DAO.
     * The threshold is a raw millisecond value inserted into the SQL.
     */
    public static void deleteCacheFromDatabase(LocalFindModule lfm, long lastUpdateTime) throws Exception {
        String query;
        query = "delete from mdalupdatedrow where temps_modification<" + lastUpdateTime;
        if (myDao == null) {
            myDao = lfm.createDao();
        }
        myDao.executeDelete(lfm.getDatabase(), query);
    }

    /**
     * Returns the live queue, not a copy. Callers must synchronize on it as the notify methods do.
     */
    public static List<Object[]> getNotifications() {
        return notifications;
    }

    /**
     * Evicts the key locally first (except for inserts), then records the change for other hosts.
     * The local eviction uses the key column passed in, whereas remote replay uses "code".
     */
    public static void removeAndNotifyDatabase(String ce, String tn, String kc, String updateType, LocalFindModule lfm) {
        if (!updateType.equals("i")) {
            removeFromCache(ce, tn, kc, lfm);
        }
        notifyDatabase(ce, tn, kc, updateType, lfm);

    }

    /**
     * Reads mdal.usecache only while the option is null or empty, then defaults to "persistant".
     * Once a non-empty value is set it is never re-read. Other code compares it case-insensitively
     * against the three constants.
     */
    private static void initCacheOption(LocalFindModule lfm) {
        if (cacheOption == null || lfm.estVide(cacheOption)) {
            cacheOption = lfm.getAppliParameters().getParameter("mdal.usecache");
        }
        if (lfm.estVide(cacheOption)) {
            cacheOption = PERSISTANT_CACHING;
        }
    }

    /**
     * Null until setFindModuleIfNull runs; while null, queries and lookups run synchronously on
     * the caller's thread.
     */
    static ExecutorService threadPool;

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * String forms of cached keys. Int and BigDecimal keys are stored as ""+value, so 42 becomes
     * "42". The add methods that take a code skip keys already present. Every deletion path
     * removes the key so the key can be added again later.
     */
    Set addedKeys = new HashSet();
    /**
     * Holds the same column name as loadedTimeField; the next constant holds the same name as
     * selectedTimeField.
     */
    public static final String COLUMN_TC = "tcha_rge__";
    public static final String COLUMN_MJC = "ten_tree__";
    public static final String PERSISTANT_CACHING = "persistant";
    public static final String SESSION_CACHING = "session";
    public static final String NONE_CACHING = "none";
    /**
     * Entries loaded before this time are invalid. maxValidityDate is the last sync time plus the
     * expiration delay. Both come from the CacheManager in loadCache.
     */
    long minValidityDate;
    /**
     * Parameterized locate queries of this cache, keyed "+qds" plus the lower-cased key column.
     * All of them share prLocate.
     */
    Hashtable sessionQueries = new Hashtable();
    /**
     * Parameter row for the locate queries. A column is added only when the query for that key
     * column is first built.
     */
    ParameterRow prLocate = new ParameterRow();
    /**
     * Row over the first column, used by add() to look for an existing key before inserting.
     */
    DataRow dr;
    /**
     * Initial size of new instances. init overrides it from mdal.default_zoom_cache_size.
     */
    static int defaultSize = 10000;
    /**
     * Ends with the platform file separator, so file names are appended directly.
     */
    private static String cacheDir = null;

    /**
     * Written to the file with the rows and read back by loadCache to compute maxValidityDate.
     */
    protected long lastSynchronizedDate = 0;
    /**
     * cols lists the copied column names; colo holds only the first one, which the add paths treat
     * as the key.
     */
    String[] cols;
    String[] colo;
    Hashtable fields;
    /**
     * Path of the backing file. It is also the key in fichiers and, lower-cased, in locators.
     */
    String fileName;
    /**
     * Registry of path to DataSetCache. The Hashtable synchronizes each call, but iteration in
     * save/lastSave is not locked.
     */
    public static Hashtable fichiers = new Hashtable();
    long maxValidityDate;
    /**
     * -1 means unlimited. Otherwise, isFull turns true when the row count reaches this value.
     */
    private int size = defaultSize;
    /**
     * Source dataset whose current row add() copies in.
     */
    private DataSet dataSet;
    /**
     * Session id, then lower-cased file name, then the LocateDataSet of that session for that
     * cache.
     */
    static Map<String, Map<String, LocateDataSet>> locators = new HashMap<String,Map<String, LocateDataSet>>();

    /**
     * Creates a DataSetView over this cache's storage so per-session lookups move the view's
     * cursor, not this dataset's. It then registers the view for the module's session. With a null
     * module, the view is built but not registered, so getLds keeps returning null.
     */
    public void initLds(String keyCol, LocalFindModule lfm) {
        DataSet qds = this;
        dscache = this;
        keyColumn = keyCol;
        DataSetView dsv = new DataSetView();
        baseDataSet = dsv;
        dsv.setStorageDataSet(qds.getStorageDataSet());
        if (lfm != null) {
            LocateDataSet lds = new LocateDataSet(dsv, keyColumn, lfm);
            putLocateDataSet(lfm, lds);
        }
    }

    /**
     * Drops every locator registered for the module's session; intended for when the session ends.
     */
    public static void removeLfmSpecificData(LocalFindModule lfm) {
        Map<String, LocateDataSet> fmlds = locators.remove(lfm.getSessionId());
        if (fmlds != null) {
            fmlds.clear();
        }
    }

    /**
     * Requires fileName to be set, since the entry is keyed by its lower-cased value. A second
     * call for the same session and file replaces the earlier locator.
     */
    public void putLocateDataSet(LocalFindModule lfm, LocateDataSet lds) {
        String sid = lfm.getSessionId();
        Map<String, LocateDataSet> fmlds = locators.get(sid);
        if (fmlds == null) {
            fmlds = new HashMap<String,LocateDataSet>();
            locators.put(sid, fmlds);
        }
        fmlds.put(fileName.toLowerCase(), lds);
    }

    /**
     * Returns null when the session has no locators or none for this file.
     */
    public LocateDataSet getLds(LocalFindModule lfm) {
        Map<String, LocateDataSet> fmlds = locators.get(lfm.getSessionId());
        if (fmlds == null) {
            return null;
        } else {
            return fmlds.get(fileName.toLowerCase());
        }
    }

    /**
     * Writes the given time into the selection-time column of the current row. It is skipped when
     * the dataset is closed.
     */
    public void setLastUpdatedDate(long maintenant) {
        if (!isOpen()) {
            return;
        }
        setLong(COLUMN_MJC, maintenant);
        post();
    }

    /**
     * Replaces the rows of dataToUpdate with the rows of updateData. Each old key is first removed
     * from addedKeys, using the key column's type to build the same string form it was stored
     * under. Then all rows are deleted and every update row is added through the private add with
     * both time stamps set to maintenant. An empty updateData leaves dataToUpdate empty.
     */
    public void updateData(DataSet dataToUpdate, DataSet updateData, long maintenant) throws Exception {
        if (!dataToUpdate.isOpen()) {
            dataToUpdate.open();
        }
        dataToUpdate.first();
        String cols[] = updateData.getColumnNames(updateData.getColumnCount());
        if (dataToUpdate.getRowCount() != 0) {
            dataToUpdate.first();
            // The key type is read from this cache, not from dataToUpdate, which is expected to
            // share its structure.
            boolean intType = (getColumn(keyColumn).getDataType() == Variant.INT);
            boolean bgtype = (getColumn(keyColumn).getDataType() == Variant.BIGDECIMAL);
            do {
                if (intType) {
                    addedKeys.remove("" + dataToUpdate.getInt(keyColumn));
                } else if (bgtype) {
                    addedKeys.remove("" + dataToUpdate.getBigDecimal(keyColumn));
                } else {
                    addedKeys.remove(dataToUpdate.getString(keyColumn));
                }
            } while (dataToUpdate.next());
            dataToUpdate.deleteAllRows();
            dataToUpdate.post();
        }
        if (updateData.getRowCount() == 0) {
            return;
        }
        updateData.first();
        do {
            // Each call may first evict this cache's last row when it is full, so a large
            // updateData cannot grow the cache past size.
            add(dataToUpdate, updateData, maintenant, cols);
        } while (updateData.next());
        dataToUpdate.first();
        updateData.first();
    }

    /**
     * Looks up an int key. It resolves the module (argument, then fallback, then provider) and
     * finds or creates this session's view. A hit is returned only if its load time is inside the
     * validity window; a stale hit is deleted. When findInDatabase is false that is where the
     * lookup stops. Otherwise the table is queried by key and the first result row is added, and
     * the method returns this cache.
     */
    public DataSet locate(int code, LocalFindModule lfm, String keyCol, boolean findInDatabase) throws Exception {
        boolean trouve = false;
        if (lfm == null) {
            lfm = dsCacheFindModule;
            if (lfm == null) {
                lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            }
        }
        initCacheOption(lfm);
        boolean uc = !(cacheOption.equalsIgnoreCase(NONE_CACHING));
        if (dao == null) {
            dao = lfm.createDao();
        }
        LocateDataSet lds = getLds(lfm);
        if (lds == null) {
            initLds(keyCol, lfm);
            lds = getLds(lfm);
        }
        // isValid(false, ...) checks only the row the view is positioned on. It also refreshes
        // that row's selection time.
        if (lds != null && uc && lds.locate(code, false)) {
            if (isValid(false, lds.getDataSet())) {
                select(LocalFindModule.getTimer().currentTimeMillis(), lds.getDataSet());
                return lds.getDataSet();
            }
            // A stale hit is removed before the database lookup, so the fresh row does not sit
            // beside the old one.
            addedKeys.remove("" + lds.getDataSet().getInt(keyCol));
            lds.getDataSet().deleteRow();
            lds.getDataSet().post();
        }

        if (!findInDatabase)
           return null;

        // The table named "item" is never queried here; a cache miss returns null.
        if (getTableName().toLowerCase().trim().equals("item")) {
            return null;
        }
        // Built once per key column and reused. The parameter column added here is typed INT, even
        // if another overload later uses the same prLocate.
        QueryDataSet qds = (QueryDataSet) sessionQueries.get("+qds" + keyCol.toLowerCase());
        if (qds == null) {
            qds = new QueryDataSet();
            String pars[] = new String[]{keyCol};
            String query;
            prLocate.addColumn(new Column(keyCol, keyCol, Variant.INT));
            query = dao.getQuerySelect(getTableName()) + " where " + LocalFindModule.getQueryCondition(pars, pars);
            qds.setQuery(new QueryDescriptor(lfm.getDatabase(), query, prLocate, true, 2));
            lfm.getLogger().info("requete a executer " + query);
            sessionQueries.put("+qds" + keyCol.toLowerCase(), qds);
        }
        // Only the parameter value changes between calls; executeQuery re-runs the query on
        // refresh.
        SimpleDataSet.setAsInt(prLocate, keyCol, code);
        lfm.getLogger().info("parametres requete a executer " + getTableName() + " " + keyCol + " , " + code);
        executeQuery(qds);
        // No matching row: null, and nothing is added.
        if (qds.getRowCount() == 0)
           return null;
        add(qds, lfm);
        return this;
    }
    private static int ncc = 0;

    /**
     * String-key variant of locate. It reads the key type from the view's column and parses the
     * code as an int when the column is not a string. With a thread pool, the lookup runs in
     * DataSetCacheClosure and is bounded by mdal.cachewait.forlocate (default 5 seconds). A
     * timeout cancels it and counts as a miss. Unlike the int variant, it does not exclude the
     * "item" table.
     */
    public DataSet locate(String code, LocalFindModule lfm, String keyCol, boolean findInDatabase) throws Exception {
        boolean trouve = false;
        if (lfm == null) {
            lfm = dsCacheFindModule;
        }
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        initCacheOption(lfm);
        boolean uc = !(cacheOption.equalsIgnoreCase(NONE_CACHING));

        if (dao == null) {
            dao = lfm.createDao();
        }
        LocateDataSet lds = getLds(lfm);
        if (lds == null) {
            initLds(keyCol, lfm);
            lds = getLds(lfm);
        }
        // Defaults to true, and stays true if the view or column cannot be read.
        boolean stringtype = true;
        try {
            stringtype = (lds.getDataSet().getColumn(keyCol).getDataType() == Variant.STRING);
        } catch (Exception e) {

        }
        boolean res = false;
        if (lds != null && uc) {
            try {
                if (threadPool == null) {
                    if (stringtype) {
                        res = lds.locate(code, false);
                    } else {
                        res = (lds.locate(Integer.parseInt(code), false));
                    }
                } else {
                    final boolean stt = stringtype;
                    final LocateDataSet ldss = lds;
                    final String ccode = code;
                    
                    // Runs the lookup off the caller's thread so a slow lookup can be abandoned
                    // after the timeout below.
                    Future<Boolean> future = threadPool.submit(new DataSetCacheClosure(this, stt, ldss, ccode));
                    try {
                        res = future.get(lfm.getIntAppliParameter("mdal.cachewait.forlocate", 5), TimeUnit.SECONDS);
                        lfm.getLogger().info("attente suspendue pour calc");
                    } catch (java.util.concurrent.TimeoutException texp) {
                        // On timeout res stays false, so the code goes on to the database path.
                        try {
                            future.cancel(true);
                        } catch (Exception ig) {
                            ig.printStackTrace();
                        }
                    }

                }
            } catch (Exception ex) {
                // After a failed lookup, for example a non-numeric code on an int column, the key
                // is treated as an int from here on. That makes the parameter setter below throw
                // again for the same input.
                stringtype=false;
                lfm.getLogger().info("probleme de type de donnees cache "+this);
                lfm.getLogger().info("probleme de type de donnees cache "+lds.getDataSet()+" colcle "+keyCol+lds.toString()
                        +" "+lds.getDataSet().getColumn(keyCol).getDataType());
                lfm.getLogger().info("probleme de type de donnees cache "+MdalUtils.getExceptionTrace(ex));
                ex.printStackTrace();
            }
            if (res) {
                
                if (isValid(false, lds.getDataSet())) {
                    select(LocalFindModule.getTimer().currentTimeMillis(), lds.getDataSet());
                    return lds.getDataSet();
                }
                // Uses the same string form the key was stored under in addedKeys.
                addedKeys.remove(stringtype ? lds.getDataSet().getString(keyCol) : "" + lds.getDataSet().getInt(keyCol));
                lds.getDataSet().deleteRow();
                lds.getDataSet().post();
            }
        }

        // Cache-only lookups (as removeRow makes) stop here.
        if (!findInDatabase)return null;
        

        QueryDataSet qds = (QueryDataSet) sessionQueries.get("+qds" + keyCol.toLowerCase());
        if (qds == null) {
            qds = new QueryDataSet();
            String pars[] = new String[]{keyCol};
            // The parameter type is fixed when the query is first built for this key column. Later
            // calls reuse it whatever the detected type.
            prLocate.addColumn(new Column(keyCol, keyCol, stringtype ? Variant.STRING : Variant.INT));
            Database database = lfm.getDatabase();
            qds.setQuery(new QueryDescriptor(database, dao.getQuerySelect(getTableName()) + " where " + LocalFindModule.getQueryCondition(pars, pars),
                            prLocate));
            sessionQueries.put("+qds" + keyCol.toLowerCase(), qds);
        }
        // A parse failure is logged with the column's type and then rethrown to the caller.
        try {
            if (stringtype) {
                prLocate.setString(keyCol, code);
            } else {
                SimpleDataSet.setAsInt(prLocate, keyCol, Integer.parseInt(code));
            }
        } catch (Exception exp) {
            lfm.getLogger().info("probleme de type de donnees cache "+this);
            lfm.getLogger().info("probleme de type de donnees cache "+lds.getDataSet()+" colcle "+keyCol+lds.toString()
                    +" "+lds.getDataSet().getColumn(keyCol).getDataType());
                lfm.getLogger().info("probleme de type de donnees cache "+MdalUtils.getExceptionTrace(exp));

            throw exp;
        }
        // Serializes running the shared query and inserting its row into this cache, so two misses
        // do not interleave on the same QueryDataSet.
        synchronized (this) {
            executeQuery(qds);
            // If the query never opened (see executeQuery's timeouts) or found nothing, the result
            // is null.
            if (!qds.isOpen() || (qds.getRowCount() == 0))return null;
            add(qds, lfm);
            return this;
        }
    }
    static final String selectedTimeField = "ten_tree__";
    static final String loadedTimeField = "tcha_rge__";

    /**
     * Creates an empty cache. Its columns come later from DataSetData.loadDataSet, after which
     * initialize() must run.
     */
    public DataSetCache() {
        super();
    }

    void setLastSynchronizedDate(long date) {
        lastSynchronizedDate = date;
    }

    long getLastSynchronizedDate() {
        return lastSynchronizedDate;
    }

    /**
     * In desktop mode, keeps the first module as fallback and reads the default cache size; a bad
     * size value is printed and ignored. In both modes it overwrites the cache directory, using
     * the fallback module's work directory when there is one, and reads the cache option.
     */
    public static void init(LocalFindModule lfm) {
        try {
            if (!FindModuleProvider.isWebMode()) {
                if (dsCacheFindModule == null) {
                    dsCacheFindModule = lfm;
                }

                String taille = lfm.getAppliParameters().getParameter("mdal.default_zoom_cache_size");
                if (!lfm.estVide(taille)) {
                    defaultSize = Integer.parseInt(taille.trim());
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Unlike makeDir, this sets cacheDir on every call.
        if (dsCacheFindModule != null) {
            cacheDir = dsCacheFindModule.getWorkDir() + "cache" + System.getProperty("file.separator");
        } else {
            cacheDir = lfm.getWorkDir() + "cache" + System.getProperty("file.separator");
        }
        initCacheOption(lfm);

    }

    /**
     * Completes a cache read from a file: key column name, sort, key row and open. cols takes
     * every column name except the last. For 3 data columns plus the 2 time columns, that gives 4
     * names.
     */
    void initialize() {
        colo = new String[]{getColumn(0).getColumnName()};
        setSort(new com.borland.dx.dataset.SortDescriptor(new String[]{selectedTimeField}, false, true));
        dr = new com.borland.dx.dataset.DataRow(this, colo[0]);
        cols = getColumnNames(getColumnCount() - 1);
        open();
    }

    /**
     * Builds an empty cache whose columns copy the given names and types from ds.
     */
    protected DataSetCache(String[] cols, DataSet ds, long tcreation) throws DataSetException {
        super();
        init(cols, ds, tcreation);
    }

    /**
     * Builds an empty cache from ready Column objects, using labeltable as its table name.
     */
    public DataSetCache(Column[] cols,long tcreation,String labeltable) throws DataSetException {
        super();
        init(cols, tcreation, labeltable);
    }

    /**
     * Builds the structure: one column per name, typed like the same column in ds, then the hidden
     * selection-time and load-time LONG columns. With 3 names, the array has 5 entries and the
     * time columns sit at indexes 3 and 4. setColumns replaces any earlier structure, which is how
     * the add methods rebuild after a copy failure.
     */
    void init(String[] cols, DataSet ds, long tcreation) throws DataSetException {
        Column[] colonnes = new Column[cols.length + 2];
        this.cols = cols;
        this.colo = new String[]{cols[0]};
        setTableName(ds.getTableName());
        this.dataSet = ds;
        int i;
        for (i = 0; i < cols.length; i++) {
            Column col = new com.borland.dx.dataset.Column(cols[i], cols[i],
                    dataSet.getColumn(cols[i]).getDataType());
            colonnes[i] = col;
        }
        Column col = new com.borland.dx.dataset.Column(selectedTimeField,
                selectedTimeField,
                com.borland.dx.dataset.Variant.LONG);
        colonnes[i] = col;

        col.setHidden(true);
        // Rows inserted without explicit stamps take the creation time as their default.
        col.setDefault("" + tcreation);
        col = new com.borland.dx.dataset.Column(loadedTimeField,
                loadedTimeField,
                com.borland.dx.dataset.Variant.LONG);
        colonnes[++i] = col;

        col.setHidden(true);
        col.setDefault("" + tcreation);

        setColumns(colonnes);
        this.setSort(new com.borland.dx.dataset.SortDescriptor(new String[]{selectedTimeField}, false, true));
        dr = new com.borland.dx.dataset.DataRow(this, cols[0]);
        this.open();
        // Replaces zero stamps left on existing rows with the creation time.
        initializeEntryDate(tcreation, this);
        loadedTime = tcreation;
    }

    /**
     * Same layout as the other init, but it uses the given Column objects as they are. The table
     * name is the label, not a source dataset's name.
     */
    void init(Column cols[], long tcreation,String labeltablecache) throws DataSetException {
        Column[] colonnes = new Column[cols.length + 2];
        this.cols = new String[colonnes.length];

        int i;
        for (i = 0; i < cols.length; i++) {
            this.cols[i] = cols[i].getColumnName();
        }
        colo=new String[]{this.cols[0]};
        setTableName(labeltablecache);
        for (i = 0; i < cols.length; i++) {
            colonnes[i] = cols[i];
        }
        Column col = new com.borland.dx.dataset.Column(selectedTimeField,
                selectedTimeField,
                com.borland.dx.dataset.Variant.LONG);
        colonnes[i] = col;

        col.setHidden(true);
        col.setDefault("" + tcreation);
        col = new com.borland.dx.dataset.Column(loadedTimeField,
                loadedTimeField,
                com.borland.dx.dataset.Variant.LONG);
        colonnes[++i] = col;

        col.setHidden(true);
        col.setDefault("" + tcreation);

        setColumns(colonnes);
        this.setSort(new com.borland.dx.dataset.SortDescriptor(new String[]{selectedTimeField}, false, true));
        dr = new com.borland.dx.dataset.DataRow(this, this.cols[0]);
        this.open();
        initializeEntryDate(tcreation, this);
        loadedTime = tcreation;
    }

    /**
     * Marks the current row as just used, with wall-clock time. The sort keeps recently used rows
     * away from the eviction end.
     */
    public void select() throws Exception {
        this.setLong(selectedTimeField, System.currentTimeMillis());
        post();
    }

    /**
     * Variant that stamps the row of another dataset (usually a view over this storage) with a
     * caller-supplied time.
     */
    public void select(long l, DataSet ds) throws Exception {
        ds.setLong(selectedTimeField, l);
        ds.post();
    }

    /**
     * Static variant stamping any dataset's current row with wall-clock time.
     */
    public static void select(DataSet ds) throws Exception {
        ds.setLong(selectedTimeField, System.currentTimeMillis());
        ds.post();
    }

    /**
     * Copies the source dataset's current row in. If a row with the same first-column value
     * exists, only its selection time is refreshed. If not and the cache has room, a row is
     * inserted. When full, the last row is overwritten in place, so the row count stays at size.
     * This path does not update addedKeys.
     */
    public synchronized void add() throws Exception {
        com.borland.dx.dataset.StorageDataSet.copyTo(colo, dataSet, colo, dr);
        if (locate(dr, (short) 32)) {
            select();

            return;
        }
        if (!isFull()) {
            insertRow(false);
            com.borland.dx.dataset.StorageDataSet.copyTo(cols, dataSet, cols, this);
            this.setLong(selectedTimeField, System.currentTimeMillis());
            this.post();
            return;
        }
        last();

        com.borland.dx.dataset.StorageDataSet.copyTo(cols, dataSet, cols, this);
        this.setLong(selectedTimeField, System.currentTimeMillis());
        this.post();
    }

    /**
     * Adds an int key with string field values. A key already in addedKeys is skipped. With room,
     * a new row is inserted; when full, the last row's key is dropped from addedKeys and that row
     * is overwritten. findValues must be at least as long as findColumns. On failure, pending
     * edits are cancelled, the column and value are logged and the exception is rethrown.
     */
    public synchronized void add(String[] findColumns, String[] findValues,
            String keyCol, int code) throws Exception {
        if (addedKeys.
                contains("" + code)) {
            return;
        }
        int i = 0;
        try {
            if (!isFull()) {
                insertRow(false);
                SimpleDataSet.setAsInt(this, keyCol, code);
                for (i = 0; i < findColumns.length; i++) {
                    this.setString(findColumns[i], findValues[i]);
                }
                this.setLong(selectedTimeField, System.currentTimeMillis());
                this.post();
                addedKeys.
                        add("" + code);
                return;
            }
        } catch (Exception err) {
            err.printStackTrace();
            if (isEditing()) {
                cancel();
            }
            // Logging goes through the fallback module, which must be set.
            dsCacheFindModule.getLogger().
                    info("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            System.out.println("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            throw err;
        }
        // Overwriting in place, without insertRow, keeps the row count at size.
        last();
        addedKeys.
                remove("" + getInt(keyCol));
        SimpleDataSet.setAsInt(this, keyCol, code);
        i = 0;
        try {
            for (i = 0; i < findColumns.length; i++) {
                this.setString(findColumns[i], findValues[i]);
            }
        } catch (Exception err) {
            err.printStackTrace();
            if (isEditing()) {
                cancel();
            }
            dsCacheFindModule.getLogger().
                    info("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            System.out.println("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            throw err;
        }
        this.setLong(selectedTimeField, System.currentTimeMillis());
        this.post();
        addedKeys.
                add("" + code);
    }

    /**
     * String-key twin of the int add. The difference is that a failure while inserting into a
     * cache with room is logged and swallowed; a failure while overwriting the last row is
     * rethrown.
     */
    public synchronized void add(String[] findColumns, String[] findValues,
            String keyCol, String code) throws Exception {
        if (addedKeys.
                contains(code)) {
            return;
        }

        int i = 0;
        try {
            if (!isFull()) {
                insertRow(false);
                setString(keyCol, code);
                for (i = 0; i < findColumns.length; i++) {
                    this.setString(findColumns[i], findValues[i]);
                }
                this.setLong(selectedTimeField, System.currentTimeMillis());
                this.post();
                addedKeys.
                        add((code));
                return;
            }
        } catch (Exception err) {
            err.printStackTrace();
            if (isEditing()) {
                cancel();
            }
            dsCacheFindModule.getLogger().
                    info("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            System.out.println("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            // Returns without rethrowing, so the key stays out of addedKeys and a later call may
            // try again.
            return;
        }
        last();
        addedKeys.
                remove((getString(keyCol)));

        i = 0;
        try {
            setString(keyCol, code);
            for (i = 0; i < findColumns.length; i++) {
                this.setString(findColumns[i], findValues[i]);
            }
        } catch (Exception err) {
            err.printStackTrace();
            if (isEditing()) {
                cancel();
            }
            dsCacheFindModule.getLogger().
                    info("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            System.out.println("table cache a problem "
                    + getTableName() + "keycol " + keyCol + " code " + code
                    + "colonne " + findColumns[i] + " valeur " + findValues[i]);
            throw err;
        }
        this.setLong(selectedTimeField, System.currentTimeMillis());
        this.post();
        addedKeys.
                add((code));
    }

    /**
     * Copies the source's current row into a new row, or over the last row when full. Both time
     * stamps are set to the module timer time. addedKeys is not updated here. If the copy fails,
     * the cache is rebuilt with the source's columns and the row is not added.
     */
    public synchronized void add(DataSet ds, LocalFindModule lfm) throws Exception {
        if (lfm == null) {
            lfm = dsCacheFindModule;
        }
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        // Only the source's columns are copied; the hidden time columns are set explicitly below.
        String cols[] = ds.getColumnNames(ds.getColumnCount());
        long maintenant = lfm.getTimer().currentTimeMillis();
        if (!isFull()) {
            insertRow(false);
        } else {
            last();
        }
        try {
            com.borland.dx.dataset.StorageDataSet.copyTo(cols, ds, cols, this);
        } catch (com.borland.dx.dataset.DataSetException exp) {
            lfm.getLogger().
                    info("Datasets impliques " + ds + " dataset cache " + this);
            lfm.getLogger().
                    info("code erreur " + exp.getErrorCode());
            lfm.getLogger().
                    info("code erreur cols" + 10);

            if (isEditing()) {
                cancel();
            }
            exp.printStackTrace();
            close();
            // Rebuilds the structure from the source columns so later copies from the same kind of
            // source match.
            init(cols, ds, maintenant);
            open();
            return;
        }
        setLong(selectedTimeField, maintenant);
        setLong(loadedTimeField, maintenant);
        post();
    }

    /**
     * With size 100, a cache of 100 rows is full; a size of -1 is never full.
     */
    boolean isFull() {
        return (size != -1) && (getRowCount() >= size);
    }

    /**
     * Inserts the source's current row into view, which shares this storage, stamping it with
     * maintenant. Unlike the public add methods, a full cache deletes its last row and key before
     * inserting, instead of overwriting it. A copy failure cancels the edit and rebuilds the
     * structure from the source.
     */
    private synchronized void add(DataSet view, DataSet donnees, long maintenant, String[] cols) throws Exception {
        if (isFull()) {
            last();
            boolean intType = (getColumn(keyColumn).getDataType() == Variant.INT);
            boolean bgtype = (getColumn(keyColumn).getDataType() == Variant.BIGDECIMAL);
            if (intType) {
                addedKeys.remove("" + getInt(keyColumn));
            } else if (bgtype) {
                addedKeys.remove("" + getBigDecimal(keyColumn));
            } else {
                addedKeys.remove(getString(keyColumn));
            }
            deleteRow();
            post();
        }
        try {
            view.insertRow(false);
            com.borland.dx.dataset.StorageDataSet.copyTo(cols, donnees, cols, view);
            view.setLong(selectedTimeField, maintenant);
            view.setLong(loadedTimeField, maintenant);
            view.post();
        } catch (com.borland.dx.dataset.DataSetException exp) {
            if (isEditing()) {
                cancel();
            }
            exp.printStackTrace();
            dsCacheFindModule.getLogger().
                    info("code erreur " + exp.getErrorCode());
            dsCacheFindModule.getLogger().
                    info("code erreur cols" + 10);

            close();
            init(cols, donnees, maintenant);
            open();
            return;
        }
    }

    /**
     * Plain concatenation with no separator: 12 and "nom" give cacheDir + "12nom.cache".
     */
    public static String getFileName(int ccat, String columnName) {
        return getCacheDir() + ccat + columnName + ".cache";
    }

    /**
     * "client___3" with "" gives cacheDir + "client___3.cache".
     */
    public static String getFileName(String tablename, String columnName) {
        return getCacheDir() + tablename + columnName + ".cache";
    }

    /**
     * Delegates with a null module, which the target replaces with the fallback module.
     */
    public static DataSetCache loadCache(String ccache, String columnName, String[] cols, DataSet ds) throws Exception {
        return loadCache(null, ccache, columnName, cols, ds);
    }
    /**
     * Number of tries for loadCache paths that return null when the per-file lock times out. Each
     * failed try sleeps 100 ms.
     */
    private static int maxLoadCacheAttempts = 6;

    public static DataSetCache loadCache(LocalFindModule lfm, String table, boolean all) throws Exception {
        return loadCache(lfm, table, all,(String)null);
    }

    /**
     * Loads the table cache named table___databaseId. all means no size limit (-1); otherwise the
     * CacheManager supplies the size. Up to six tries are made. It returns null if every try
     * failed to get the lock.
     */
    public static DataSetCache loadCache(LocalFindModule lfm, String table, boolean all, String criteria) throws Exception {
        String fichier;

        fichier = getFileName(table + "___" + lfm.getDatabaseId(), "");
        CacheManager cm = lfm.getCacheManager();
        int taille = -1;
        if (!all) {
            taille = cm.getCacheSize(lfm, table);
        }
        DataSetCache dsc = null;
        int i = 0;
        while (dsc == null && i++ < maxLoadCacheAttempts) {
            dsc = loadCache(lfm, table, all, fichier, taille, null, null, null,criteria);
            if (dsc == null) {
                Thread.sleep(100);
            }
        }
        return dsc;

    }

    /**
     * Cache of selected columns. Table "pays", columns {"code","nom"} and database id 1 give file
     * "pays_code_nom___1.cache". Without all, the query is filtered on the last column equal to
     * '-1'. The query is passed in, so loadCache executes it.
     */
    public static DataSetCache loadCache(LocalFindModule lfm, String table, String cols[], boolean all) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(table);
        if (cols != null) {
            for (String s : cols) {
                sb.append("_").append(s);
            }
        }
        sb.append("___").append(lfm.getDatabaseId());
        String fichier = getFileName(sb.toString(), "");
        CacheManager cm = lfm.getCacheManager();
        int taille = -1;
        if (!all) {
            taille = cm.getCacheSize(lfm, table);
        }
        String query = "select " + LocalFindModule.getQuerySelectedFields(cols, "", "") + " from " + table;
        if (!all) {
            query += " where " + cols[cols.length - 1] + "='-1'";
        }
        QueryDescriptor qd = new QueryDescriptor(lfm.getDatabase(), query);
        return loadCache(lfm, table, all, fichier, taille, cols, null, qd);
    }

    /**
     * Overload with useFileWithoutSyncOnly=false.
     */
    public static DataSetCache loadCache(LocalFindModule lfm,
            String table, boolean all, String cacheFileName, int taille, String[] cols, DataSet ds, QueryDescriptor qd,String criteria) throws Exception {
        return loadCache(lfm, table, all, cacheFileName, taille, cols, ds, qd, false,criteria);
    }

    /**
     * Overload with useFileWithoutSyncOnly=false and no criteria.
     */
    public static DataSetCache loadCache(LocalFindModule lfm,
            String table, boolean all, String cacheFileName, int taille, String[] cols, DataSet ds, QueryDescriptor qd) throws Exception {
        return loadCache(lfm, table, all, cacheFileName, taille, cols, ds, qd, false,null);
    }

    /**
     * Overload with no criteria.
     */
    public static DataSetCache loadCache(LocalFindModule lfm,
            String table, boolean all, String cacheFileName, int taille, String[] cols, DataSet ds, QueryDescriptor qd, boolean useFileWithoutSyncOnly) throws Exception {
        return loadCache(lfm, table, all, cacheFileName, taille, cols, ds, qd, useFileWithoutSyncOnly,null);
    }
    
    /**
     * Resolves one cache under a per-file lock. It first reuses a registered instance. In
     * persistent mode it then reads the file. Only if neither gives a usable cache does it query
     * the database, write the file and register the result. A partial cache past its validity
     * keeps its fresh rows and drops expired ones. A full cache past its validity is rebuilt. It
     * returns null only when the lock is not obtained.
     */
    public static DataSetCache loadCache(LocalFindModule lfm,
            String table, boolean all, String cacheFileName, int taille, String[] cols, DataSet ds, QueryDescriptor qd, boolean useFileWithoutSyncOnly,String criteria) throws Exception {
        if (lfm == null) {
            lfm = dsCacheFindModule;
        }
        lfm.getLogger().info("toload " + table + " all " + all);
        if (table.toLowerCase().startsWith("personne")) {
            lfm.getLogger().info("chemin absolu de " + table + " " + cacheFileName);
        }
        
        makeDir(lfm);

        String fichier = null;
        fichier = cacheFileName;

        // Creates only the direct parent directory, one level.
        File f = new File(fichier);
        File dir = f.getParentFile();
        if (!dir.exists()) {
            dir.mkdir();
        }
        ObjectInputStream ois = null;
        // Read before locking only to refresh the validity window of an existing instance; the
        // lookup is repeated under the lock.
        DataSetCache dsc = (DataSetCache) fichiers.get(fichier);
        long mvd = -1;
        long delay = -1;
        CacheManager cm = null;
        cm = lfm.getCacheManager();

        // The delay is configured in minutes: 30 gives 1,800,000 ms.
        delay = cm.getCacheExpirationDelay(lfm, table) * 60 * 1000;
        mvd = cm.getMinimumEntryValidDate(lfm, table);

        initCacheOption(lfm);
        if (dsc != null) {
            dsc.minValidityDate = mvd;
            dsc.maxValidityDate = dsc.getLastSynchronizedDate() + delay;
        }
        long currentTimeMillis;
        if (LocalFindModule.getTimer() == null) {
            currentTimeMillis = System.currentTimeMillis();
        } else {
            currentTimeMillis = LocalFindModule.getTimer().currentTimeMillis();
        }
        long maintenant = currentTimeMillis;
        java.util.concurrent.locks.Lock t=null;
        // Creating the lock inside loaderMonitor gives every thread the same lock per path.
        synchronized(loaderMonitor){
            t=loaders.get(fichier);
        if(t==null){
            t=new ReentrantLock();
            loaders.put(fichier,t);
        }
        }
        
        // mdal.cachetrylock.timeout, in seconds, default 5. A value of 0 or less disables locking,
        // and the finally block then skips unlock.
        int lockCacheWait = lfm.getIntAppliParameter("mdal.cachetrylock.timeout", 5);
        boolean bool = lockCacheWait<=0?true:t.tryLock(lockCacheWait, TimeUnit.SECONDS);
        // Lock not obtained in time: null, which the retrying callers treat as "try again after
        // 100 ms".
        if (!bool) {
            return null;
        }
    
        try {
            dsc = (DataSetCache) fichiers.get(fichier);
            // The file is read only in persistent mode and only when no instance is registered
            // yet.
            if ((dsc == null) && (cacheOption.compareToIgnoreCase(PERSISTANT_CACHING) == 0)) {

                try {
                    getCacheDir();
                    File fici = new File(fichier);
                    if (!fici.exists()) {
                        // When the file is missing, the path is retried without its first two
                        // characters, kept only if that file exists.
                        if (new File(fichier.substring(2)).exists()) {
                            fichier = fichier.substring(2);
                        }
                    }

                    fici = new File(fichier);
                    if (!fici.exists()) {
                    }
                    String chemin = fici.getAbsolutePath();
                    System.out.println(chemin);
                    lfm.getLogger().info(chemin);
                    // Any failure to find or open the file leaves ois null, so loading continues
                    // with the database.
                    ois = new ObjectInputStream(new FileInputStream(fichier));
                } catch (Exception ig) {
                    ig.printStackTrace();
                }

                if (ois != null) {
                    try {
                        DataSetCacheObjet dsd = null;
                        try {
                            dsd = (DataSetCacheObjet) ois.readObject();
                        } catch (java.io.InvalidClassException ex) {
                            // A file written with an incompatible class is closed and deleted.
                            // With dsd still null, the following steps fail into the outer catch,
                            // which leaves dsc null, so the cache is rebuilt from the database.
                            ois.close();
                            File ff = new File(fichier);
                            try {
                                ff.delete();
                                ois = null;
                            } catch (Exception e) {
                            }
                        }

                        // Rebuilds the instance from the file: rows, sync time, path, load time,
                        // columns and sort. The validity window is recomputed from the stored sync
                        // time.
                        dsc = new DataSetCache();
                        dsd.getDataSetData().loadDataSet((DataSet) dsc);
                        dsc.setLastSynchronizedDate(dsd.getLastSynchronizedDate());
                        dsc.fileName = fichier;
                        dsc.loadedTime = maintenant;

                        if (ds != null) {
                            dsc.setDataSet(ds);
                        }
                        dsc.setTableName(table);
                        dsc.initialize();
                        dsc.maxValidityDate = dsd.getLastSynchronizedDate() + delay;
                        dsc.minValidityDate = mvd;
                        // The stored size is applied first and then replaced by the caller's
                        // taille below (-1 when all).
                        dsc.setSize(dsd.size);
                        if (ois != null) {
                            ois.close();
                        }
                        // With useFileWithoutSyncOnly the file's content is returned without being
                        // registered, so callers such as removeFromCache can work on it without
                        // replacing shared state.
                        if (!useFileWithoutSyncOnly) {
                            DataSetCache.add(fichier, dsc);
                        }
                        dsc.setSize(taille);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        dsc = null;
                        if (ois != null) {
                            ois.close();
                        }
                    }
                }
            }

            // A full-table cache past its validity is discarded and reloaded. A partial one is
            // kept and pruned at the end instead.
            if ((dsc != null) && dsc.mustSynchronized(maintenant) && (all)) {
                dsc = null;
            }
            boolean nuc = cacheOption.equalsIgnoreCase(NONE_CACHING);
            if (nuc) {
                dsc = null;
            }

            // In session mode, a cache counts only if this module loaded it during its own
            // session.
            if (cacheOption.equalsIgnoreCase(SESSION_CACHING) && !lfm.loadedInCache(fichier)) {
                dsc = null;
            }
            if (useFileWithoutSyncOnly || (dsc != null)) {
                lfm.getLogger().info("taille du cache " + table + ": " + dsc.getRowCount());
                return dsc;
            }
            // The limit is re-read from the CacheManager here, replacing the value the caller
            // passed.
            taille = cm.getCacheSize(lfm, table);
            if ((dsc == null) || (dsc.mustSynchronized(maintenant) && all)) {
                SimpleDataSet qds;
                // The fallback module, when set, is used to build the query dataset.
                if (dsCacheFindModule != null) {
                    lfm = dsCacheFindModule;
                }

                // mdal.usepool.forcachesimpledataset (default true) builds the dataset through
                // getSimpleDataSet, which adds the pool timeout and connection retries.
                boolean up = lfm.getBooleanAppliParameter("mdal.usepool.forcachesimpledataset", true);
                qds = up ? getSimpleDataSet(lfm, table, false, false): new SimpleDataSet(lfm, table, false, false);
                    
                // A partial cache fetches at most taille rows.
                if (!all) {
                    qds.setMaxRows(taille);
                }
                Dao dao;
                // With a size of 0, no query is set and the cache is built with columns only.
                if (taille != 0) {
                    dao = dsCacheFindModule.createDao();

                    // A full load selects the whole table. criteria is appended as raw SQL after
                    // "where".
                    if (all) {
                        qds.setQuery(new QueryDescriptor(lfm.getDatabase(), dao.getQuerySelect(table)+(criteria==null?"":(" where "+criteria))));
                    }else{

                    if (qd != null) {
                        qds.setQuery(qd);
                    } else {
                        if (qds.getQuery() == null) {
                            qds.setQuery(qd == null ? new QueryDescriptor(lfm.getDatabase(), dao.getQuerySelect(table)+(criteria==null?"":(" where "+criteria))) : qd);
                        }
                    }
                    lfm.getLogger().info("taille du cache " + taille);
                    }
                }
                String requete = "req cache " + qds.getQueryString(qds);
                lfm.getLogger().info(requete);

                // The query runs here only for a full load or an explicit descriptor; otherwise it
                // is not executed by this method.
                if (all || (qd != null)) {
                    lfm.getLogger().info("recuperation totale de la table pour le cache " + table + " delai de validite " + delay);
                    executeQuery(qds);
                }

                // Columns come from the query, or, when it yields none, from the module's
                // persistent columns for the table.
                if (cols == null) {
                    cols = qds.getColumnNames(qds.getColumnCount());
                    if ((cols == null) || (cols.length == 0)) {
                        Column[] colss = lfm.getPersistantColumns(ds, table);
                        if (colss != null) {
                            cols = new String[colss.length];
                            for (int i = 0; i < cols.length; i++) {
                                cols[i] = colss[i].getColumnName();
                            }
                        }
                    }
                }
                dsc = new DataSetCache(cols, qds, maintenant);
                if (taille != 0) {
                    lfm.getLogger().info("recuperation  de la table pour le cache " + table);
                    System.out.println("recuperation  de la table pour le cache " + table);
                    // Copies the rows into the new cache and stamps them. A failure here is
                    // ignored, leaving an empty cache that is still written and registered.
                    try {
                        DataSetData dsd = null;
                        dsd = DataSetData.extractDataSet(qds);
                        dsd.loadDataSet(dsc);
                        dsc.initializeEntryDate(maintenant, dsc);
                    } catch (Exception e) {
                    }
                    lfm.getLogger().info("fin recuperation  de la table pour le cache " + table);

                    // Only logs; a large cache is still accepted.
                    if (dsc.getRowCount() > 10000) {
                        lfm.getLogger().info("fin recuperation  de la table pour le cache de taille trop grande" + table);
                    }
                }
                dsc.fileName = fichier;
                dsc.setTableName(table);
                // A fresh cache starts its validity window now.
                dsc.maxValidityDate = maintenant + delay;
                dsc.minValidityDate = mvd;
                dsc.setLastSynchronizedDate(maintenant);
                if (all) {
                    dsc.setSize(-1);
                } else {
                    dsc.setSize(taille);
                }
                // The file is written before registration, so a restart can reuse it.
                dsc.flush();

                DataSetCache.add(fichier, dsc);
                // Session mode records the load so the session check above lets this module reuse
                // it.
                if (cacheOption.equalsIgnoreCase(SESSION_CACHING)) {
                    lfm.setAsLoadedInCache(fichier);
                }
            }
            // A partial cache past its window keeps its rows except those whose load time falls
            // outside it.
            if (dsc.mustSynchronized(maintenant) && (!all)) {
                dsc.deleteAllExpiratedEntries(maintenant);
            }
        } finally {
             // Unlocks only when the lock was actually taken (timeout > 0).
             if (lockCacheWait> 0) {
                 t.unlock();
             }
        }
        lfm.getLogger().info("retourne le datasetcache "+fichier+" taille "+dsc.getRowCount()+" "+dsc.getTableName());
        return dsc;
    }

    private DataSetCache duplicate(DataSetCache dsc, LocalFindModule lfm) {
        DataSetCache dc = new DataSetCache();
        dc.baseDataSet = dsc.baseDataSet;
        dc.fileName = dsc.fileName;
        dc.setTableName(dsc.getTableName());
        dc.maxValidityDate = dsc.maxValidityDate;
        dc.minValidityDate = dsc.minValidityDate;

        dc.setLastSynchronizedDate(dsc.getLastSynchronizedDate());
        return null;
    }
    /**
     * One lock per cache path, created on demand by loadCache.
     */
    private static Map<String,Lock> loaders=new HashMap<String,Lock>();

    /**
     * Deletes rows whose load time lies outside [minValidityDate, maxValidityDate] and drops their
     * keys from addedKeys. With min 1000 and max 5000, a row loaded at 800 is removed and one
     * loaded at 3000 is kept. Dataset events are turned off during the scan. Without a key column,
     * every row is deleted.
     */
    public void deleteAllExpiratedEntries(long maintenant) {
        if (!isOpen()) {
            open();
        }
        if (getRowCount() == 0) {
            return;
        }
        long tentree = 0;

        enableDataSetEvents(false);
        first();
        // Without a key column the key strings cannot be rebuilt, so everything is cleared.
        if (keyColumn == null) {
            addedKeys.removeAll(addedKeys);
            dsCacheFindModule.getLogger().info("colonne cle nulle " + this);
            deleteAllRows();
            post();
            enableDataSetEvents(true);
            return;
        }
        // The key type decides the string form removed from addedKeys, matching how keys were
        // stored.
        boolean intType = (getColumn(keyColumn).getDataType() == Variant.INT);
        boolean bgtype = (getColumn(keyColumn).getDataType() == Variant.BIGDECIMAL);
        do {
            tentree = getLong(COLUMN_TC);
            if ((tentree < minValidityDate) || tentree > maxValidityDate) {
                if (intType) {
                    addedKeys.remove("" + getInt(keyColumn));
                } else if (bgtype) {
                    addedKeys.remove("" + getBigDecimal(keyColumn));
                } else {
                    addedKeys.remove(getString(keyColumn));
                }
                deleteRow();
                post();
            }
        } while (next());
        enableDataSetEvents(true);
    }

    /**
     * True when the last sync predates the minimum valid date or the window has ended. With sync
     * at 1000 and a delay of 600000, the maximum is 601000, so at 700000 it returns true.
     */
    private boolean mustSynchronized(long maintenant) {

        return (getLastSynchronizedDate()) < minValidityDate || (maxValidityDate < maintenant);
    }

    /**
     * Retry wrapper, up to six tries with no size limit.
     */
    public static DataSetCache loadCache(LocalFindModule lfm, String ccache, String columnName, String[] cols, DataSet ds) throws Exception {
        DataSetCache dsc = null;
        int i = 0;
        while (dsc == null && i++ < maxLoadCacheAttempts) {
            dsc = loadCache(lfm, ccache, columnName, cols, ds, -1);
            if (dsc == null) {
                Thread.sleep(100);
            }
        }
        return dsc;
    }

    /**
     * Derives the file from ccache and the column name. The table is the part of ccache before
     * "___". A limit of -1 means a full load; any other limit is a partial cache of that size.
     */
    public static DataSetCache loadCache(LocalFindModule lfm, String ccache, String columnName, String[] cols, DataSet ds, int limit) throws Exception {
        String fichier = getFileName(ccache, columnName);
        lfm.getLogger().info(ccache);
        LocalFindModule.getTimer().currentTimeMillis();
        DataSetCache dsc;
        // No query is passed, so a partial load does not execute the default query itself.
        dsc = loadCache(lfm, getTableName(ccache), limit == -1, fichier, limit, cols, ds, null);
        return dsc;
    }

    /**
     * Reads a category cache straight from its file, with no lock, no validity check and no
     * CacheManager. Any IOException, including a missing file, yields an empty cache built from
     * cols and ds with creation time -1, registered under the path. Other failures close the
     * stream and are rethrown. ds must not be null, since its table name is read.
     */
    public static DataSetCache loadCache(int ccat, String columnName, String[] cols, DataSet ds) throws Exception {
        String fileName = getFileName(ccat, columnName);
        DataSetCache dsc;

        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(new FileInputStream(fileName));
            DataSetCacheObjet dsd = (DataSetCacheObjet) ois.readObject();
            ois.close();
            dsc = new DataSetCache();
            dsc.setSize(dsd.size);
            dsd.getDataSetData().loadDataSet(dsc);
            dsc.setLastSynchronizedDate(dsd.getLastSynchronizedDate());
            dsc.fileName = fileName;
            if (ds != null) {
                dsc.setDataSet(ds);
            }
            dsc.setTableName(ds.getTableName());
            dsc.initialize();
            DataSetCache.add(fileName, dsc);

            return dsc;

        } catch (IOException exp) {
            exp.printStackTrace();
            // A creation time of -1 becomes the default of both time columns.
            dsc = new DataSetCache(cols, ds, -1);
            dsc.fileName = fileName;
            DataSetCache.add(fileName, dsc);
            return dsc;
        } catch (Exception exp) {
            exp.printStackTrace();
            if (ois != null) {
                ois.close();
            }
            throw exp;
        }

    }

    /**
     * The directory is resolved only once (here or by init); later calls with another module only
     * make it if it is missing.
     */
    public static void makeDir(LocalFindModule lfm) {
        // Uses the given module's work directory only while cacheDir is unset. mkdir creates a
        // single level. Failures are printed, not thrown.
        if (cacheDir == null) {
            cacheDir = lfm.getWorkDir() + "cache" + System.getProperty("file.separator");
        }
        File f;
        try {
            f = new File(cacheDir);
            if (!f.exists()) {
                f.mkdir();
            }
            lfm.getLogger().info("cachedir " + cacheDir);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * A null table empties the whole cache directory. A named table deletes only its
     * table___databaseId file. Instances already registered in fichiers are not touched by either
     * branch.
     */
    public static void dropCache(LocalFindModule lfm, String table) throws Exception {
        lfm.getLogger().info("drop cache " + table);
        String nombase = null;
        String fichier = null;
        if (table == null) {
            File dir = new File(getCacheDir());
            File[] fichiers = dir.listFiles();
            for (int i = 0; i < fichiers.length; i++) {
                try {
                    fichiers[i].delete();
                } catch (Exception e) {
                }
            }
        }
        // Also runs after a null table, on the name built from "null".
        fichier = getFileName(table + "___" + lfm.getDatabaseId(), "");
        File f = new File(fichier);
        if (f.exists()) {
            f.delete();
        }

    }

    /**
     * Clears the directory when the marker file is older than the date in mdal.lastcreatedcache.
     * On the first run only the marker is created.
     */
    public static void dropOldCache(LocalFindModule lfm) throws Exception {
        // Skipped in web mode. Otherwise the modification time of the marker file
        // lastdropped.cache is compared with the date in mdal.lastcreatedcache.
        if(FindModuleProvider.isWebMode())return;
        String s = getCacheDir();
        FileOutputStream fos;
        File f = new File(s + "lastdropped.cache");
        lfm.getLogger().info("drop  old cache " + f.getAbsolutePath());
        boolean continuer = true;
        // First run: only the directory and marker are created, nothing is deleted.
        if (!f.exists()) {
            continuer = false;
            File dir = new File(getCacheDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                fos = new FileOutputStream(f.getAbsolutePath());
                PrintWriter pout = new PrintWriter(fos);
                pout.println("");
                pout.close();
            } catch (Exception e) {
            }
        }

        if (!continuer) {
            return;
        }
        // The marker's modification time records when the directory was last cleared.
        long l = f.lastModified();
        String nommodif = "mdal.lastcreatedcache";
        String limitDate;
        // No configured date means nothing is ever cleared.
        limitDate = lfm.getAppliParameters().getParameter(nommodif);
        if (lfm.estVide(limitDate)) {
            continuer = false;
            return;
        }

        Calendar cal;
        cal = AwtUtils.getCalendar(AwtUtils.getDbDate(limitDate.trim()));
        // Clears only when the marker is older than the configured date. Because the marker is
        // then rewritten, the next run sees a newer marker and does not clear again until the date
        // is moved later.
        if (l < cal.getTimeInMillis()) {
            continuer = true;
        } else {
            continuer = false;
        }
        if (!continuer) {
            return;
        }

        String nombase = null;
        String fichier = null;
        if (null == null) {
            // Deletes every file in the directory, including the marker.
            File dir = new File(getCacheDir());
            File[] fichiers = dir.listFiles();
            for (int i = 0; i < fichiers.length; i++) {
                try {
                    fichiers[i].delete();
                } catch (Exception e) {
                }
            }
        }
        fichier = getFileName(""
                + "___" + lfm.getDatabaseId(), "");
        if (f.exists()) {
            f.delete();
        }
        // Recreating the marker resets its modification time to now.
        try {
            fos = new FileOutputStream(f.getAbsolutePath());
            PrintWriter pout = new PrintWriter(fos);
            pout.println("");
            pout.close();
        } catch (Exception e) {
        }

    }

    /**
     * Registers a cache under its path and under its lower-cased table name. The table name must
     * be set before this call. An earlier instance for the same path is removed from the table's
     * set, so eviction does not reach a replaced copy.
     */
    public static void add(String fileName, DataSetCache dsc) {
        // Both maps change under the mesCaches lock, keeping path and table registries consistent
        // with each other.
        synchronized (mesCaches) {
        Object old = fichiers.put(fileName, dsc);
        Set<DataSetCache> mi=mesCaches.get(dsc.getTableName().toLowerCase());
        if(mi==null){mi=new HashSet();mesCaches.put(dsc.getTableName().toLowerCase(), mi);
        }
        if (old != null && old != dsc) {
            mi.remove(old);
        }
        mi.add(dsc);
        }
                
    }

    /**
     * Lower-cased table name to the instances loaded for it. updateCacheFromDatabase flushes these
     * after applying remote changes.
     */
    private static Map<String, Set<DataSetCache>> mesCaches = new HashMap<String, Set<DataSetCache>>();

    /**
     * Checks the view's current row (or, with all, every row from it to the end) against the
     * validity window. Each visited row is stamped as used now. It returns false if any load time
     * falls outside [min, max]. With min 0 and max 10000, a row loaded at 12000 gives false.
     */
    public boolean isValid(boolean all, DataSet ds) {
        // A missing view counts as invalid.
        if (ds == null) {
            return false;
        }
        if (!ds.isOpen()) {
            ds.open();
        }
        // The emptiness test is on this cache, not on ds; an empty cache reports valid.
        if (getRowCount() == 0) {
            return true;
        }
        long currentTimeMillis;
        // Uses the fallback module's timer; the module must be set.
        if (dsCacheFindModule.getTimer() == null) {
            currentTimeMillis = System.currentTimeMillis();
        } else {
            currentTimeMillis = dsCacheFindModule.getTimer().currentTimeMillis();
        }
        long maintenant = currentTimeMillis;
        // A row with no load time triggers back-filling of every row's zero stamps with the
        // cache's load time.
        if (ds.getLong(loadedTimeField) == 0) {
            int iv = ds.getRow();
            if (loadedTime == 0) {
                loadedTime = maintenant;
            }

            // initializeEntryDate walks every row, so the position is saved before and restored
            // after.
            initializeEntryDate(loadedTime, ds);
            ds.goToRow(iv);
        }
        long tentree = 0;
        boolean res = true;
        int rid = ds.getRow();
        if (all) {
            ds.enableDataSetEvents(false);
        }
        do {
            tentree = ds.getLong(COLUMN_TC);
            if ((tentree < minValidityDate) || tentree > maxValidityDate) {
                res = false;
            }
            // Updating the selection time moves the row away from the eviction end of the sort.
            ds.setLong(COLUMN_MJC, maintenant);
            ds.post();
        } while (all && ds.next());
        if (all) {
            ds.goToRow(rid);
            ds.enableDataSetEvents(true);
        }
        return res;
    }
    static String cacheOption = null;

    public static String getCacheOption() {
        return cacheOption;
    }

    /**
     * Overload with no criteria.
     */
    public static void loadDataSetFromCache(LocalFindModule lfm,
            String table, boolean all,
            com.borland.dx.dataset.DataSet pds) throws Exception {
            loadDataSetFromCache(lfm, table, all, pds, null);
    }
    /**
     * Copies a whole table cache into pds. Each of its up to six tries is itself a loadCache that
     * retries six times, so up to 36 lock attempts are made before it throws a translated error.
     */
    public static void loadDataSetFromCache(LocalFindModule lfm,
            String table, boolean all,
            com.borland.dx.dataset.DataSet pds,String criteria) throws Exception {           
        DataSetCache dsc = null;
        int i = 0;
          int maxAttemps = 6;
        while (dsc == null && i++ < maxAttemps) {
            dsc = loadCache(lfm, table, all,criteria);
            if (dsc == null) {
                Thread.sleep(100);
            }
        }

        if (dsc != null) {
            com.borland.dx.dataset.DataSetData dsd = com.borland.dx.dataset.DataSetData.extractDataSet((com.borland.dx.dataset.DataSet) dsc);
            dsd.loadDataSet(pds);
        } else {
            throw new Exception(lfm.trans("impossible recuperation cache") + " " + table);
        }
    }

    /**
     * "client___3" gives "client"; a key without "___" is returned unchanged.
     */
    static String getTableName(String keycacheentry) {
        int ind = keycacheentry.indexOf("___");
        if (ind == -1) {
            return keycacheentry;
        }
        return keycacheentry.substring(0, keycacheentry.indexOf("___"));

    }

    /**
     * Copies the cache named by key into pds. The table is the key's part before "___". A limit of
     * -1 means a full load. pds doubles as the source dataset, and the descriptor forces execution
     * of the query. pds is opened before rows are loaded into it. After six failed tries it
     * throws.
     */
    public static void loadDataSetFromCache(LocalFindModule lfm, QueryDataSet pds, QueryDescriptor qd, String key, int limit) throws Exception {
        makeDir(lfm);
        String nomtable;
        String fileName = getFileName(key, "");
        new File(fileName);

        long maintenant;
        DataSetCache dsc;

        if (key.toLowerCase().indexOf("modereglement") != -1) {
        }
        nomtable = getTableName(key);
        maintenant = LocalFindModule.getTimer() == null ? System.currentTimeMillis() : LocalFindModule.getTimer().currentTimeMillis();
        initCacheOption(lfm);
        CacheManager cm = lfm.getCacheManager();
        long delay;
        long mvd;

        delay = cm.getCacheExpirationDelay(lfm, nomtable) * 60 * 1000;
        mvd = cm.getMinimumEntryValidDate(lfm, nomtable);

        int maxAttempts = 6;
        int i = 0;
        dsc = null;
        while (dsc == null && i++ < maxAttempts) {
            dsc = loadCache(lfm, getTableName(key), limit == -1, fileName, limit, null, pds, qd);
            if (dsc == null) {
                Thread.sleep(100);
            }
        }
        DataSetData dsd;
        if (dsc != null) {
            dsd = DataSetData.extractDataSet((DataSet) dsc);
            pds.open();
            dsd.loadDataSet(pds);
        } else {
            throw new Exception(lfm.trans("impossible recuperation cache") + " " + nomtable);
        }
    }

    /**
     * Writes every registered cache to its file. flush catches its own errors, so one failing file
     * does not stop the rest.
     */
    public static void save() {
        Enumeration e = fichiers.keys();
        try {
            while (e.hasMoreElements()) {
                String s = (String) e.nextElement();
                dsCacheFindModule.getLogger().info("sauve dans cache " + s);

                DataSetCache ds = (DataSetCache) fichiers.get(s);
                ds.flush();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();

        }
    }

    /**
     * Writes every cache directly to the path it is registered under. Since writeCache throws, the
     * first failure ends the loop.
     */
    public static void lastSave() {
        Enumeration e = fichiers.keys();
        try {
            while (e.hasMoreElements()) {
                String s = (String) e.nextElement();
                ((DataSetCache) fichiers.get(s)).writeCache(s);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();

        }
    }

    /**
     * Writes this cache to its own path, printing failures. It logs through the fallback module,
     * which must be set.
     */
    public void flush() {
        try {
            dsCacheFindModule.getLogger().info("flush dans cache " + fileName);
            writeCache(fileName);
        } catch (Exception ignore) {
            ignore.printStackTrace();

        }
    }

    /**
     * Serializes the three things loadCache reads back: the extracted rows and columns, the size
     * limit and the last sync time.
     */
    private void writeCache(String file) throws Exception {
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        DataSetData dsd = DataSetData.extractDataSet((DataSet) this);

        DataSetCacheObjet dco = new DataSetCacheObjet();
        dco.setDataSetData(dsd);
        dco.size = getSize();
        dco.setLastSynchronizedDate(this.lastSynchronizedDate);
        oos.writeObject(dco);

        oos.close();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int newSize) {
        size = newSize;
    }

    public static void setCacheDir(String newCacheDir) {
        cacheDir = newCacheDir;
    }

    /**
     * Null until init, makeDir or setCacheDir has run.
     */
    public static String getCacheDir() {
        return cacheDir;
    }

    public void setDataSet(DataSet newDataSet) {
        dataSet = newDataSet;
    }

    /**
     * Lists the "utilisateur" table to check the connection. A failure of the first listing
     * propagates to the caller. A failure of the second is inspected: from its stack trace text,
     * the connection is reopened on "close()", or closed and reopened on "link failure",
     * "connection abort" or a closed database, then one more listing is tried, whose error is only
     * printed.
     */
    public void testReconnect(LocalFindModule lfm) throws Exception {
        SimpleDataSet sp = new SimpleDataSet(lfm, "utilisateur", false);
        sp.list();
        sp.first();
        sp.getDatabase().isOpen();
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(2048);
        try {
            sp.list();
        } catch (Exception exp) {
            PrintStream pw = new PrintStream(baos, true);
            exp.printStackTrace(pw);
            pw.flush();
            pw.close();
            pw = null;
            String msg = baos.toString();
            msg = new String(baos.toByteArray());
            lfm.getLogger().info("exception trouvee " + msg);
            if (!sp.getDatabase().isOpen() || msg.contains("close()")) {
                sp.getDatabase().openConnection();
            }
            try {
                boolean lf = msg.contains("link failure") || msg.contains("connection abort");
                if (lf || !sp.getDatabase().isOpen()) {
                    sp.getDatabase().closeConnection();
                    sp.getDatabase().openConnection();
                }
                sp.list();
            } catch (Exception exz) {
                exz.printStackTrace();
            }
        }
    }

    /**
     * Opens or refreshes a query with up to six attempts. Without a pool it runs in place. With a
     * pool it runs as a task bounded by mdal.cachewait.forlocate (default 5 seconds), and a
     * timeout cancels the task and tries again. If every attempt times out, the method returns
     * normally, so callers check the query state, as locate(String) does with isOpen.
     */
    private static void executeQuery(final QueryDataSet qds) throws Exception {
        
        String msg = "requete a executer " + qds.getQueryString(qds);

        dsCacheFindModule.getLogger().info(msg);
        
        int nbu = 0;
        // Attempts are counted 1 to 6; the failure on attempt 6 is rethrown.
        while (nbu++ < 6) {
            try {
                if (threadPool == null) {
                    if (qds.isOpen()) {
                        qds.refresh();
                    } else {
                        qds.executeQuery();
                    }
                } else {

                    Future<QueryDataSet> future = threadPool.submit(new java.util.concurrent.Callable<QueryDataSet>() {

                        public QueryDataSet call() {
                            try {
                                if (qds.isOpen()) {
                                    qds.refresh();
                                } else {
                                    qds.executeQuery();
                                }
                            } catch (DataSetException exp) {
                                dsCacheFindModule.getLogger().
                                        info("erreur requete " + qds.getQueryString(qds) + " "
                                        + MdalUtils.getThrowableTrace(exp));
                              exp.printStackTrace();

                                throw exp;
                            }
                            return qds;

                        }
                    });
                    try {
                        QueryDataSet set = future.get(dsCacheFindModule.getIntAppliParameter("mdal.cachewait.forlocate", 5), TimeUnit.SECONDS);
                    } catch (java.util.concurrent.TimeoutException texp) {
                        try {
                            future.cancel(true);
                            dsCacheFindModule.getLogger().info("attente suspendue pour calc");
                            continue;
                        } catch (Exception ig) {
                            ig.printStackTrace();
                        }
                    }

                }
            } catch (Throwable err) {
                // An Error is converted into a plain Exception carrying only its message.
                if (err instanceof Error) {
                    err.printStackTrace();
                    dsCacheFindModule.getLogger().
                                info("erreur requete " + qds.getQueryString(qds) + " "
                                + MdalUtils.getThrowableTrace(err));
                                  err.printStackTrace();
                    Logger.global.info("erreur cache ");
                    throw new Exception(err.getMessage());

                }
                Exception exp = (Exception) err;
                if (nbu == 6) {
                    throw exp;
                }

                // A closed connection is detected by MdalUtils or by an exception class name
                // containing MySQLNonTransientConnectionException. Any other failure is rethrown
                // at once.
                boolean bool = MdalUtils.isConnexionClosedException(exp, dsCacheFindModule);
                if (!bool) {
                    bool = bool || exp.getClass().getName().toLowerCase().contains("MySQLNonTransientConnectionException".toLowerCase());
                }
                if (bool) {

                    // Reconnects, then closes the dataset and reassigns its query so the next
                    // attempt executes it from scratch, followed by a 100 ms pause.
                    try {
                        exp.printStackTrace();
                        qds.getDatabase().closeConnection();
                        qds.getDatabase().openConnection();
                        QueryDescriptor qd = qds.getQuery();
                        qds.close();
                        qds.setQuery(qd);
                    } catch (Exception ig) {
                        ig.printStackTrace();
                    }
                    Thread.sleep(100);
                    continue;
                } else {
                    throw exp;
                }
               
            }
            // Reached only after an attempt completed without timeout or exception.
            break;

        }
    }

    /**
     * Builds a SimpleDataSet for the table, with the same six-attempt,
     * reconnect-on-closed-connection pattern as executeQuery. The pool wait defaults to 16 seconds
     * here. After six timeouts, or if cancelling the task fails, it returns null.
     */
    private static SimpleDataSet getSimpleDataSet(final LocalFindModule lfm, final String table, final boolean useCalc, final boolean setEditors) throws Exception {
        SimpleDataSet qds = null;
        String msg = "SIMple dataset a charger " + table;

        dsCacheFindModule.getLogger().info(msg);

        int nbu = 0;
        while (nbu++ < 6) {
            try {
                if (threadPool == null) {
                    return new SimpleDataSet(lfm, table, useCalc, setEditors);
                } else {

                    Future<SimpleDataSet> future = threadPool.submit(new java.util.concurrent.Callable<SimpleDataSet>() {

                        public SimpleDataSet call() {
                            SimpleDataSet sd = null;
                            try {
                                sd = new SimpleDataSet(lfm, table, useCalc, setEditors);
                            } catch (DataSetException exp) {
                                dsCacheFindModule.getLogger().
                                        info("erreur requete " + (sd != null ? sd.getQueryString(sd) : " "
                                        + MdalUtils.getThrowableTrace(exp)));
                                exp.printStackTrace();
                                throw exp;
                            }
                            return sd;
                        }
                    });
                    try {
                        // Returns as soon as construction finishes within the wait; a timeout
                        // cancels the task and the loop tries again.
                        return future.get(dsCacheFindModule.getIntAppliParameter("mdal.cachewait.forlocate", 16), TimeUnit.SECONDS);
                    } catch (java.util.concurrent.TimeoutException texp) {
                        try {
                            future.cancel(true);
                            dsCacheFindModule.getLogger().info("attente suspendue pour calc");
                        } catch (Exception ig) {
                            ig.printStackTrace();
                            return null;
                        }
                    }

                }
            } catch (Exception exp) {

                if (nbu == 6) {
                    throw exp;
                }

                boolean bool = MdalUtils.isConnexionClosedException(exp, dsCacheFindModule);
                if (!bool) {
                    bool = bool || exp.getClass().getName().toLowerCase().contains("MySQLNonTransientConnectionException".toLowerCase());
                }
                if (bool) {

                    try {
                        exp.printStackTrace();
                        lfm.getDatabase().closeConnection();
                        lfm.getDatabase().openConnection();
                        if (qds != null) {
                            QueryDescriptor qd = qds.getQuery();
                            qds.close();
                            qds.setQuery(qd);
                        }
                    } catch (Exception ig) {
                        ig.printStackTrace();
                    }
                    Thread.sleep(100);
                    continue;
                } else {
                    throw exp;
                }

            }
           
        }

        return null;
    }

    private String getLdsKey(LocalFindModule lfm) {
        return this.fileName + lfm.getSessionId();
    }

    /**
     * Sets the load time and the selection time of every row where they are still 0 to initTime,
     * and posts each row. The cursor is left on the last row.
     */
    private void initializeEntryDate(long initTime, DataSet ds) {
        long t;
        ds.first();
        do {
            // Reads loadedTimeField and writes COLUMN_TC, which hold the same column name.
            t = ds.getLong(loadedTimeField);
            if (t == 0) {
                ds.setLong(COLUMN_TC, initTime);
            }
            t = ds.getLong(COLUMN_MJC);
            if (t == 0) {
                ds.setLong(COLUMN_MJC, initTime);
            }
            ds.post();
        } while (ds.next());

    }

    /**
     * Removes one key from this cache only, never querying the database. Locking the updated-row
     * dataset serializes eviction with notifyDatabase, which locks the same object. locate
     * positions the view on the key, and that row is deleted. If the row was stale, locate has
     * already deleted it and returns null.
     */
    private void removeRow(String codElt, String tableName, String keyColumn, LocalFindModule lfm) throws Exception {
        synchronized (lfm.getUpdatedRowDataSet(true)) {
            DataSet ds = locate(codElt, lfm, keyColumn, false);
            if (ds != null) {
                ds.deleteRow();
                ds.post();
                addedKeys.remove(codElt);
            }
        }

    }

    /**
     * Standalone timing run: it loads one dataset with a date-range selection twice, measures
     * navigation to the first and last rows after each, logs the times and exits.
     */
    public static void main(String[] lo) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        SimpleDataSet sp = (SimpleDataSet) lfm.getDataSet(889002);
        sp.select(new String[]{"date_debut","date_debut"}, new String[]{">=","<"}, new String[]{"01/03/2013","01/04/2013"},true);
        long init = System.currentTimeMillis();
      
        sp.last();
        sp.first();
        sp.last();
        long duree1 = System.currentTimeMillis() - init;
        lfm.getLogger().info("temps "+duree1/1000.0);
        System.out.println("temps "+duree1/1000.0);

        sp.select(new String[]{"date_debut","date_debut"}, new String[]{">=","<"}, new String[]{"01/03/2013","01/04/2013"},true);
        init = System.currentTimeMillis();

        sp.first();
        sp.last();
        long duree2 = System.currentTimeMillis() - init;
        lfm.getLogger().info("temps "+duree2/1000.0);
        System.out.println("temps "+duree2/1000.0);
        lfm.closeSession();
        System.exit(0);

        init = System.currentTimeMillis();
              sp.select(new String[]{"date_debut","date_debut"}, new String[]{">=","<"}, new String[]{"01/03/2013","01/04/2013"},true);
        init = System.currentTimeMillis();
        sp.last();
        long duree12 = System.currentTimeMillis() - init;
             sp.select(new String[]{"date_debut","date_debut"}, new String[]{">=","<"}, new String[]{"01/03/2013","01/04/2013"},true);
        init = System.currentTimeMillis();
        sp.last();
        long duree3 = System.currentTimeMillis() - init;
   
        sp.first();
        sp.last();
        lfm.getLogger().info("temps "+duree1/1000.0+" "+
                 duree12/1000.0+" "+duree3/1000.0);
        System.out.println("temps "+duree1/1000.0+" "+
                 duree12/1000.0+" "+duree3/1000.0);
        lfm.closeSession();
        System.exit(0);
        
        
    }
}
