package brivavia.search;

import com.borland.dx.sql.dataset.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Databases opened for a find module (getNewDatabase) that must be closed with it: put registers
 * one, release closes those of a module when the module closes.
 */
public class LocalFindModuleReleaser {

    /**
     * Keyed by module and guarded by the class lock: put is static synchronized, and release
     * synchronizes on the class.
     */
    private static final Map<LocalFindModule, List<Database>> databases = new HashMap<LocalFindModule, List<Database>>();

    private LocalFindModuleReleaser() {
    }

    public static synchronized void put(LocalFindModule fm, Database db) {
        List<Database> l = databases.get(fm);
        if (l == null) {
            l = new ArrayList<Database>();
            databases.put(fm, l);
        }
        // A database put twice for a module is kept once, so release closes it once.
        if (!l.contains(db)) {
            l.add(db);
        }
    }

    /**
     * Closes the connections registered for the module and forgets them; an error on one is
     * printed and the others are still closed. Returns how many were registered.
     */
    public static int release(LocalFindModule fm) {
        List<Database> l;
        synchronized (LocalFindModuleReleaser.class) {
            // The list is taken out under the lock and closed outside it, so a slow close does not
            // hold up put. A second release of the module finds nothing and returns 0.
            l = databases.remove(fm);
        }
        if (l == null) {
            return 0;
        }
        for (Database db : l) {
            try {
                db.closeConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Counts the registered databases, including those whose close failed.
        return l.size();
    }
}
