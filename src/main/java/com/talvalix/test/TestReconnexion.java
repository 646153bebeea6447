/*
 * Lists the "utilisateur" data set, then lists it again; if that second call throws, it reconnects
 * and retries once. The exception's stack trace is captured as text and searched. A closed
 * database or the text "close()" triggers openConnection. "link failure", "connection abort" or a
 * still-closed database triggers a close followed by a reopen before the retry.
 */
package com.talvalix.test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class TestReconnexion {

    public void testReconnect(LocalFindModule lfm) throws Exception {

        SimpleDataSet sp = new SimpleDataSet(lfm, "utilisateur", false);
        sp.list();


        sp.first();

        boolean oc = sp.getDatabase().isOpen();

        // The buffer starts at 2 KB and grows as needed for longer traces.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(2 * 1024);


        String msg;

        try {
            sp.list();
        } catch (Exception exp) {
            PrintStream pw = new PrintStream(baos, true);
            exp.printStackTrace(pw);
            pw.flush();
            pw.close();
            pw = null;

            msg = baos.toString();

            msg = new String(baos.toByteArray());

            java.util.logging.Logger.global.info("exception trouvee " + msg);
            // The first check runs before the second one, so a reopened database no longer counts
            // as closed there, and only the message texts can force the close-and-reopen.
            if (!sp.getDatabase().isOpen() || msg.contains("close()")) {
                sp.getDatabase().openConnection();
            }
            try {
                boolean lf = msg.contains("link failure") || msg.contains("connection abort");
                if (lf || !sp.getDatabase().isOpen()) {
                    sp.getDatabase().closeConnection();
                    sp.getDatabase().openConnection();
                }
                sp.list();
            } catch (Exception exz) {
                exz.printStackTrace();
            }



        }
    }

    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        TestReconnexion tr = new TestReconnexion();
        tr.testReconnect(lfm);
    }
}
