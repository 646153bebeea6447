/*
 * Checks that POP3MailMessageStore reads messages from a GreenMail POP3 server, started once for
 * the class on a loopback port that GreenMail picks. It does this both through a middleware daemon
 * that loads the store from an active-stores line and by using the store directly. Setup saves
 * LocalFindModule's data descriptor, and teardown puts it back and turns web mode off. Each test
 * reads its own mailbox, so one test's message never shows up in the other's poll.
 */
package com.talvalix.mail.middleware.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The middleware daemon reads a POP3 box (GreenMail on loopback) through the POP3 message store,
 * on the server and port its properties file names.
 */
public class POP3MailMessageStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // one server for the class: the store's mail session is the process's default one
    static GreenMail mail;
    /**
     * user serves the daemon test, other the direct store test.
     */
    static GreenMailUser user, other;
    static InterGest.util.DataDescriptor dd;

    @BeforeClass
    public static void start() {
        dd = LocalFindModule.getDd();
        // Port 0 with dynamicPort leaves the choice of a free port to GreenMail; the tests read it
        // back through getPop3().getPort().
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort());
        mail.start();
        user = mail.setUser("boite@127.0.0.1", "boite", "secret");
        other = mail.setUser("releve@127.0.0.1", "releve", "secret");
    }

    @AfterClass
    public static void stop() {
        mail.stop();
        // the SMS consumer sets these for its sessions
        FindModuleProvider.setWebMode(false);
        LocalFindModule.setDd(dd);
    }

    private static void deliver(GreenMailUser user, String subject) throws Exception {
        // This session only builds the message; deliver puts it straight into the box without
        // SMTP.
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(new InternetAddress("telephone@127.0.0.1"));
        m.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress(user.getEmail()));
        m.setSubject(subject);
        m.setText("corps");
        m.saveChanges();
        user.deliver(m);
    }

    private String properties() throws Exception {
        File f = new File(tmp.getRoot(), "pop3.properties");
        FileWriter w = new FileWriter(f);
        // The port goes under the JavaMail key mail.pop3.port, which is how the store reaches the
        // port GreenMail picked.
        w.write("server=127.0.0.1\nuser=boite\npassword=secret\nmail.pop3.port=" + mail.getPop3().getPort() + "\n");
        w.close();
        // Returned with forward slashes, the form written into the active-stores line.
        return f.getPath().replace('\\', '/');
    }

    @Test
    public void theDaemonReadsTheBoxOnThePortOfItsStore() throws Exception {
        deliver(user, ":60?ac=ms");
        File stores = tmp.newFile("activestores.txt");
        FileWriter w = new FileWriter(stores);
        // Semicolon-separated fields: a key, the protocol, the store class to load and the path of
        // its properties file.
        w.write("ac;pop3;com.talvalix.mail.middleware.impl.POP3MailMessageStore;" + properties() + "\n");
        w.close();
        List<String> answers = new ArrayList<String>();
        // The daemon from MiddlewareDaemonTest collects each answer into the list and runs once
        // over the stores file.
        MiddlewareDaemonTest.daemon(stores.getPath().replace('\\', '/'), answers).run();
        assertEquals(1, answers.size());
        // Exactly one answer, shaped as sid: followed by non-space characters, a space, then ch:
        // followed by letters a to k.
        assertTrue(answers.get(0), answers.get(0).matches("sid:\\S+ ch:[a-k]+"));
    }

    @Test
    public void aPollWhileNotConnectedConnectsFirst() throws Exception {
        deliver(other, "bonjour");
        Map params = new HashMap();
        params.put("server", "127.0.0.1");
        params.put("user", "releve");
        params.put("password", "secret");
        params.put("mail.pop3.port", "" + mail.getPop3().getPort());
        // Built directly from a map with the same keys as the properties file; no connect is
        // called before the first poll.
        POP3MailMessageStore store = new POP3MailMessageStore();
        store.init(params);
        // before the first connect, then after the link is closed
        assertEquals("bonjour", store.getNotifiableMessage().get(0).getSubject());
        store.disconnect();
        assertEquals("bonjour", store.getNotifiableMessage().get(0).getSubject());
        // Closes the link that the second poll opened.
        store.disconnect();
    }
}
