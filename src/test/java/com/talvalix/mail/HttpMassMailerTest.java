package com.talvalix.mail;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import smsgateway.SmsGateway;

/**
 * The mass mailer (its main, with its settings file as argument) asks the mailing gateway
 * (the stand-in on loopback) to send the list in batches, reading the gateway's error list after
 * each one.
 */
public class HttpMassMailerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void sendsTheListInBatches() throws Exception {
        // Port 0 takes a free port; getUrl gives the address to use.
        SmsGateway gateway = new SmsGateway(0, null);
        File props = tmp.newFile("massmailerparams.props.txt");
        // nbmails=5 and taille=2 from debut=0 give batches at 0, 2 and 4, each asked with size 2.
        Files.write(props.toPath(), ("nbmails=5\nbaseaddress=" + gateway.getUrl() + "mailing/\ndebut=0\ntaille=2\ndelai=10\nexpediteur=info@127.0.0.1\n"
                + "subject=Nouvelles\nmailfile=abonnes.txt\nmessagefile=lettre.txt\n").getBytes("UTF-8"));
        // it writes the errors of the run into the working folder
        File e1 = new File("erreurs.txt"), e2 = new File("erreursLocales.txt");
        // Only files this run created are deleted afterwards.
        boolean had1 = e1.exists(), had2 = e2.exists();
        try {
            HttpMassMailer.main(new String[] {props.getPath()});
        } finally {
            gateway.stop();
            if (!had1)
                e1.delete();
            if (!had2)
                e2.delete();
        }
        List<String> got = new ArrayList<String>();
        for (SmsGateway.Received r : gateway.getReceived())
            got.add(r.path + (r.path.endsWith(".php") ? " " + r.params.get("debut") + "+" + r.params.get("taille") + " " + r.params.get("txtobject")
                    + " " + r.params.get("txtdestfiledist") + " " + r.params.get("txtmessagefile") : ""));
        // Each batch request is followed by a fetch of the error list.
        assertEquals("[/mailing/envoiMail2.php 0+2 Nouvelles abonnes.txt lettre.txt, /mailing/senderrorlist.txt,"
                + " /mailing/envoiMail2.php 2+2 Nouvelles abonnes.txt lettre.txt, /mailing/senderrorlist.txt,"
                + " /mailing/envoiMail2.php 4+2 Nouvelles abonnes.txt lettre.txt, /mailing/senderrorlist.txt]", got.toString());
    }

    @Test(timeout = 30000)
    public void aBatchThatFailsIsSentAgainAndTheListEnds() throws Exception {
        // the gateway refuses the first three batches (and their error lists), then answers: the
        // size shrinks to 1, not to 0, and the list goes on to its end
        SmsGateway gateway = new SmsGateway(0, null) {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                // The first 6 requests, three batches with their error lists, get 503; from the
                // seventh on, 200.
                if (getReceived().size() >= 6)
                    setAnswer(200, "OK");
                super.handle(ex);
            }
        };
        gateway.setAnswer(503, "occupe");
        File props = tmp.newFile("massmailerparams.props.txt");
        Files.write(props.toPath(), ("nbmails=2\nbaseaddress=" + gateway.getUrl() + "mailing/\ndebut=0\ntaille=1\ndelai=10\nexpediteur=info@127.0.0.1\n"
                + "subject=Nouvelles\nmailfile=abonnes.txt\nmessagefile=lettre.txt\n").getBytes("UTF-8"));
        File e1 = new File("erreurs.txt"), e2 = new File("erreursLocales.txt");
        boolean had1 = e1.exists(), had2 = e2.exists();
        try {
            HttpMassMailer.main(new String[] {props.getPath()});
        } finally {
            gateway.stop();
            if (!had1)
                e1.delete();
            if (!had2)
                e2.delete();
        }
        List<String> got = new ArrayList<String>();
        for (SmsGateway.Received r : gateway.getReceived())
            if (r.path.endsWith(".php"))
                got.add(r.params.get("debut") + "+" + r.params.get("taille"));
        // Three refusals at 0, a success at 0, then 1: the start moves only after a batch
        // succeeds.
        assertEquals("[0+1, 0+1, 0+1, 0+1, 1+1]", got.toString());
    }
}
