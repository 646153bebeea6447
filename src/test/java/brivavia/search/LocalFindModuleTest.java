/*
 * Checks login, sessions, metadata, parameters and the process registry of LocalFindModule against
 * one database built once for the class from the shipped SQL. Each test uses its own session id,
 * so the sessions of different tests do not clash. verify records a user for a session id and
 * closeSession ends it, as isOpenedSession shows. Rows a test inserts stay in the shared database
 * for the tests that run after it.
 */
package brivavia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.util.Traitement;

/**
 * The find module built, behind the licence, from a DataDescriptor pointed at a database
 * created from the shipped SQL.
 */
public class LocalFindModuleTest {

    /**
     * Shared by every test; set once in createDatabase, which also hands it to
     * LocalFindModule.setDd.
     */
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_corea_test");
        LocalFindModule.setDd(dd);
    }

    /**
     * The module reports as its user the one that verify recorded for this session id, as the
     * first test shows.
     */
    static LocalFindModule module(String sessionId) throws Exception {
        return new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, sessionId);
    }

    @Test
    public void verifyRefusesAWrongPasswordAndKeepsTheUserOfTheSession() throws Exception {
        try {
            LocalFindModule.verify("admin", "wrong", "corea-s1");
            fail("wrong password accepted");
        }
        catch (Exception expected) {
        }
        // A refused verify records no session for the id, so only the later successful call opens
        // it.
        assertFalse(LocalFindModule.isOpenedSession("corea-s1", "admin"));
        LocalFindModule.verify("admin", "admin", "corea-s1");
        assertTrue(LocalFindModule.isOpenedSession("corea-s1", "admin"));
        LocalFindModule lfm = module("corea-s1");
        assertEquals("admin", lfm.getUser().getUserName());
        // Code 1 is the shipped admin row, whose stored password the solo user copies in the next
        // test.
        assertEquals(1, lfm.getUser().getUserCode());
        lfm.closeSession();
        assertFalse(LocalFindModule.isOpenedSession("corea-s1", "admin"));
    }

    @Test
    public void singleSessionLoginIsRefusedUntilTheSessionIsClosed() throws Exception {
        // Copies admin's stored password so that solo logs in with "admin"; choix__session_unique
        // '1' keeps solo to one open session.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat, choix__session_unique) "
                + "select 2, 'solo', password, 'A', '1' from utilisateur where code=1");
        LocalFindModule.verify("solo", "admin", "corea-s2");
        LocalFindModule lfm = module("corea-s2");
        try {
            LocalFindModule.verify("solo", "admin", "corea-s3");
            fail("second session opened");
        }
        catch (Exception expected) {
        }
        // Closing the first session frees the login, so verify for a third session id is now
        // accepted.
        lfm.closeSession();
        LocalFindModule.verify("solo", "admin", "corea-s3");
        module("corea-s3").closeSession();
    }

    @Test
    public void categoriesTablesAndFieldsComeFromTheMetadata() throws Exception {
        LocalFindModule lfm = module("corea-cat");
        Categorie.setFindModule(lfm);
        Categorie users = lfm.getCategorie(-4);
        assertEquals("Utilisateurs", users.getLibelle());
        Table t = users.getTable();
        assertEquals("utilisateur", t.getLibelle());
        assertTrue(lfm.getDBFields("utilisateur", true).containsKey("login"));
        assertNotNull(t.getField("password"));
        Vector children = lfm.getDbChildren(1);
        assertTrue(children.contains(users) && children.contains(lfm.getCategorie(-5)));
        // Categories -4 and -5 both sit under category 1, matching what getDbChildren(1) returned.
        assertEquals(1, lfm.getDBParentCode(-4));
        assertEquals("groupe", lfm.getDBTable(-5).getLibelle());
    }

    @Test
    public void parametersAreReadFromParametreWhateverTheCaseOfTheirCode() throws Exception {
        // Mixed-case code and a leading space in the value: the lowercase lookup below still reads
        // 5.
        MdalTestDatabase.execute(dd, "insert into parametre(code, valeur) values ('Mdal.AcMin', ' 5')");
        LocalFindModule lfm = module("corea-par");
        assertEquals("5.0", lfm.getAppliParameters().getParameter("mdal.version"));
        assertFalse(lfm.getBooleanAppliParameter("mdal.usepersistantcolumns", true));
        assertTrue(lfm.getBooleanAppliParameter("mdal.absent", true));
        assertEquals(5, lfm.getIntAppliParameter("mdal.acmin", 3));
        // mdal.version holds "5.0", yet its int read gives the default 7, not 5.
        assertEquals(7, lfm.getIntAppliParameter("mdal.version", 7));
    }

    @Test
    public void processesRegisteredOnceMakeTheCategoryKnown() throws Exception {
        LocalFindModule lfm = module("corea-reg");
        // -7 is unknown until setProcesses registers an array for it, even an empty one;
        // getProcesses hands back that same instance.
        assertFalse(lfm.hasDataSet("-7"));
        Traitement[] none = new Traitement[0];
        lfm.setProcesses(none, "-7");
        assertTrue(lfm.hasDataSet("-7"));
        assertSame(none, lfm.getProcesses("-7"));
        // Each name and column pair becomes "column=:name", joined by "and"; the spacing is
        // asserted exactly.
        assertEquals(" code_groupe=:code and  code_utilisateur=:user ",
                LocalFindModule.getQueryCondition(new String[] {"code", "user"}, new String[] {"code_groupe", "code_utilisateur"}));
    }
}
