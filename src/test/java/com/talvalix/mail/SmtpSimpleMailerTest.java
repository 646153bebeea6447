/*
 * Starts a GreenMail SMTP server on a free loopback port for each test. The test sends one mail
 * with two attached text files to two to addresses, a cc and a bcc, and checks what the server
 * stored. A second sending with a missing file must throw MessagingException and store nothing
 * more.
 */
package com.talvalix.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The simple SMTP mailer sends a text with its attached files to each recipient (to, cc,
 * bcc) through the server and port it is given (GreenMail on loopback); a file that is not there
 * stops the sending.
 */
public class SmtpSimpleMailerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    GreenMail mail;

    @Before
    public void start() {
        // Port 0 with dynamicPort lets GreenMail pick a free port, which the test reads back
        // through getSmtp().getPort().
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
    }

    @After
    public void stop() {
        mail.stop();
    }

    @Test(timeout = 30000)
    public void sendsTheFilesToEachRecipient() throws Exception {
        File f1 = tmp.newFile("releve.txt");
        Files.write(f1.toPath(), "solde 100".getBytes("UTF-8"));
        File f2 = tmp.newFile("note.txt");
        Files.write(f2.toPath(), "a payer".getBytes("UTF-8"));
        SmtpSimpleMailer m = new SmtpSimpleMailer("127.0.0.1", "127.0.0.1", mail.getSmtp().getPort());
        m.sendJoinedFile("compta@127.0.0.1", "client@127.0.0.1; associe@127.0.0.1", "copie@127.0.0.1", "archive@127.0.0.1", "Voir les pieces", "Releve",
                new String[] {f1.getPath(), f2.getPath()});
        MimeMessage[] got = mail.getReceivedMessages();
        // GreenMail keeps one copy per recipient: two to addresses separated by a semicolon, plus
        // the cc, plus the bcc, give 4.
        assertEquals(4, got.length);
        MimeMultipart mp = (MimeMultipart) got[0].getContent();
        // The body text comes first, then one part per file: 1 + 2 = 3 parts.
        assertEquals(3, mp.getCount());
        assertEquals("Voir les pieces", String.valueOf(mp.getBodyPart(0).getContent()).trim());
        assertEquals("solde 100", String.valueOf(mp.getBodyPart(1).getContent()).trim());
        assertEquals("Releve", got[0].getSubject());
        try {
            m.sendJoinedFile("compta@127.0.0.1", "client@127.0.0.1", null, null, "x", "Absent", new String[] {new File(tmp.getRoot(), "absent.txt").getPath()});
            throw new AssertionError("sent without its file");
        } catch (MessagingException expected) {
        }
        // Still 4: the failed sending stored no copy.
        assertTrue(mail.getReceivedMessages().length == 4);
    }
}
