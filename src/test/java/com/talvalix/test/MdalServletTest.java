package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;
import brivavia.web.WebBrowser;

/**
 * The web start behind the licence: MdalServlet takes its database from the
 * ../maildaemonparams.txt of its working folder (here a temporary one, so the servlet runs in
 * a JVM of its own started there), serves the login page, logs the seeded user in onto the
 * menu page, logs a user outside the administrators in, and refuses a wrong password; closing
 * the sessions leaves none of their listeners behind.
 */
public class MdalServletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_start_web_test");
    }

    @Test
    public void loginPageThenLoginGivesTheMenuPageAndAWrongPasswordIsRefused() throws Exception {
        // Builds tmp/mdal/bin; the servlet reads ../maildaemonparams.txt, so the params file goes
        // into mdal, the parent of the working folder.
        File work = tmp.newFolder("mdal", "bin");
        // One key=value per line.
        String params = "url=" + dd.url + "\ndbuser=" + dd.login + "\ndbpassword=" + dd.passWord + "\ndbdriver="
                + dd.driver + "\n";
        Files.write(new File(work.getParentFile(), "maildaemonparams.txt").toPath(), params.getBytes(StandardCharsets.UTF_8));
        // configcaptcha.txt is copied from the project folder; the copy throws if it is missing
        // there.
        Files.copy(new File("configcaptcha.txt").toPath(), new File(work, "configcaptcha.txt").toPath());
        // Under surefire the test class path is in surefire.test.class.path; elsewhere the current
        // JVM's class path is used.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        File log = new File(work, "servlet.log");
        // The child JVM runs headless, with stdout and stderr merged into one log that the failure
        // messages show.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
                "-Djava.awt.headless=true", Browser.class.getName()).directory(work).redirectErrorStream(true)
                .redirectOutput(log).start();
        // After 150 seconds the child is killed so the test cannot hang.
        if (!p.waitFor(150, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("the servlet's JVM does not end\n" + read(work, "servlet.log"));
        }
        // Exit code 0 means Browser.main wrote every page without throwing.
        assertEquals(read(work, "servlet.log"), 0, p.exitValue());

        String loginPage = read(work, "login.html");
        assertTrue(loginPage, loginPage.contains("MDAL Web version | Connexion"));
        assertTrue(loginPage, loginPage.contains("name=\"password\""));

        String menuPage = read(work, "menu.html");
        assertTrue(menuPage, menuPage.contains("<b><u>User:</u></b> admin"));
        assertTrue(menuPage, menuPage.contains("Systeme")); // an administrator gets the full category menu
        assertTrue(menuPage, menuPage.contains("Utilisateurs"));

        String refused = read(work, "refused.html");
        assertTrue(refused, refused.contains("Pour vous reconnecter"));
        // The refusal page carries no "User:" header.
        assertFalse(refused, refused.contains("User:"));

        // a user outside the administrators (its groups are read): the shipped account-creation login
        // gets the account page
        String newuser = read(work, "newuser.html");
        assertTrue(newuser, newuser.contains("action=manageAccount&subaction=newaccount"));

        // closing the sessions takes every listener of theirs away
        assertEquals("", read(work, "left.html"));
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Runs in the working folder: starts the servlet, then plays a browser (WebBrowser: a session
     * cookie, the login form with its hidden token) and writes each page it gets to a file.
     */
    public static class Browser {
        /**
         * System.exit on both paths: the servlet's threads would otherwise keep this JVM alive;
         * any throwable gives exit code 1.
         */
        public static void main(String[] args) throws Exception {
            // The servlet starts threads that never end: the JVM ends here.
            try {
                MdalServlet servlet = WebBrowser.start();
                WebBrowser user = new WebBrowser();
                WebBrowser.write("login", user.request(servlet, "GET", new HashMap<String, String>()), user.headers);
                WebBrowser.write("menu", user.login(servlet, "admin", "admin"), user.headers);
                WebBrowser other = new WebBrowser();
                WebBrowser.write("refused", other.login(servlet, "admin", "wrong"), other.headers);
                WebBrowser account = new WebBrowser();
                WebBrowser.write("newuser", account.login(servlet, "newuser", "newpassword"), account.headers);
                // Iterates a copy so that closeSession can change the listeners map. A key
                // "abc-menu" names the session "abc".
                for (Object k : new java.util.ArrayList<Object>(servlet.listeners.keySet()))
                    if (k.toString().endsWith("-menu"))
                        servlet.closeSession(k.toString().substring(0, k.toString().length() - "-menu".length()));
                StringBuilder left = new StringBuilder();
                // Any key still holding a '-' is a listener left behind, so an empty file means
                // all of them went away.
                for (Object k : servlet.listeners.keySet())
                    if (k.toString().contains("-"))
                        left.append(k).append(' ');
                Files.write(new File("left.html").toPath(), left.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
            System.exit(0);
        }
    }
}
