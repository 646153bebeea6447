/*
 * Each test starts a GreenMail SMTP server on a free loopback port and creates a database whose
 * mailservice row points SmtpMailer at that port. MainClass.dd is set before ReportSender.initFm,
 * so the sender's module opens on this database. sender writes a SQL script and a reports file
 * into the temporary folder and returns a ReportSender reading that file. process queues messages
 * in the courrier table, which most tests read directly. Only the first test hands them to
 * MailSender and waits for delivery.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;
import brivavia.util.SimpleDataSet;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.talvalix.mail.Fcourrier;
import com.talvalix.mail.MailSender;
import com.talvalix.mail.MailServerParam;
import com.talvalix.test.MainClass;

/**
 * The scheduled report mailer: ReportSender runs the reports of recurrentreports.txt (its
 * module opened as conf/configload.properties says) and queues each report's file as a message's
 * attachment; MailSender sends it (GreenMail on loopback).
 */
public class ReportSenderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    GreenMail mail;
    DataDescriptor dd;
    LocalFindModule lfm;

    @Before
    public void start() throws Exception {
        // Port 0 with dynamicPort lets the server take a free port, read back when the mailservice
        // row is written.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        dd = MdalTestDatabase.create("mdal_reportsender");
        MdalTestDatabase.execute(dd, "insert into mailservice(code, libelle, classname, password, type, memo_params, duree_pause, max_threads_concurrents, max_messages_concurrents)"
                + " values ('s1', 'local', 'com.talvalix.mail.SmtpMailer', '', 1, 'mail.smtp.host=127.0.0.1\\nmail.smtp.port=" + mail.getSmtp().getPort() + "', 1000, 5, 50)");
        // the descriptor the licence would give
        MainClass.dd = dd;
        lfm = (LocalFindModule) ReportSender.initFm(null).get("lfm");
        // Runs after the mailservice row is inserted, so the reload can see it.
        MailServerParam.reloadServices(lfm, lfm.createDao());
        Reporter.setReportsDir(tmp.getRoot().getAbsolutePath() + File.separator);
    }

    @After
    public void stop() {
        // One server per test, stopped even when the test fails.
        mail.stop();
    }

    /** A sender of the reports file: its global mail line (the messages left to the server), then the report line. */
    private ReportSender sender(String report) throws Exception {
        // TemporaryFolder.newFile throws if the file exists, so sender can be called only once per
        // test.
        File script = tmp.newFile("controles.sql");
        Files.write(script.toPath(), "-- id=utilisateurs\nselect login from utilisateur;\n".getBytes(StandardCharsets.UTF_8));
        File reports = tmp.newFile("recurrentreports.txt");
        // The report argument is appended to the end of the report line. It can add keys, or add
        // further report lines after "\n", as the last test does.
        Files.write(reports.toPath(), ("// rapports du jour\nemail.expeditor=rapports@127.0.0.1;email.serversending=true\n"
                + "mdal.classname=com.talvalix.reports.SimpleCoherenceControlReport;mdal.scriptfile=" + script.getAbsolutePath()
                + ";date_debut='2026/01/01';email.subject=Controles du jour;email.model=1" + report + "\n").getBytes(StandardCharsets.UTF_8));
        ReportSender s = new ReportSender(lfm);
        s.setReportsFile(reports.getAbsolutePath());
        return s;
    }

    @Test(timeout = 60000)
    public void theReportIsMailedWithItsFile() throws Exception {
        // Only the messages whose Etatcourrier is "0" are handed to MailSender.
        sender(";email.destinator=chef@127.0.0.1").process(null);
        SimpleDataSet courrier = new SimpleDataSet(lfm, "courrier", false);
        courrier.select(Fcourrier.Etatcourrier, "0");
        new MailSender(lfm).envoyerLesCourriersAffiches(courrier);
        // Waits up to 30 seconds for exactly one incoming message.
        assertTrue(mail.waitForIncomingEmail(30000, 1));
        MimeMessage m = mail.getReceivedMessages()[0];
        assertEquals("Controles du jour to chef@127.0.0.1", m.getSubject() + " to " + m.getHeader("To")[0]);
        Multipart parts = (Multipart) m.getContent();
        // The report file is taken as the last body part of the message.
        BodyPart file = parts.getBodyPart(parts.getCount() - 1);
        assertTrue(file.getFileName(), file.getFileName().startsWith("coherence_control"));
        String html = new String(file.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("utilisateurs") && html.contains("admin"));
    }

    @Test(timeout = 60000)
    public void aReportWithoutDestinationIsRefused() throws Exception {
        try {
            sender("").process(null);
            fail();
        } catch (Exception e) {
            // The message is the sender's own. The check below shows nothing was queued in
            // courrier before the refusal.
            assertEquals("preciser destinataire", e.getMessage());
        }
        assertEquals("", MdalTestDatabase.rows(dd, "select code from courrier"));
    }

    /** The report's sending delay (in days) sets how long after its send time the message may still be sent. */
    @Test(timeout = 60000)
    public void theSendingDelayGivesTheMessagesDeadline() throws Exception {
        sender(";email.destinator=chef@127.0.0.1;email.sendingdelay=2").process(null);
        // The deadline columns are compared in milliseconds. Two days are 2 × 86400000 = 172800000
        // ms, so the rounded result is 2.0.
        assertEquals("2.0;", MdalTestDatabase.rows(dd, "select round((temps_delai - temps_envoi) / 86400000) from courrier"));
    }

    /** A report that finds nothing (not notifiable) is skipped: the report after it is still queued. */
    @Test(timeout = 60000)
    public void aReportWithNothingToSendDoesNotStopTheNext() throws Exception {
        File vide = tmp.newFile("vide.sql");
        Files.write(vide.toPath(), "-- id=aucun\nselect login from utilisateur where 1=0;\n".getBytes(StandardCharsets.UTF_8));
        // The first report line gets a second mdal.scriptfile pointing at the empty script. That
        // line's report finds nothing, so the later key must be the one used.
        sender(";mdal.scriptfile=" + vide.getAbsolutePath() + ";email.destinator=personne@127.0.0.1\n"
                + "mdal.classname=com.talvalix.reports.SimpleCoherenceControlReport;mdal.scriptfile=" + new File(tmp.getRoot(), "controles.sql")
                + ";date_debut='2026/01/01';email.subject=Controles du jour;email.model=1;email.destinator=chef@127.0.0.1").process(null);
        // Only the second report's destination is queued; the skipped report left no message.
        assertEquals("chef@127.0.0.1;", MdalTestDatabase.rows(dd, "select memo_destinataire from courrier"));
    }
}
