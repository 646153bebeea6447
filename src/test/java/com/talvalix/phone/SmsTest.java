/*
 * Each test runs an SmsGateway HTTP server and a fresh test database with one company account
 * (credit 100, debit 0). It inserts SMS services and prices, reloads the services, and sends
 * through DefaultSmsWizard, SmsDriverManager or EnvoiSmsWebcall. The checks compare the requests
 * the gateway received, the courrier rows with their state, and the credit and debit of the
 * accounts. Wizard sendings finish on other threads, so tests poll the courrier table until the
 * expected state appears or the loop ends, then assert.
 */
package com.talvalix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.talvalix.mail.DefaultSmsWizard;
import com.talvalix.mail.MailServerParam;

import smsgateway.SmsGateway;

/**
 * SMS go out through the HTTP gateways of the SMS services (the stand-in gateway on
 * loopback), priced by prefix and debited from the account.
 */
public class SmsTest {

    DataDescriptor dd;
    SmsGateway gateway;
    LocalFindModule lfm;

    /**
     * One line per day letter, each covering the whole day from 00:00:00 to 23:59:59, with PRIX
     * replaced by the price; the Java string holds backslash-n sequences, not newlines, as the SQL
     * literal text.
     */
    static final String PRICES = "l 00:00:00 23:59:59 PRIX\\nm 00:00:00 23:59:59 PRIX\\nw 00:00:00 23:59:59 PRIX\\nj 00:00:00 23:59:59 PRIX\\n"
            + "v 00:00:00 23:59:59 PRIX\\ns 00:00:00 23:59:59 PRIX\\nd 00:00:00 23:59:59 PRIX";

    @Before
    public void start() throws Exception {
        gateway = new SmsGateway(0, null);
        dd = MdalTestDatabase.create("mdal_sms");
        MdalTestDatabase.execute(dd, "insert into mailuseraccount(code, libelle, credit, debit) values ('1000000041', 'compte de la societe', 100, 0)");
    }

    @After
    public void stop() {
        gateway.stop();
        // the wizard tells its user of each sending in a message box: closed here
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w.getClass().getName().startsWith("InterGest.util.Messager"))
                w.dispose();
    }

    /** An SMS service on the stand-in gateway (path /name), its price from 237 to 2376 and its success probability. */
    private void service(String name, String classname, double price, double probability) throws Exception {
        // Every account is pointed at this service, so the last service inserted is the one set on
        // them.
        MdalTestDatabase.execute(dd, "update mailuseraccount set code_service_ = '" + name + "'");
        // memo_params makes the URL the gateway URL plus the name plus ?, so sms1 is requested at
        // /sms1. It maps the password, destination and text to pwd, to and text, adds user=societe
        // as an extra parameter, and takes the answer OK as success.
        MdalTestDatabase.execute(dd, "insert into mailservice(code, libelle, classname, password, type, memo_params, duree_pause, max_threads_concurrents, max_messages_concurrents)"
                + " values ('" + name + "', 'passerelle', '" + classname + "', 'secret', 2, 'mail.sms.urlbase=" + gateway.getUrl() + name + "?\\nmail.sms.passwordvar=pwd"
                + "\\nmail.sms.destvar=to\\nmail.sms.msgvar=text\\nmail.sms.successtoken=OK\\nmail.sms.propertynames=user\\nmail.sms.user=societe', 1000, 5, 50)");
        // A price of 0 inserts no price row, leaving the service unpriced, as sms3 below.
        if (price > 0)
            MdalTestDatabase.execute(dd, "insert into smsprice(code_messagerie, expedition_pattern, destination_pattern, memo_prix, success_probabily) values ('" + name
                    + "', '237', '2376', '" + PRICES.replace("PRIX", "" + price) + "', " + probability + ")");
    }

    /**
     * Must run after the rows are inserted, because the services are read from the database here.
     */
    private void loadServices() throws Exception {
        lfm = MdalTestDatabase.module(dd);
        MailServerParam.reloadServices(lfm, lfm.createDao());
    }

    /**
     * Joins each row's columns with spaces and ends each row with a semicolon and a space, so a
     * courrier row (Reunion demain, 11) reads Reunion demain 11; .
     */
    private String query(String sql) throws Exception {
        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery(sql);
        StringBuilder b = new StringBuilder();
        while (rs.next())
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                b.append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? "; " : " ");
        con.close();
        return b.toString();
    }

    private List<String> messages() {
        List<String> l = new ArrayList<String>();
        // Each request the gateway received, as its path followed by its parameters.
        for (SmsGateway.Received r : gateway.getReceived())
            l.add(r.path + " " + r.params);
        return l;
    }

    @Test(timeout = 60000)
    public void theSmsWizardSendsThroughTheGatewayAndDebitsTheAccount() throws Exception {
        service("sms1", HttpGetSmsSender.class.getName(), 25, 1);
        // the account of the messages sent without one
        MdalTestDatabase.execute(dd, "insert into mailuseraccount(code, libelle, credit, debit) values ('_def_', 'compte commun', 100, 0)");
        loadServices();
        DefaultSmsWizard wizard = new DefaultSmsWizard(lfm);
        long now = System.currentTimeMillis();
        // what SmsDriverManager.main does: two numbers without country code (237 is added)
        wizard.sendMessage("", "237699000000", "65000001,65000002", "Reunion demain", "", "info", now - 10, now + 3600000, 100000, "1000000041", false);
        // a number without a price for this service (44)
        wizard.sendMessage("", "237699000000", "336123456", "Rendez-vous", "", "info", now - 10, now + 3600000, 100000, "1000000041", false);
        String expected = "Reunion demain 11; Rendez-vous 44; ";
        // Polls every 100 ms up to 200 times (about 20 seconds) until the rows match, then asserts
        // once more to report any difference.
        for (int i = 0; i < 200 && !expected.equals(query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier order by code")); i++)
            Thread.sleep(100);
        assertEquals(expected, query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier order by code"));
        assertEquals("[/sms1 {pwd=secret, user=societe, to=23765000001, text=Reunion demain}, /sms1 {pwd=secret, user=societe, to=23765000002, text=Reunion demain}]",
                messages().toString());
        // The company account sorts first: two SMS at 25 make a debit of 50, and the Rendez-vous
        // mail, which has no price, debits nothing.
        assertEquals("100 50; 100 0; ", query("select cast(credit as int), cast(debit as int) from mailuseraccount order by code"));
        // the sending told to the user is traced in the session events (category -8, typed dataset from the shipped memo)
        for (int i = 0; i < 100 && query("select memo_description from sessionevent").isEmpty(); i++)
            Thread.sleep(100);
        assertTrue(query("select memo_description from sessionevent").startsWith("Envoyer sms info;"));
        // a message without an account is debited from the common account
        wizard.sendMessage("", "237699000000", "65000003", "Sans compte", "", "info", now - 10, now + 3600000, 100000, "", false);
        expected += "Sans compte 11; ";
        for (int i = 0; i < 200 && !expected.equals(query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier order by code")); i++)
            Thread.sleep(100);
        assertEquals(expected, query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier order by code"));
        assertEquals("/sms1 {pwd=secret, user=societe, to=23765000003, text=Sans compte}", messages().get(2));
        // The company account stays at 50; the common account _def_ takes this one SMS at 25.
        assertEquals("100 50; 100 25; ", query("select cast(credit as int), cast(debit as int) from mailuseraccount order by code"));
    }

    @Test(timeout = 60000)
    public void aCreditTooLowEndsTheMessageIn42() throws Exception {
        service("sms1", HttpGetSmsSender.class.getName(), 25, 1);
        // 90 + 25 = 115 exceeds the credit of 100, so the message ends in state 42.
        MdalTestDatabase.execute(dd, "update mailuseraccount set debit = 90");
        loadServices();
        long now = System.currentTimeMillis();
        new DefaultSmsWizard(lfm).sendMessage("", "237699000000", "65000001", "Trop cher", "", "info", now - 10, now + 3600000, 100000, "1000000041", false);
        String expected = "Trop cher 42; ";
        for (int i = 0; i < 200 && !expected.equals(query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier")); i++)
            Thread.sleep(100);
        assertEquals(expected, query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier"));
        // Nothing reached the gateway.
        assertEquals(0, messages().size());
    }

    @Test(timeout = 60000)
    public void theDriverManagerTakesTheCheapestService() throws Exception {
        // 10 at probability 0.5 costs 20, against 15 for sure; a service without a price is left out
        service("sms1", HttpGetSmsSender.class.getName(), 10, 0.5);
        service("sms2", HttpGetSmsSender.class.getName(), 15, 1);
        service("sms3", HttpGetSmsSender.class.getName(), 0, 1);
        // the account of the messages sent without one
        MdalTestDatabase.execute(dd, "insert into mailuseraccount(code, libelle, credit, debit) values ('_def_', 'compte commun', 100, 0)");
        loadServices();
        SmsDriverManager manager = new SmsDriverManager();
        Properties p = new Properties();
        // The manager finds the module through the mail.fm property passed to init.
        p.put("mail.fm", lfm);
        manager.setMailServerParam(new MailServerParam());
        manager.init(p);
        // the price is looked up from the sender (237) to the destination (2376)
        assertEquals(2, manager.sendSms("237799000000", "23765000001 23765000002", "Bonjour"));
        assertEquals(15.0, manager.getUnitPrice("237799000000", "23765000001"), 0);
        assertEquals("[/sms2 {pwd=secret, user=societe, to=23765000001, text=Bonjour}, /sms2 {pwd=secret, user=societe, to=23765000002, text=Bonjour}]",
                messages().toString());
    }

    @Test(timeout = 60000)
    public void aCreditThatCoversThePriceSendsTheMessage() throws Exception {
        service("sms1", HttpGetSmsSender.class.getName(), 25, 1);
        // 60 + 25 = 85 stays within the credit of 100, so the debit becomes 85.
        MdalTestDatabase.execute(dd, "update mailuseraccount set debit = 60");
        loadServices();
        long now = System.currentTimeMillis();
        new DefaultSmsWizard(lfm).sendMessage("", "237699000000", "65000001", "Juste assez", "", "info", now - 10, now + 3600000, 100000, "1000000041", false);
        String expected = "Juste assez 11; ";
        for (int i = 0; i < 200 && !expected.equals(query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier")); i++)
            Thread.sleep(100);
        assertEquals(expected, query("select memo_message, code_libelle_etatcourrier_etatcourrier from courrier"));
        assertEquals("100 85; ", query("select cast(credit as int), cast(debit as int) from mailuseraccount"));
    }

    @Test(timeout = 60000)
    public void aSendingTheGatewayRefusesIsNotDebited() throws Exception {
        service("sms1", HttpGetSmsSender.class.getName(), 25, 1);
        // Answering ECHEC instead of the success token OK makes the gateway report a failure.
        gateway.setAnswer(200, "ECHEC");
        loadServices();
        long now = System.currentTimeMillis();
        new DefaultSmsWizard(lfm).sendMessage("", "237699000000", "65000001", "Refuse", "", "info", now - 10, now + 3600000, 100000, "1000000041", false);
        // Waits until the state is no longer empty, null, 0 or 90.
        for (int i = 0; i < 200 && query("select code_libelle_etatcourrier_etatcourrier from courrier").matches("(0|90|null)?(; )?"); i++)
            Thread.sleep(100);
        assertEquals(1, messages().size());
        // The gateway got the request, yet the debit stays 0.
        assertEquals("100 0; ", query("select cast(credit as int), cast(debit as int) from mailuseraccount"));
    }

    @Test(timeout = 60000)
    public void theDriverManagerLeavesOutANumberNoServicePrices() throws Exception {
        service("sms1", HttpGetSmsSender.class.getName(), 10, 1);
        MdalTestDatabase.execute(dd, "insert into mailuseraccount(code, libelle, credit, debit) values ('_def_', 'compte commun', 100, 0)");
        loadServices();
        SmsDriverManager manager = new SmsDriverManager();
        Properties p = new Properties();
        p.put("mail.fm", lfm);
        manager.setMailServerParam(new MailServerParam());
        manager.init(p);
        // 33612345678 does not match the 2376 destination pattern of the sms1 price row, so only
        // one number is sent.
        assertEquals(1, manager.sendSms("237799000000", "23765000001 33612345678", "Bonjour"));
        assertEquals("[/sms1 {pwd=secret, user=societe, to=23765000001, text=Bonjour}]", messages().toString());
    }

    @Test(timeout = 30000)
    public void envoiSmsWebcallLogsInThenSends() throws Exception {
        // The property points EnvoiSmsWebcall at the local gateway; it is cleared in finally so
        // later tests do not see it.
        System.setProperty("mdal.sms.webcall.url", gateway.getUrl());
        try {
            EnvoiSmsWebcall.main(new String[0]);
            assertEquals("[/myaccount/index.php {part=tplogin, user=utilisateur_exemple, pass=motdepasse_exemple},"
                    + " /myaccount/websms2.php {panel=true, action=send, Countrycode1=, bnrphonenumber=23700000000, message=test envoi sms par programme}]",
                    messages().toString());
            // the gateway refuses the login: no SMS is sent
            gateway.setAnswer(404, "introuvable");
            new EnvoiSmsWebcall("moi", "faux", "non", "23700000001").go();
            // The refused login is the third request received, and no send follows it.
            assertEquals(3, messages().size());
        } finally {
            System.clearProperty("mdal.sms.webcall.url");
        }
    }
}
