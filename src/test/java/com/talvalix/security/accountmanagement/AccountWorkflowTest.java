/*
 * Drives the account servlet listeners against one test database built once in createDatabase,
 * feeding them proxy-made requests and reading back the pages they write. login opens a session
 * through LocalFindModule.verify, and canLogin turns any refusal into false, so each test checks
 * both the page text and whether the credentials now work. query reads single values to check what
 * the listeners leave in utilisateur, usergroup and courrier. The database and the session counter
 * are static and shared by every test, so each test uses its own logins and row codes.
 */
package com.talvalix.security.accountmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The account web actions (manageAccount, secAccount, blockscreen) on a database made from the
 * shipped SQL: an account is created and activated by its SMS code or its mailed link, a wrong
 * code is refused, failed logins block it, and the unblock code got by the secret answer frees it.
 * Messages are left to the mail daemon (mdal.maildaemon), so nothing is sent.
 */
public class AccountWorkflowTest {

    /**
     * Database of the whole class, created once before any test; every helper and every module
     * opened here connects through it.
     */
    static DataDescriptor dd;
    /**
     * Makes each login's session id distinct: the first call gets "session-1", the second
     * "session-2", whichever test makes it.
     */
    static int sessions;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_accounts");
        // Inserted before any account action runs; the tests later read the codes and links back
        // from the courrier table instead of receiving them.
        MdalTestDatabase.execute(dd, "insert into parametre(code, valeur) values ('mdal.maildaemon', 'true')");
        // The administrator gives the account-creation login its rights (here every right).
        MdalTestDatabase.execute(dd, "update utilisateur set default_access_type='1' where login='newuser'");
        // Registers this database with LocalFindModule before the module for the key provider is
        // requested below.
        LocalFindModule.setDd(dd);
        // Keys of new rows come from tablesc of this database (nothing in the program sets this).
        LocalFindModule keys = brivavia.search.FindModuleProvider.getDataModule(dd, "com.talvalix.test.MainDataModule", null);
        // The same module initializes the key provider and then becomes its module, so new row
        // keys come from this database.
        brivavia.util.DistributedKeyProvider.init(keys);
        brivavia.util.DistributedKeyProvider.setFm(keys);
    }

    /**
     * Verifies the credentials under a fresh session id, then opens a module on that session; the
     * caller must close its session.
     */
    static LocalFindModule login(String user, String pw) throws Exception {
        String sid = "session-" + (++sessions);
        LocalFindModule.verify(user, pw, sid);
        return new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, sid);
    }

    static boolean canLogin(String user, String pw) throws Exception {
        try {
            // The session is closed at once so that probing a login leaves no session open.
            login(user, pw).closeSession();
            return true;
        }
        catch (Exception refused) {
            return false;
        }
    }

    /**
     * Returns the first column of the first row as text, or null when there is no row; a column
     * holding SQL NULL also gives null, so the two cases look the same. The connection is closed
     * in finally even when the query fails.
     */
    static String query(String sql) throws Exception {
        Connection con = dd.getConnection();
        try {
            ResultSet rs = con.createStatement().executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        }
        finally {
            con.close();
        }
    }

    /** A request with the given parameters and the page written for it. */
    static class Exchange {
        /**
         * Answers getParameter; a name that was not given returns null.
         */
        final Map<String, String> params = new HashMap<String, String>();
        /**
         * Attributes kept by the session proxy; each Exchange starts with an empty session.
         */
        final Map<String, Object> session = new HashMap<String, Object>();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        /**
         * Wraps body, so text from getWriter and bytes from getOutputStream end in the same buffer
         * that page decodes.
         */
        final PrintWriter writer = new PrintWriter(body, true);
        HttpServletRequest req;
        HttpServletResponse res;

        /**
         * kv alternates names and values: ("login", "pbloque") gives login=pbloque; an odd count
         * makes kv[i + 1] throw ArrayIndexOutOfBoundsException on the last name.
         */
        Exchange(String... kv) {
            for (int i = 0; i < kv.length; i += 2)
                params.put(kv[i], kv[i + 1]);
            // Session proxy: getAttribute and setAttribute go to the session map, getId is fixed,
            // and any other method returns null, which throws NullPointerException for a method
            // with a primitive return type.
            final Object ses = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {javax.servlet.http.HttpSession.class}, (p, m, a) -> {
                        if (m.getName().equals("getAttribute")) return session.get(a[0]);
                        if (m.getName().equals("setAttribute")) session.put((String) a[0], a[1]);
                        if (m.getName().equals("getId")) return "session1";
                        return null;
                    });
            // hashCode and equals are answered by identity because a proxy returning null for them
            // would throw NullPointerException on unboxing; the method is always POST.
            req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                        switch (m.getName()) {
                            case "getParameter": return params.get(a[0]);
                            case "getSession": return ses;
                            case "getMethod": return "POST";
                            case "hashCode": return System.identityHashCode(p);
                            case "equals": return p == a[0];
                            default: return null;
                        }
                    });
            // Every byte lands in body; bulk writes reach it through the inherited write methods,
            // which call write(int).
            final ServletOutputStream sos = new ServletOutputStream() {
                public void write(int b) throws IOException {
                    body.write(b);
                }
            };
            // The response only serves the stream and the writer; setters such as content type or
            // status are accepted and ignored.
            res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                        switch (m.getName()) {
                            case "getOutputStream": return sos;
                            case "getWriter": return writer;
                            case "hashCode": return System.identityHashCode(p);
                            case "equals": return p == a[0];
                            default: return null;
                        }
                    });
        }

        /**
         * Closes the writer through the output stream provider, ignoring any failure, then flushes
         * and decodes the buffer as UTF-8, so a page is returned even when closing fails.
         */
        String page() throws IOException {
            try {
                brivavia.web.DefaultServletOutputStreamProvider.getServletOutputStreamProvider().closeWriter(req, res);
            }
            catch (Exception ignored) {
            }
            writer.flush();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The servlet argument is null, so only actions that do not use it can be posted this way; the
     * Exchange is returned for its page or session.
     */
    static Exchange post(brivavia.web.ServletAdapter l, String... kv) throws Exception {
        Exchange x = new Exchange(kv);
        l.doPost(null, x.req, x.res);
        return x;
    }

    static Exchange createAccount(LocalFindModule lfm, String login, String informateur) throws Exception {
        return post(new CreateAccountServletListener(lfm), "action", "manageAccount", "subaction", "newaccount",
                "nom", "Dupont", "prenom", "Jean", "login", login, "pass1", "secret1", "pass2", "secret1",
                "email1", login + "@example.org", "tel", "699000001", "nationalite", "CMR-Cameroun",
                "quest", "Ville natale ?", "rep", "Douala", "informateur", informateur, "annee", "1980",
                "mois", "01", "jour", "02");
    }

    @Test
    public void accountIsActivatedWithItsSmsCodeAndNotWithAWrongOne() throws Exception {
        LocalFindModule lfm = login("newuser", "newpassword");
        // With informateur "2" the new account is expected in group 2, in state I, and unable to
        // log in until activated.
        String page = createAccount(lfm, "jdupont", "2").page();
        assertTrue(page, page.contains("Vos informations ont été enregistrées"));
        assertEquals("I", query("select etat from utilisateur where login='jdupont'"));
        assertEquals("2", query("select ug.code_groupe from usergroup ug join utilisateur u on u.code=ug.code_utilisateur where u.login='jdupont'"));
        String code = query("select code_deblocage from utilisateur where login='jdupont'");
        // The activation code read from utilisateur must appear in the message stored for the
        // phone number.
        assertTrue(query("select memo_message from courrier where memo_destinataire='699000001'").contains(code));
        assertTrue(!canLogin("jdupont", "secret1"));

        // A code that does not match is refused and the account stays in state I.
        page = post(new CreateAccountServletListener(lfm), "subaction", "activatecode", "login", "jdupont", "code", "00000000x").page();
        assertTrue(page, page.contains("ne sont pas justes"));
        assertEquals("I", query("select etat from utilisateur where login='jdupont'"));

        page = post(new CreateAccountServletListener(lfm), "subaction", "activatecode", "login", "jdupont", "code", code).page();
        assertTrue(page, page.contains("Compte activ"));
        assertTrue(canLogin("jdupont", "secret1"));
        lfm.closeSession();
    }

    @Test
    public void accountIsActivatedByTheMailedLinkOnlyWithItsOwnLogin() throws Exception {
        LocalFindModule lfm = login("newuser", "newpassword");
        createAccount(lfm, "mdurand", "1");
        String mail = query("select memo_message from courrier where memo_destinataire='mdurand@example.org'");
        // The token is everything after "jeton=" in the mailed message, trimmed and URL-decoded,
        // so it must be the last item of the message.
        String jeton = java.net.URLDecoder.decode(mail.substring(mail.indexOf("jeton=") + 6).trim(), "UTF-8");
        // Another account's login with this token is refused.
        String page = post(new CreateAccountServletListener(lfm), "subaction", "activatemail", "login", "jdupont", "jeton", jeton).page();
        assertTrue(page, page.contains("incorrect"));
        // The bare digest of the login is also refused, so the token is more than that digest.
        page = post(new CreateAccountServletListener(lfm), "subaction", "activatemail", "login", "mdurand", "jeton", InterGest.util.Crypteur.digest("mdurand")).page();
        assertTrue(page, page.contains("incorrect"));
        assertEquals("I", query("select etat from utilisateur where login='mdurand'"));
        page = post(new CreateAccountServletListener(lfm), "subaction", "activatemail", "login", "mdurand", "jeton", jeton).page();
        assertTrue(page, page.contains("Compte activé"));
        assertTrue(canLogin("mdurand", "secret1"));
        // Whether a second creation with the same login throws or not, only one utilisateur row
        // may remain.
        try {
            createAccount(lfm, "mdurand", "1");
        }
        catch (Exception ignored) {
        }
        assertEquals("1", query("select count(*) from utilisateur where login='mdurand'"));
        lfm.closeSession();
    }

    @Test
    public void failedLoginsBlockTheAccountUntilTheUnblockCodeIsGiven() throws Exception {
        // Active account with code 50 whose password and secret answer are stored as digests, with
        // an e_mail where the unblock code is sent.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat, choix__session_unique, memo_question_secrete, memo_reponse_secrete, code_informateur, e_mail) "
                + "values (50, 'pbloque', '" + InterGest.util.Crypteur.digest("pw") + "', 'A', '0', 'Couleur ?', '" + InterGest.util.Crypteur.digest("bleu") + "', '2', 'pb@example.org')");
        LocalFindModule lfm = login("newuser", "newpassword");
        BlockedScreenServletListener bs = new BlockedScreenServletListener(lfm);
        // The first two wrong attempts each report remaining tries; the third blocks the account.
        for (int i = 0; i < 2; i++) {
            Exchange x = new Exchange("login", "pbloque", "aapa", "k");
            bs.doGet(new javax.servlet.http.HttpServlet() {}, x.req, x.res);
            assertTrue(x.page(), x.page().toLowerCase().contains("restantes"));
        }
        Exchange x = new Exchange("login", "pbloque", "aapa", "k");
        bs.doGet(new javax.servlet.http.HttpServlet() {}, x.req, x.res);
        assertTrue(x.page(), x.page().toLowerCase().contains("bloqué"));
        assertTrue(!canLogin("pbloque", "pw"));

        SecurityAccountServletListener sec = new SecurityAccountServletListener(lfm);
        String page = post(sec, "subaction", "requestcodedeb", "request", "first", "login", "pbloque").page();
        assertTrue(page, page.contains("Couleur ?"));
        // A wrong answer shows an error and stores no unblock code.
        page = post(sec, "subaction", "requestcodedeb", "request", "second", "login", "pbloque", "reponse", "rouge").page();
        assertTrue(page, page.toLowerCase().contains("incorrecte"));
        assertEquals(null, query("select code_deblocage from utilisateur where login='pbloque'"));
        // The right answer stores a code and mails it to the account's e_mail.
        post(sec, "subaction", "requestcodedeb", "request", "second", "login", "pbloque", "reponse", "bleu");
        String code = query("select code_deblocage from utilisateur where login='pbloque'");
        assertTrue(query("select memo_message from courrier where memo_destinataire='pb@example.org'").contains(code));
        // Posting that code with the login frees the account, and the old password works again.
        page = post(sec, "subaction", "updateblockedpass", "login", "pbloque", "code", code).page();
        assertTrue(page, page.toLowerCase().contains("débloqué"));
        assertTrue(canLogin("pbloque", "pw"));
        lfm.closeSession();
    }

    @Test
    public void unblockProcessFreesTheAccountWithItsLoginAndCode() throws Exception {
        // Blocked account (state B) with a known unblock code and a delay one hour ahead: 3600000
        // ms added to the current time, stored as text.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat, choix__session_unique, code_deblocage, temps_delai) "
                + "values (52, 'pdeblo', '" + InterGest.util.Crypteur.digest("pw") + "', 'B', '0', 'c0de52', '" + (System.currentTimeMillis() + 3600000L) + "')");
        LocalFindModule lfm = login("newuser", "newpassword");
        Exchange x = new Exchange("c0", "pdeblo", "c1", "c0de52");
        DeblockAccountAdapter deb = new DeblockAccountAdapter(); // as TraitementWrapper makes a process
        deb.setFm(lfm);
        deb.init(lfm);
        // The row must go back to state A and the password must work.
        deb.doPost(new javax.servlet.http.HttpServlet() {}, x.req, x.res);
        assertEquals("A", query("select etat from utilisateur where login='pdeblo'"));
        assertTrue(canLogin("pdeblo", "pw"));
        lfm.closeSession();
    }

    @Test
    public void screenIsUnlockedOnlyByTheSessionOwner() throws Exception {
        LocalFindModule lfm = login("admin", "admin");
        BlockedScreenServletListener bs = new BlockedScreenServletListener(lfm);
        // Wrong password for the session's own login gives "false", the right one "true".
        Exchange x = new Exchange("subaction", "verify_login_pass_blocked_screen", "login", "admin", "password", "bad");
        bs.doGet(null, x.req, x.res);
        assertEquals("false", x.page().trim());
        x = new Exchange("subaction", "verify_login_pass_blocked_screen", "login", "admin", "password", "admin");
        bs.doGet(null, x.req, x.res);
        assertEquals("true", x.page().trim());
        // Valid credentials of another user give back the owner's login "admin" instead of "true".
        x = new Exchange("subaction", "verify_login_pass_blocked_screen", "login", "newuser", "password", "newpassword");
        bs.doGet(null, x.req, x.res);
        assertEquals("admin", x.page().trim());
        lfm.closeSession();
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOneAndTwoEqualNewOnes() throws Exception {
        // Active account 51 with access type 1, so it can log in and reach changePass.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat, choix__session_unique, default_access_type) "
                + "values (51, 'pchange', '" + InterGest.util.Crypteur.digest("old1") + "', 'A', '0', '1')");
        LocalFindModule lfm = login("pchange", "old1");
        SecurityAccountServletListener sec = new SecurityAccountServletListener(lfm);
        // Two different new passwords are refused first, then a wrong old password; only the third
        // request changes it.
        String page = post(sec, "subaction", "changePass", "oldpass", "old1", "newpass1", "new1", "newpass2", "new2").page();
        assertTrue(page, page.contains("ne sont pas identiques"));
        page = post(sec, "subaction", "changePass", "oldpass", "bad", "newpass1", "new1", "newpass2", "new1").page();
        assertTrue(page, page.contains("Ancien mot de passe incorrect"));
        page = post(sec, "subaction", "changePass", "oldpass", "old1", "newpass1", "new1", "newpass2", "new1").page();
        assertTrue(page, page.contains("succes"));
        // The session is closed before probing the logins, so the old password is then checked
        // against the stored change.
        lfm.closeSession();
        assertTrue(!canLogin("pchange", "old1"));
        assertTrue(canLogin("pchange", "new1"));
    }
}
