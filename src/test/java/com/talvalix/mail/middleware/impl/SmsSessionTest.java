/*
 * Drives DefaultConsumerRegistry with command mails against a MySQL test database created once for
 * the class, checking a login, a field request, an update and a refused Vigenere login. Each
 * registry is built from the same parameters: the command pattern, the database URL, login,
 * password and driver, and the main data module class. Mails go in through submitMessage, and
 * answers come back through a MessageResponseListener, which also hands over each MessageRequest
 * so a test can read the find module stored under fm. Teardown restores the descriptor saved
 * before the tests.
 */
package com.talvalix.mail.middleware.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.test.MainDataModule;

/**
 * A user opens a session on the application by a command mail (login, password and
 * authenticator in the subject); the consumer authenticates him on the local database, opens his
 * find module and answers.
 */
public class SmsSessionTest {

    static DataDescriptor dd, previous;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Saved so that teardown can put back the descriptor the consumer replaces.
        previous = LocalFindModule.getDd();
        dd = MdalTestDatabase.create("mdal_sms_test");
    }

    @AfterClass
    public static void restore() {
        // the consumer sets these for its sessions
        Categorie.setFindModule(null);
        FindModuleProvider.setWebMode(false);
        LocalFindModule.setDd(previous);
    }

    /**
     * Every mail goes to the same recipient; only the sender and the subject vary.
     */
    private static Message mail(String from, String subject) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(new InternetAddress(from));
        m.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress("middleware@127.0.0.1"));
        m.setSubject(subject);
        m.setText("corps");
        return m;
    }

    @Test
    public void aSessionIsOpenedByCommand() throws Exception {
        Map params = new HashMap();
        // A regular expression for subjects starting with :60?; the backslash escapes the question
        // mark.
        params.put("command", "^:60\\?");
        params.put("mdalbdurl", dd.url);
        params.put("mdalbdlogin", dd.login);
        params.put("mdalbdpasswd", dd.passWord);
        params.put("mdalbddriver", dd.driver);
        params.put("mdalmaindatamodule", MainDataModule.class.getName());
        DefaultConsumerRegistry registry = DefaultConsumerRegistry.getInstance(params);
        final List<String> answers = new ArrayList<String>();
        final List<MessageRequest> requests = new ArrayList<MessageRequest>();
        // Records each response text together with its request, in the order the answers arrive.
        registry.addMessageResponseListener(new MessageResponseListener() {
            public void notifyResponse(Message m, MessageRequest mr, String response) {
                answers.add(response);
                requests.add(mr);
            }
        });
        List<Message> msgs = new ArrayList<Message>();
        // Same login twice from two senders, first with the right password, then with a wrong one.
        msgs.add(mail("admin@127.0.0.1", ":60?au=pw&lg=admin&pw=admin"));
        msgs.add(mail("intrus@127.0.0.1", ":60?au=pw&lg=admin&pw=mauvais"));
        List<Message> unfound = new ArrayList<Message>();
        // Both subjects match the command pattern, so submitMessage returns a list of two and adds
        // nothing to unfound.
        assertEquals(2, registry.submitMessage(msgs, unfound, registry).size());
        assertEquals(0, unfound.size());

        assertEquals(2, answers.size());
        assertEquals("connected", answers.get(0));
        // The accepted request carries its open find module under fm, the same object
        // FindModuleProvider keeps for that request's session id.
        LocalFindModule fm = (LocalFindModule) requests.get(0).getParameter("fm");
        assertNotNull(fm);
        assertNotNull(fm.getUser());
        assertTrue(fm == FindModuleProvider.getDataModule(requests.get(0).getSession().getId()));
        // the wrong password gets the refusal, and no module
        assertTrue(!"connected".equals(answers.get(1)));
        assertEquals(null, requests.get(1).getParameter("fm"));
        // Closes the session that the successful login opened, so the module does not outlive the
        // test.
        fm.closeSession();
    }

    /** A field request that finds rows but names no field to show ("sh") still gets an answer. */
    @Test
    public void aFieldRequestWithoutFieldsToShowIsAnswered() throws Exception {
        Map params = new HashMap();
        params.put("command", "^:60\\?");
        params.put("mdalbdurl", dd.url);
        params.put("mdalbdlogin", dd.login);
        params.put("mdalbdpasswd", dd.passWord);
        params.put("mdalbddriver", dd.driver);
        params.put("mdalmaindatamodule", MainDataModule.class.getName());
        DefaultConsumerRegistry registry = DefaultConsumerRegistry.getInstance(params);
        final List<String> answers = new ArrayList<String>();
        final List<MessageRequest> requests = new ArrayList<MessageRequest>();
        registry.addMessageResponseListener(new MessageResponseListener() {
            public void notifyResponse(Message m, MessageRequest mr, String response) {
                answers.add(response);
                requests.add(mr);
            }
        });
        List<Message> msgs = new ArrayList<Message>();
        // Login and action in one subject: ac=sh with a row id and a filter given as field,
        // operator and value separated by commas, but no list of fields to show.
        msgs.add(mail("admin@127.0.0.1", ":60?au=pw&lg=admin&pw=admin&ac=sh&rid=-4&fil=login,=,admin"));
        registry.submitMessage(msgs, new ArrayList<Message>(), registry);
        // The answers list is the message, so a wrong count shows what came back.
        assertEquals(answers.toString(), 1, answers.size());
        ((LocalFindModule) requests.get(0).getParameter("fm")).closeSession();
    }

    /** An update by command with its own separator ("|") changes each field named. */
    @Test
    public void anUpdateWithItsOwnSeparatorChangesEachField() throws Exception {
        Map params = new HashMap();
        params.put("command", "^:60\\?");
        params.put("mdalbdurl", dd.url);
        params.put("mdalbdlogin", dd.login);
        params.put("mdalbdpasswd", dd.passWord);
        params.put("mdalbddriver", dd.driver);
        params.put("mdalmaindatamodule", MainDataModule.class.getName());
        DefaultConsumerRegistry registry = DefaultConsumerRegistry.getInstance(params);
        List<Message> msgs = new ArrayList<Message>();
        // sep=| sets the separator between the name=value pairs in vals, so vals sets two fields
        // on the row with code 99.
        msgs.add(mail("admin@127.0.0.1", ":60?au=pw&lg=admin&pw=admin&ac=up&rid=-4&code=99&sep=|&vals=nom=Durand|prenom=Jean"));
        registry.submitMessage(msgs, new ArrayList<Message>(), registry);
        // The update lands in the utilisateur table, read back here for both fields.
        assertEquals("Durand Jean;", MdalTestDatabase.rows(dd, "select nom, prenom from utilisateur where code = 99"));
    }

    /** Without a request there is no challenge: the Vigenere authenticator refuses with that reason. */
    @Test
    public void aVigenereLoginWithoutRequestIsRefusedForWantOfChallenge() throws Exception {
        // Built straight from the descriptor and the data module class, with no request to supply
        // a challenge.
        VigenerePasswordAuthenticator vp = new VigenerePasswordAuthenticator(dd, MainDataModule.class.getName());
        try {
            vp.authenticate("admin", "admin");
            fail("accepted without challenge");
        } catch (Exception e) {
            assertEquals("No challenge", e.getMessage());
        }
        // A refused login leaves no find module behind.
        assertEquals(null, vp.getFindModule());
    }
}
