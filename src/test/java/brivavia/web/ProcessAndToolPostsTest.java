/*
 * Everything runs once in the class setup. A fresh database gets an SMS service aimed at a local
 * SmsGateway, a price for one route, an account with credit, and rows whose keys lie above their
 * counters. A script of named GET and POST requests is then played by WebBrowser in a temporary
 * work folder, and each request's page is saved under its name with .html. The three tests only
 * read those pages, the database tables and the requests the gateway received. The script's order
 * matters: each model post records the row opened by the GET just before it, and each closing post
 * follows the opening of the same period.
 */
package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;
import smsgateway.SmsGateway;

/**
 * The posts of the process forms (traitement: a record model, the key counter) and of the tools
 * (outil: period opening and closing, SMS) run their desktop code, through MdalServlet logged in as
 * admin (WebBrowser, in a JVM of its own in a temporary working folder).
 */
public class ProcessAndToolPostsTest {

    /**
     * Holds the work folder; JUnit deletes it after the class has run.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File work;
    static DataDescriptor dd;
    static SmsGateway gateway;

    @BeforeClass
    public static void browse() throws Exception {
        dd = MdalTestDatabase.create("mdal_webpost1_test");
        // Started before the inserts because its URL goes into the service's parameters.
        gateway = new SmsGateway(0, null);
        // an SMS service on the gateway stand-in, its price from 237 to 2376, and an account on it
        MdalTestDatabase.execute(dd, "insert into mailservice(code, libelle, classname, password, type, memo_params, duree_pause,"
                + " max_threads_concurrents, max_messages_concurrents) values ('sms1', 'passerelle', 'com.talvalix.phone.HttpGetSmsSender',"
                + " 'secret', 2, 'mail.sms.urlbase=" + gateway.getUrl() + "sms1?\\nmail.sms.passwordvar=pwd\\nmail.sms.destvar=to"
                + "\\nmail.sms.msgvar=text\\nmail.sms.successtoken=OK\\nmail.sms.propertynames=user\\nmail.sms.user=societe', 1000, 5, 50)");
        // smsnoprice's number matches no price row and is not sent, as the last test checks.
        MdalTestDatabase.execute(dd, "insert into smsprice(code_messagerie, expedition_pattern, destination_pattern, memo_prix)"
                + " values ('sms1', '237', '2376', 'l 00:00:00 23:59:59 25\\nm 00:00:00 23:59:59 25\\nw 00:00:00 23:59:59 25"
                + "\\nj 00:00:00 23:59:59 25\\nv 00:00:00 23:59:59 25\\ns 00:00:00 23:59:59 25\\nd 00:00:00 23:59:59 25')");
        // The account the posts charge, with a credit of 1000 and no debit.
        MdalTestDatabase.execute(dd, "insert into mailuseraccount(code, libelle, code_service_, credit, debit) values ('1000000041', 'societe', 'sms1', 1000, 0)");
        // rows whose keys lie above the key counters of their tables
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (500, 'Ventes', '1,500')");
        // Keys 500 and 700 are what make the readjusted counters come out as 501 and 701.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat) values (700, 'vendeur', 'x', 'A')");
        // Prepares the folder where the browser JVM runs with this database and saves its pages.
        work = WebBrowser.workFolder(tmp, dd, "");
        // Each script line is a name, a method (or SLEEP) and the form fields; the name is also
        // the file the page is saved in.
        String script = "sms POST action=outil&subaction=sms&numeroExpediteur=237699000000&destinataire=65000001&cc=65000002"
                + "&message=Livraison+demain&compte=1000000041\n"
                + "smsnoprice POST action=outil&subaction=sms&numeroExpediteur=237699000000&destinataire=336123456"
                + "&message=Rendez-vous&compte=1000000041\n"
                + "user GET action=8&cat=-4&srow=0\n"
                + "model1 POST action=traitement&codeAction=definirmodele&cat=-4&c0=Profil+admin&c1=droits%3Dtous\n"
                + "group GET action=2&cat=-5&zc_direct=1&key=500\n"
                + "model2 POST action=traitement&codeAction=definirmodele&cat=-5&c0=Groupe+type\n"
                + "counter1 POST action=traitement&codeAction=reajustercompteur&c0=groupe&c1=code\n"
                + "counter2 POST action=traitement&codeAction=reajustercompteur&c0=utilisateur&c1=code\n"
                + "badcounter POST action=traitement&codeAction=reajustercompteur&c0=groupe&c1=nosuchcolumn\n"
                + "opening GET action=outil&subaction=op&cat=-5\n"
                + "open1 POST action=outil&subaction=op&cat=-5&datedebut=01/01/2013&datefin=31/01/2013\n"
                + "open2 POST action=outil&subaction=op&cat=-4&datedebut=01/01/2013&datefin=31/01/2013\n"
                + "overlap POST action=outil&subaction=op&cat=-5&datedebut=15/01/2013&datefin=28/02/2013\n"
                + "close1 POST action=outil&subaction=ci&cat=-5&datedebut=01/01/2013&datefin=31/01/2013\n"
                + "close2 POST action=outil&subaction=ci&cat=-4&datedebut=01/01/2013&datefin=31/01/2013\n"
                + "notopen POST action=outil&subaction=ci&cat=-5&datedebut=01/03/2013&datefin=31/03/2013\n"
                + "global POST action=outil&subaction=op&cat=1&datedebut=01/01/2014&datefin=31/01/2014\n";
        // eight more SMS posts in the same session (ten in all): each answers and is sent
        for (int i = 3; i <= 10; i++)
            script += "sms" + i + " POST action=outil&subaction=sms&numeroExpediteur=237699000000&destinataire=650000" + (i < 10 ? "0" : "")
                    + i + "&message=Rappel+" + i + "&compte=1000000041\n";
        // The closing SLEEP 2000 gives messages still on their way time to reach the gateway
        // before the checks read it.
        WebBrowser.play(work, script + "sent SLEEP 2000\n");
    }

    @AfterClass
    public static void stop() {
        // Stops the gateway started in the setup.
        gateway.stop();
    }

    static String read(String name) throws IOException {
        // ISO-8859-1 maps every byte to a character, so reading a page never fails on its
        // encoding.
        return new String(Files.readAllBytes(new File(work, name).toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void theModelOfTheCurrentRowIsRecordedAndTheKeyCountersReadjusted() throws Exception {
        assertTrue(read("model1.html"), read("model1.html").contains("Traitement acheve"));
        // Columns are joined by spaces and rows end in ";". model1 recorded key 1 of the user page
        // opened at srow=0, together with its parameter; model2 recorded group 500, opened just
        // before it, with no parameter. Both were recorded by user 1.
        assertEquals("1 Profil admin utilisateur droits=tous -4 1;500 Groupe type groupe null -5 1;", MdalTestDatabase.rows(dd,
                "select code_enregistrement, designation, tablename, memo_parametres, code_categorie, code_utilisateur from modele order by code"));
        assertTrue(read("counter2.html"), read("counter2.html").contains("Traitement acheve"));
        // a key column the table lacks: said so, the counter stays
        assertTrue(read("badcounter.html"), read("badcounter.html").contains("nosuchcolumn"));
        // Each counter now stands one above its table's highest key; badcounter left groupe's
        // counter unchanged.
        assertEquals("groupe 501;utilisateur 701;", MdalTestDatabase.rows(dd,
                "select libelle, valeurcode from tablesc where libelle in ('groupe', 'utilisateur') order by libelle"));
    }

    @Test
    public void periodsAreOpenedThenClosedAndAnOverlapOrAPeriodNotOpenIsRefused() throws Exception {
        // The opening form keeps the category in a hidden field.
        assertTrue(read("opening.html"), read("opening.html").contains("<input type=\"hidden\" name=\"cat\" value=\"-5\"/>"));
        assertTrue(read("open2.html"), read("open2.html").contains("Periode ouverte"));
        // The overlapping period is refused: its page shows Ouverte, and the table below keeps a
        // single groupe period.
        assertTrue(read("overlap.html"), read("overlap.html").contains("Ouverte"));
        assertTrue(read("close2.html"), read("close2.html").contains("Periode cloturee"));
        // notopen tries to close a March period that was never opened. In the table, the January
        // groupe and utilisateur periods show statut 1 after their closing, and the global one,
        // only opened, shows 0.
        assertTrue(read("notopen.html"), read("notopen.html").contains("Erreur"));
        // category 1 (the menu's default) opens the global period "*"
        assertEquals("* 2014/01/01 2014/01/31 0;groupe 2013/01/01 2013/01/31 1;utilisateur 2013/01/01 2013/01/31 1;", MdalTestDatabase.rows(dd,
                "select tablename, date_debut, date_fin, statut from periodecloturee order by tablename"));
    }

    @Test
    public void theSmsGoesToTheRecipientAndTheCopyThroughTheGatewayAndAnUnpricedNumberIsNotSent() throws Exception {
        // One post with a recipient and a copy sends to both, and the answer lists both numbers.
        assertTrue(read("sms.html"), read("sms.html").contains("SMS transmis pour envoi : 65000001,65000002"));
        assertTrue(read("sms10.html"), read("sms10.html").contains("SMS transmis pour envoi : 65000010"));
        List<String> got = new ArrayList<String>();
        for (SmsGateway.Received r : gateway.getReceived())
            got.add(r.toString());
        java.util.Collections.sort(got);
        String sent = "";
        // Builds the eight reminder entries for 65000003 to 65000010, each number with 237 in
        // front, as in the first post.
        for (int i = 3; i <= 10; i++)
            sent += ", /sms1 {pwd=secret, user=societe, to=23765000" + (i < 10 ? "00" : "0") + i + ", text=Rappel " + i + "}";
        // Each request carries the service's password and user properties, the number with 237 in
        // front and the text; smsnoprice's number never reaches the gateway.
        assertEquals("[/sms1 {pwd=secret, user=societe, to=23765000001, text=Livraison demain},"
                + " /sms1 {pwd=secret, user=societe, to=23765000002, text=Livraison demain}" + sent + "]", got.toString());
        // courrier keeps every message, sent or not: the unpriced Rendez-vous has state 44, while
        // each sent one has 11.
        assertEquals("Livraison demain 11;Rendez-vous 44;Rappel 3 11;Rappel 4 11;Rappel 5 11;Rappel 6 11;Rappel 7 11;Rappel 8 11;"
                + "Rappel 9 11;Rappel 10 11;", MdalTestDatabase.rows(dd,
                "select memo_message, code_libelle_etatcourrier_etatcourrier from courrier order by code"));
    }
}
