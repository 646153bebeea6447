package brivavia.search;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;

import org.junit.Test;

import brivavia.util.DataSetCache;

import InterGest.util.DataDescriptor;

/**
 * Captions of keys read through CaptionFinder, kept in its cache until a change of the row
 * is notified, here or by another post through the database.
 */
public class CaptionFinderTest {

    @Test
    public void captionsAreCachedUntilTheRowChangeIsNotified() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_captions");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values (20, 'Comptables', '20', '321')");
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "captions");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "captions");
        try {
            CaptionFinder cf = new CaptionFinder("groupe", "code", "libelle", lfm);
            assertEquals("Administrateurs", cf.getCaption(1));
            assertEquals("Comptables", cf.getCaption("20"));
            MdalTestDatabase.execute(dd, "update groupe set libelle='Admins' where code=1");
            // Still the cached caption until the change is notified.
            assertEquals("Administrateurs", cf.getCaption(1));
            CaptionFinder.notifyUpdate("1", "groupe", lfm);
            assertEquals("Admins", cf.getCaption(1));
            // An unknown key has an empty caption.
            assertEquals("", cf.getCaption(3));
            // A change another post recorded reaches the cache at the next refresh pass; this
            // post's own recorded changes are not replayed.
            MdalTestDatabase.execute(dd, "update groupe set libelle='Comptabilite' where code=20");
            assertEquals("Comptables", cf.getCaption("20"));
            MdalTestDatabase.execute(dd, "insert into mdalupdatedrow(code_element, tablename, type_modification,"
                    + " temps_modification, host_cache) values ('20', 'groupe', 'u', " + System.currentTimeMillis() + ", '1')");
            DataSetCache.notifyDatabase("1", "groupe", "code", "u", lfm);
            MdalTestDatabase.execute(dd, "update groupe set libelle='Direction' where code=1");
            DataSetCache.updateCacheFromDatabase(lfm, System.currentTimeMillis() - 60000);
            assertEquals("Comptabilite", cf.getCaption("20"));
            assertEquals("Admins", cf.getCaption(1));
        } finally {
            lfm.closeSession();
        }
    }

    @Test
    public void aCaptionIsReadAgainAfterTheConnectionWasLost() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_captions_lost");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values (20, 'Comptables', '20', '321')");
        LocalFindModule.setDd(dd);
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "captions");
        try {
            CaptionFinder cf = new CaptionFinder("groupe", "code", "libelle", lfm);
            // lost before the first lookup, whose cache reading meets it first
            kill(dd, lfm);
            assertEquals("Administrateurs", cf.getCaption(1));
            // lost between two lookups, met by the caption query itself
            kill(dd, lfm);
            assertEquals("Comptables", cf.getCaption("20"));
        } finally {
            lfm.closeSession();
        }
    }

    static void kill(DataDescriptor dd, LocalFindModule lfm) throws Exception {
        ResultSet rs = lfm.getDatabase().getJdbcConnection().createStatement().executeQuery("select connection_id()");
        rs.next();
        MdalTestDatabase.execute(dd, "kill " + rs.getLong(1));
    }
}
