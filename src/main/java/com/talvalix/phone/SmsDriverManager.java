/*
 * Routes each SMS to the cheapest configured SMS service instead of sending it itself. For every
 * destination, selectLowestPriceSender loads the shared MailServerParam service registry on first
 * use and scans it. It skips non-SMS entries and any entry naming this class, then ranks each
 * remaining Mailer by unit price divided by success probability. Multi-destination sends group
 * destinations by their chosen Mailer, send one batch per Mailer and add up the returned counts; a
 * destination with no usable service is dropped without error. getReader opens a text source by
 * trying the work directory, then the class path, then the name as a URL.
 */
package com.talvalix.phone;

import com.talvalix.mail.BreakMailerException;
import com.talvalix.mail.DefaultSmsWizard;
import com.talvalix.mail.MailServerParam;
import com.talvalix.mail.Mailer;
import com.talvalix.mail.RaisonEchecEnvoi;
import com.talvalix.test.MainClass;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.mail.MessagingException;

import brivavia.search.LocalFindModule;

public class SmsDriverManager extends SmsSenderAdapter {
    public int sendSms(String from, String to, String msg) throws Exception {
        // The default StringTokenizer delimiters are whitespace only, so "a b" gives two
        // destinations while "a,b" stays a single token and goes down the one-destination path.
        StringTokenizer st = new StringTokenizer(to);
        if (st.countTokens() > 1) {
            String[] tos = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens())
                tos[i++] = st.nextToken();
            return sendSms(from, tos, msg);
        } else
            return sendSmsToOneDestination(from, to, msg);
    }

    static Mailer globalSender;

    public int sendSms(String from, String[] to, String msg) throws Exception {
        // Keys are the Mailer objects returned for each destination, so two destinations share one
        // batch only when those objects are equal as Hashtable keys.
        Hashtable hsenders = new Hashtable();
        for (int i = 0; i < to.length; i++) {
            Mailer smsd = selectLowestPriceSender(from, to[i]);
            // A destination with no priced SMS service is skipped here and adds nothing to the
            // total returned below.
            if (smsd == null)
                continue;
            ArrayList al = (ArrayList) hsenders.get(smsd);
            if (al == null) {
                al = new ArrayList();
                hsenders.put(smsd, al);
            }
            al.add(to[i]);
        }
        Enumeration e = hsenders.keys();
        int tms = 0;
        while (e.hasMoreElements()) {
            Mailer smsd = (Mailer) e.nextElement();
            ArrayList al = (ArrayList) hsenders.get(smsd);
            // The result is the sum of what each Mailer's list send reports; the subject is always
            // empty for SMS batches.
            tms += smsd.send(from, al, msg, "");
        }
        return tms;
    }

    @Override
    public void prepareSms(String from, String to) throws Exception {
    }

    public void sendSms(String from, String to, String msg, double maxUnitPrix) throws Exception {

    }

    public int sendSmsToOneDestination(String from, String to, String msg) throws Exception {
        Mailer smsd = selectLowestPriceSender(from, to);
        if (smsd == null)
            return 0;
        // 10000000 matches SmsSenderAdapter.MAXIMUM_PRICE, so the chosen sender's per-part price
        // cap does not block this send.
        return smsd.sendToOneDestination(from, to, null, null, msg, 10000000);
    }

    private void initSenders() throws Exception {
    }

    private static void initSenders(SmsDriverManager globalSender) throws Exception {

    }

    public String getWorkDir() {
        return "";
    }

    /**
     * Each failing attempt prints its stack trace and the next one is tried; null is returned when
     * the file, the class-path resource and the URL all fail.
     */
    public BufferedReader getReader(String file) {
        BufferedReader dis = null;
        String val = null;
        try {
            if (dis == null) {
                FileInputStream fis = new FileInputStream(getWorkDir() + file);
                dis = new BufferedReader(new InputStreamReader(fis));
            }
        } catch (Exception fileException) {
            fileException.printStackTrace();
        }

        try {
            if (dis == null) {
                ClassLoader cl = getClass().getClassLoader();
                // getResource returns null for a missing resource, so openStream then throws and
                // control falls through to the URL attempt.
                URL url = cl.getResource(file);
                InputStream is = url.openStream();
                dis = new BufferedReader(new InputStreamReader(is));
            }
        } catch (Exception resourceException) {
            resourceException.printStackTrace();
        }

        try {
            if (dis == null) {

                URL url = new URL(file);
                InputStream is = url.openConnection().getInputStream();
                dis = new BufferedReader(new InputStreamReader(is));
            }
        } catch (Exception urlException) {
            urlException.printStackTrace();
        }
        return dis;

    }

    /**
     * Effective cost is price divided by success probability. Example: service A at price 2 with
     * probability 0.5 costs 4, and service B at 3.5 with probability 1 costs 3.5, so B wins. A
     * service whose effective cost is 100000 or more is never chosen, and null comes back when
     * nothing qualifies.
     */
    private Mailer selectLowestPriceSender(String from, String to) throws Exception {
        double minprice = 100000;
        // The registry is filled lazily with the find module stored under "mail.fm", so that
        // property must be set before the first selection when no services are loaded yet.
        if (MailServerParam.getServiceCount() == 0) {
            LocalFindModule lfm = (LocalFindModule) getProperty("mail.fm");
            MailServerParam.loadServices(lfm, lfm.createDao());
        }
        Enumeration<MailServerParam> mspe = MailServerParam.getServices();

        Mailer smin = null;
        while (mspe.hasMoreElements()) {
            MailServerParam msp = mspe.nextElement();
            // only SMS services are candidates
            if (msp.type != MailServerParam.SMS_TYPE)
                continue;
            String mcn = msp.mailerClassName;
            if (mcn == null)
                mcn = "";
            // Skipping entries that name this class keeps the manager from choosing itself and
            // re-entering this selection.
            if (mcn.equalsIgnoreCase(getClass().getName()))
                continue;
            Mailer tm = msp.getMailer(from, to);
            double prix, probality;
            try {
                prix = tm.getUnitPrice(from, to);
                probality = tm.getSuccessProbability(from, to);
                // Zero probability is skipped before the division below; SmsSenderAdapter reports
                // 0 for any route without a configured price, so such routes drop out here.
                if (probality == 0)
                    continue;
            } catch (Exception ex) {
                ex.printStackTrace();
                continue;
            }
            prix = prix / probality;
            // The strict comparison keeps the earlier service on a tie, so the registry's
            // enumeration order decides between equal costs.
            if (prix < minprice) {
                smin = tm;
                minprice = prix;
            }
        }
        return smin;
    }

    @Override
    public double getUnitPrice(String from, String to) throws Exception {
        // Returns the chosen sender's raw unit price, not the probability-adjusted cost used to
        // pick it; no usable service is reported as PRIX_NON_CONFIGURES.
        Mailer smsd = selectLowestPriceSender(from, to);
        if (smsd == null)
            throw new BreakMailerException("No SMS service available for " + to, RaisonEchecEnvoi.PRIX_NON_CONFIGURES);
        return smsd.getUnitPrice(from, to);

    }

    @Override
    public int sendJoinedFile(String from, String to, String cc, String cci, String msg, String subject, String[] files)
            throws MessagingException {
        return 0;
    }

    @Override
    public int sendToOneDestination(String from, String to, String cc, String cci, String msg, double maxUnitPrice)
            throws Exception {

        // Unlike sendSmsToOneDestination, the caller's cc, cci and price cap are passed through to
        // the chosen sender.
        Mailer smsd = selectLowestPriceSender(from, to);
        if (smsd == null)
            return 0;
        return smsd.sendToOneDestination(from, to, cc, cci, msg, maxUnitPrice);

    }

    public static void main(String argv[]) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        // Sends one test message through DefaultSmsWizard, using the find module from MainClass
        // and two timestamps: 10 ms before now and one hour (3600000 ms) after.
        DefaultSmsWizard dsw = new DefaultSmsWizard(lfm);

        dsw.sendMessage(
                "",
                "23790000001",
                "23790000001",
                "testsle",
                "1000000018",
                "testsel",
                System.currentTimeMillis() - 10,
                System.currentTimeMillis() + 3600000,
                100000,
                "1000000041",
                false);
    }

}
