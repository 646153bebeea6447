/*
 * Fills table courrier with three waiting mails, registers one mail service through table
 * mailservice and reloadServices, has MailSender send the selected rows, then polls the states and
 * lock count until they match. The SMTP cases read what GreenMail received; the HTTP case reads
 * what a small HttpServer got as multipart forms. Further cases mark one mail's account absent or
 * one mail already sent.
 */
package com.talvalix.mail;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.SimpleDataSet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The mail sender sends the queued messages (table courrier, state 0) through the SMTP
 * service of table mailservice (GreenMail on loopback) and marks each one sent (11), or refused
 * (01) when its address is malformed; the lock rows of mailinsending are gone afterwards.
 */
public class MailSenderTest {

    /**
     * Receives the SMTP mails; a new one is started before and stopped after each test.
     */
    GreenMail mail;
    DataDescriptor dd;

    @Before
    public void start() throws Exception {
        // Port 0 with dynamicPort takes a free port on loopback, read back with
        // getSmtp().getPort() when the service is set up.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        dd = MdalTestDatabase.create("mdal_mailsender");
        String cols = "insert into courrier(code, objet, expediteur, memo_destinataire, memo_cc, memo_message, temps_envoi, temps_delai, code_libelle_etatcourrier_etatcourrier) values ";
        MdalTestDatabase.execute(dd, cols + "(1, 'Facture 1', 'compta@127.0.0.1', 'client1@127.0.0.1', 'copie@127.0.0.1', 'Votre facture', 0, 0, '0')");
        MdalTestDatabase.execute(dd, cols + "(2, 'Facture 2', 'compta@127.0.0.1', 'client2@127.0.0.1', null, 'Votre autre facture', 0, 0, '0')");
        // Mail 3's address holds two @ signs, which makes it the one refused with state 01.
        MdalTestDatabase.execute(dd, cols + "(3, 'Adresse fausse', 'compta@127.0.0.1', 'client3@@127.0.0.1', null, 'jamais envoye', 0, 0, '0')");
    }

    /** The one mail service of the run: its mailer class and its settings. */
    private void service(String classname, String params) throws Exception {
        MdalTestDatabase.execute(dd, "insert into mailservice(code, libelle, classname, password, type, memo_params, duree_pause, max_threads_concurrents, max_messages_concurrents)"
                + " values ('s1', 'local', '" + classname + "', '', 1, '" + params + "', 1000, 5, 50)");
        // reloadServices reads table mailservice again, so the row just inserted is the service
        // the sender uses.
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "services");
        MailServerParam.reloadServices(lfm, lfm.createDao());
    }

    @After
    public void stop() {
        mail.stop();
    }

    /**
     * Gives each mail's code and state in code order, then the count of rows in mailinsending,
     * e.g. 1=11 2=11 3=01 locks=0.
     */
    private String states() throws Exception {
        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("select code, code_libelle_etatcourrier_etatcourrier from courrier order by code");
        StringBuilder b = new StringBuilder();
        while (rs.next())
            b.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
        rs = st.executeQuery("select count(*) from mailinsending");
        rs.next();
        b.append("locks=").append(rs.getInt(1));
        con.close();
        return b.toString().trim();
    }

    /** What MailSender.main does, on all the rows waiting (state 0). */
    private void sendAll() throws Exception {
        sendAll("1=11 2=11 3=01 locks=0");
    }

    /** The same on the rows in the states given (none: the waiting ones). */
    private void sendAll(String expected, String... states) throws Exception {
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "mailsender");
        MailSender s = new MailSender(lfm);
        SimpleDataSet courrier = new SimpleDataSet(lfm, "courrier", false);
        courrier.select(Fcourrier.Etatcourrier, states.length == 0 ? new String[] {"0"} : states);
        s.envoyerLesCourriersAffiches(courrier);
        // The states are re-read every 100 ms, up to 200 times, about 20 seconds, until they
        // match; the last read is asserted so a failure shows what differs.
        for (int i = 0; i < 200 && !expected.equals(states()); i++)
            Thread.sleep(100);
        assertEquals(expected, states());
    }

    @Test(timeout = 60000)
    public void sendsTheQueuedMails() throws Exception {
        service("com.talvalix.mail.SmtpMailer", "mail.smtp.host=127.0.0.1\\nmail.smtp.port=" + mail.getSmtp().getPort());
        sendAll();
        // GreenMail keeps one message per recipient, so mail 1 with its To and Cc arrives twice,
        // both copies carrying the Cc header.
        MimeMessage[] got = mail.getReceivedMessages();
        // client1, its copy, client2
        assertEquals(3, got.length);
        String[] subjects = new String[got.length];
        for (int i = 0; i < got.length; i++)
            subjects[i] = got[i].getSubject() + ": " + String.valueOf(got[i].getContent()).trim() + " to " + got[i].getHeader("To")[0]
                    + (got[i].getHeader("Cc") == null ? "" : " cc " + got[i].getHeader("Cc")[0]);
        // Sorted because the mails may arrive in any order.
        Arrays.sort(subjects);
        assertEquals("[Facture 1: Votre facture to client1@127.0.0.1 cc copie@127.0.0.1, Facture 1: Votre facture to client1@127.0.0.1 cc copie@127.0.0.1,"
                + " Facture 2: Votre autre facture to client2@127.0.0.1]", Arrays.toString(subjects));
    }

    @Test(timeout = 60000)
    public void anHttpServicePostsThemToItsGateway() throws Exception {
        // HttpMailer: each message is posted (multipart form) to the mailing gateway's url
        final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 takes a free port; the handler answers each post with 200 ok.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's threads, hence the synchronized list it adds to.
        gateway.createContext("/mailing/envoi.php", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
                // txtTo is read as it stands, while txtobject and msgbody are URL-decoded before
                // the entry is built.
                posted.add(field(body, "txtTo") + " " + URLDecoder.decode(field(body, "txtobject"), "UTF-8") + ": "
                        + URLDecoder.decode(field(body, "msgbody"), "UTF-8").trim());
                byte[] ok = "ok".getBytes("UTF-8");
                ex.sendResponseHeaders(200, ok.length);
                ex.getResponseBody().write(ok);
                ex.close();
            }
        });
        gateway.start();
        try {
            service("com.talvalix.mail.HttpMailer", "mail.http.baseurlattach=http://127.0.0.1:" + gateway.getAddress().getPort() + "/mailing/envoi.php");
            sendAll();
        } finally {
            // Stopped in finally with no delay, even when sending fails.
            gateway.stop(0);
        }
        Collections.sort(posted);
        // Only mails 1 and 2 reach the gateway, mail 3 being refused, and nothing goes through
        // SMTP.
        assertEquals("[client1@127.0.0.1 Facture 1: Votre facture, client2@127.0.0.1 Facture 2: Votre autre facture]", posted.toString());
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test(timeout = 60000)
    public void aMailOfAnAccountThatDoesNotExistIsRefused() throws Exception {
        // InexistantAccountException: reason 40, final state 02
        MdalTestDatabase.execute(dd, "update courrier set compte_message_ = 'absent' where code = 2");
        service("com.talvalix.mail.SmtpMailer", "mail.smtp.host=127.0.0.1\\nmail.smtp.port=" + mail.getSmtp().getPort());
        sendAll("1=11 2=02 3=01 locks=0");
    }

    @Test(timeout = 60000)
    public void aMailAlreadySentAmongTheShownOnesIsPassedOver() throws Exception {
        // the shown mails start with one already sent (11): the waiting ones after it are sent
        MdalTestDatabase.execute(dd, "update courrier set code_libelle_etatcourrier_etatcourrier = '11' where code = 1");
        service("com.talvalix.mail.SmtpMailer", "mail.smtp.host=127.0.0.1\\nmail.smtp.port=" + mail.getSmtp().getPort());
        // Both states are selected; mail 1, already at 11, is passed over and the only message
        // received is mail 2's, as mail 3 is refused.
        sendAll("1=11 2=11 3=01 locks=0", "11", "0");
        assertEquals(1, mail.getReceivedMessages().length);
    }

    /** The value of a field of a multipart form. */
    static String field(String body, String name) {
        int i = body.indexOf("name=\"" + name + "\"");
        int start = body.indexOf("\r\n\r\n", i) + 4;
        return body.substring(start, body.indexOf("\r\n", start));
    }
}
