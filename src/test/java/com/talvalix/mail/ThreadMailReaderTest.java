/*
 * Delivers three mails to a GreenMail POP3 user, points a daemon ThreadMailReader at that mailbox
 * and a temporary folder, and waits until the expected files appear there. A second test calls
 * DownloadMessageProcessor directly on a multipart holding two attachments of the same name, in a
 * folder that already has a file of that name. Each test starts its own server on a free loopback
 * port and stops it afterwards.
 */
package com.talvalix.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The mail reader daemon fetches a POP3 mailbox (GreenMail on loopback) and saves the files
 * attached to its mails.
 */
public class ThreadMailReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    GreenMail mail;
    GreenMailUser user;

    @Before
    public void start() {
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort());
        mail.start();
        // The login given here, lecteur with secret, is the one the reader is set to use below.
        user = mail.setUser("lecteur@127.0.0.1", "lecteur", "secret");
    }

    @After
    public void stop() {
        mail.stop();
    }

    /**
     * Builds a mail to the POP3 user: plain text when no file names are given; otherwise a
     * multipart whose first part is text and each further part an attachment named after the file,
     * holding contenu de followed by that name.
     */
    private MimeMessage message(String subject, String... files) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(new InternetAddress("client@127.0.0.1"));
        m.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress("lecteur@127.0.0.1"));
        m.setSubject(subject);
        if (files.length == 0) {
            m.setText("pas de piece jointe");
        } else {
            MimeMultipart mp = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText("voir les pieces jointes");
            mp.addBodyPart(text);
            for (String f : files) {
                MimeBodyPart p = new MimeBodyPart();
                p.setText("contenu de " + f);
                p.setFileName(f);
                p.setDisposition(MimeBodyPart.ATTACHMENT);
                mp.addBodyPart(p);
            }
            m.setContent(mp);
        }
        m.saveChanges();
        return m;
    }

    @Test
    public void savesTheAttachmentsOfTheMailbox() throws Exception {
        // a plain text mail (no parts to read) is skipped, the attachments of the others are
        // saved; an attachment name carrying a path keeps only its name
        user.deliver(message("texte seul"));
        user.deliver(message("factures", "facture1.txt", "facture2.txt"));
        user.deliver(message("chemin", "../../evasion.txt"));
        File dir = tmp.newFolder("pj");

        ThreadMailReader reader = new ThreadMailReader(null);
        reader.mailUser = "lecteur";
        reader.mailPassword = "secret";
        reader.mailHost = "127.0.0.1";
        // The port field takes a string, so the number is turned into one.
        reader.mailPort = "" + mail.getPop3().getPort();
        reader.dipesDir = dir.getPath();
        // As a daemon, the reader's thread cannot keep the JVM alive after the test.
        reader.setDaemon(true);
        reader.start();

        File last = new File(dir, "evasion.txt");
        // Polls every 100 ms, at most 100 times (about ten seconds), for the file of the last
        // delivered mail.
        for (int i = 0; i < 100 && !last.exists(); i++) {
            Thread.sleep(100);
        }
        // Leaves time for any file written after evasion.txt before the folder is listed.
        Thread.sleep(200);
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("evasion.txt", "facture1.txt", "facture2.txt"), Arrays.asList(names));
        assertEquals("contenu de facture2.txt", new String(Files.readAllBytes(new File(dir, "facture2.txt").toPath()), "UTF-8"));
        // From the pj folder, ../../ leads to the parent of the temporary root; nothing may be
        // written there.
        assertTrue(!new File(tmp.getRoot().getParentFile(), "evasion.txt").exists());
    }

    @Test
    public void aNameAlreadyTakenGetsACounter() throws Exception {
        File dir = tmp.newFolder("pj2");
        Files.write(new File(dir, "note.txt").toPath(), "deja la".getBytes("UTF-8"));
        DownloadMessageProcessor p = new DownloadMessageProcessor();
        java.util.Hashtable params = new java.util.Hashtable();
        params.put("savedir", dir.getPath());
        p.setParams(params);
        // note.txt already exists, so the two attachments of that name must go to note1.txt and
        // note2.txt while the existing file keeps its content.
        p.processMessage((MimeMultipart) message("notes", "note.txt", "note.txt").getContent());
        assertEquals("deja la", new String(Files.readAllBytes(new File(dir, "note.txt").toPath()), "UTF-8"));
        assertTrue(new File(dir, "note1.txt").exists());
        assertTrue(new File(dir, "note2.txt").exists());
    }
}
