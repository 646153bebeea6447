/*
 * Drives DefaultMessageReceiverDaemon for one pass over a stores file, once against a GreenMail
 * IMAP box and once against an inbox table in a test database. Each test collects every response
 * the daemon hands its listener and checks which mails were answered, flagged or marked. Other
 * tests load DefaultConsumerRegistry from a consumer file and split two mails between submitted
 * and unfound, and check that AuthenticatorManager throws on an unknown authenticator name. The
 * descriptor and web mode saved in start are put back in stop, so state held in these statics does
 * not carry over between tests.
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

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;

/**
 * The middleware daemon reads its active message stores (an IMAP box on GreenMail), hands
 * the commands to the consumers of its registry and sends their answers to its response listener.
 */
public class MiddlewareDaemonTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    GreenMail mail;
    GreenMailUser user;
    InterGest.util.DataDescriptor dd;

    @Before
    public void start() {
        // Kept so that stop can put it back after a test has changed it.
        dd = LocalFindModule.getDd();
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort());
        mail.start();
        user = mail.setUser("middleware@127.0.0.1", "middleware", "secret");
    }

    @After
    public void stop() {
        mail.stop();
        // the SMS consumer sets these for its sessions
        FindModuleProvider.setWebMode(false);
        LocalFindModule.setDd(dd);
    }

    private void deliver(String subject) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(new InternetAddress("telephone@127.0.0.1"));
        m.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress("middleware@127.0.0.1"));
        m.setSubject(subject);
        m.setText("corps");
        m.saveChanges();
        user.deliver(m);
    }

    /**
     * Writes the text to a new temporary file and returns its path with forward slashes only, the
     * form placed into the stores file lines.
     */
    private String write(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath().replace('\\', '/');
    }

    /** The daemon (one pass, commands ":60?...") on the stores file; its answers go into the list. */
    static DefaultMessageReceiverDaemon daemon(String stores, final List<String> answers) throws Exception {
        Map params = new HashMap();
        params.put("activestorepath", stores);
        params.put("work.as.daemon", "0");
        // The regex matches subjects that start with :60? (the ? escaped), such as :60?ac=ms;
        // bonjour does not match.
        params.put("command", "^:60\\?");
        DefaultMessageReceiverDaemon daemon = new DefaultMessageReceiverDaemon(params);
        // Each response string is appended to the caller's list; the message and request are
        // ignored.
        daemon.setMrl(new MessageResponseListener() {
            public void notifyResponse(Message m, MessageRequest mr, String response) {
                answers.add(response);
            }
        });
        return daemon;
    }

    @Test
    public void commandsReachTheirConsumerAndAreAnswered() throws Exception {
        deliver(":60?ac=ms");
        deliver("bonjour");
        deliver(":60?ac=ms&lg=inconnu");
        String props = write("imap.properties", "mail.store.protocol=imap\nmail.imap.port=" + mail.getImap().getPort()
                + "\nmail.smtp.host=127.0.0.1\nmail.smtp.user=middleware\nmail.smtp.password=secret\n");
        // Fields are separated by semicolons. Only the line marked ac is loaded, so the in line,
        // which names a class that does not exist, leaves one store.
        String stores = write("activestores.txt", "// etat;nom;classe;proprietes\nac;imap;com.talvalix.mail.middleware.impl.IMAPMailMessageStore;" + props + "\n"
                + "in;inactif;classe.Inexistante;\n");

        List<String> answers = new ArrayList<String>();
        DefaultMessageReceiverDaemon daemon = daemon(stores, answers);
        assertEquals(1, daemon.getStores().size());
        // run is called directly rather than start, so all processing is done when it returns.
        daemon.run();

        // the two commands got their challenge, the other mail no answer
        assertEquals(2, answers.size());
        for (String a : answers) {
            // Each answer has the form sid:<id> ch:<letters>, the letters drawn from a to k.
            assertTrue(a, a.matches("sid:\\S+ ch:[a-k]+"));
        }
        // A new IMAP session reads the flags the daemon left: the two commands answered, the plain
        // mail flagged draft.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", mail.getImap().getPort(), "middleware", "secret");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        int answered = 0, draft = 0;
        for (Message m : inbox.getMessages()) {
            if (m.isSet(Flags.Flag.ANSWERED)) answered++;
            if (m.isSet(Flags.Flag.DRAFT)) {
                draft++;
                assertEquals("bonjour", m.getSubject());
            }
        }
        store.close();
        assertEquals(2, answered);
        assertEquals(1, draft);
    }

    @Test
    public void anSmsCommandOfTheGammuInboxReachesItsConsumer() throws Exception {
        // the SMS daemon's table inbox in the application's database: one command, one other text
        InterGest.util.DataDescriptor db = brivavia.search.MdalTestDatabase.create("mdal_gammu");
        brivavia.search.MdalTestDatabase.execute(db, "insert into inbox(SenderNumber, TextDecoded, Text, UDH, RecipientID)"
                + " values ('237699000001', ':60?ac=ms', '', '', ''), ('237699000002', 'solde', '', '', '')");
        // The gammu store reads its database from this file; the password is empty.
        String props = write("messagestore.properties", "host=127.0.0.1\nport=3306\nuser=root\npassword=\ndatabase=mdal_gammu\n");
        List<String> answers = new ArrayList<String>();
        daemon(write("activestores.txt", "ac;gammu;com.talvalix.mail.middleware.impl.GammuMessageStore;" + props + "\n"), answers).run();
        assertEquals(1, answers.size());
        // The sid is the sender number of the command row.
        assertTrue(answers.get(0), answers.get(0).matches("sid:237699000001 ch:[a-k]+"));
        // taken by its consumer (class -1), the other one by none (-2)
        assertEquals("-1 true;-2 true;", brivavia.search.MdalTestDatabase.rows(db, "select Class, Processed from inbox order by ID"));
    }

    @Test
    public void registryFromAConsumerFile() throws Exception {
        // lines that are not active are skipped; the custom parameters reach the consumer
        String consumers = write("consumers.txt", "// etat;classe;parametres\n"
                + "ac;com.talvalix.mail.middleware.impl.listener.EmptyDownloadMessageListener;command=^telechargement\n"
                + "in;classe.Inexistante\n");
        Map params = new HashMap();
        params.put("activeconsumerpath", consumers);
        // With command=^telechargement, only the subject beginning with telechargement is taken.
        DefaultConsumerRegistry registry = DefaultConsumerRegistry.getInstance(params);
        assertEquals(1, registry.getConsumers().size());

        List<Message> msgs = new ArrayList<Message>();
        for (String subject : new String[] {"telechargement facture", "autre chose"}) {
            MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
            m.setFrom(new InternetAddress("client@127.0.0.1"));
            m.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress("middleware@127.0.0.1"));
            m.setSubject(subject);
            m.setText("corps");
            msgs.add(m);
        }
        List<Message> unfound = new ArrayList<Message>();
        // Taken messages are returned; the others are added to the unfound list passed in.
        List<Message> submitted = registry.submitMessage(msgs, unfound, registry);
        assertEquals(1, submitted.size());
        assertEquals("telechargement facture", submitted.get(0).getSubject());
        assertEquals(1, unfound.size());
        assertEquals("autre chose", unfound.get(0).getSubject());
    }

    @Test(expected = Exception.class)
    public void anUnknownAuthenticatorIsRefused() throws Exception {
        Map req = new HashMap();
        req.put("au", "inconnu");
        // Any exception passes the test; none would mean the unknown name au=inconnu was accepted.
        new AuthenticatorManager().authentificate(new DefaultMessageRequest(req));
    }
}
