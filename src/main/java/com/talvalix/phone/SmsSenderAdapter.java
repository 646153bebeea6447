/*
 * Base for SMS mailers that prices each route from the smsprice table and debits a prepaid account
 * in mailuseraccount before sending. init must run first: it opens a dedicated database, reads the
 * default country code and calls initPrices. initPrices fills three shared hashtables for sender
 * prefixes, destination prefixes and "sender-destination" prices, and the price and probability
 * lookups match number prefixes against them. send splits a destination string, then checkAndSend
 * prices, debits and sends each number, undoing the debit if the send fails. prepareMessage builds
 * an SmsMessage with country-code-prefixed numbers, and send(Message) feeds it back into the list
 * send.
 */
package com.talvalix.phone;

import com.borland.dx.sql.dataset.Database;
import com.talvalix.mail.BreakMailerException;
import com.talvalix.mail.MailerAdapter;
import com.talvalix.mail.RaisonEchecEnvoi;
import com.talvalix.mail.SmsMessage;
import com.talvalix.util.ExceptionChain;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.mail.Message;

import brivavia.search.LocalFindModule;
import brivavia.search.LocalFindModuleReleaser;
import brivavia.util.AwtUtils;


public abstract class SmsSenderAdapter extends MailerAdapter {

    private String service;
    private String phoneNumber;

    /**
     * Rows are merged into any existing tables, so calling this again on the same instance adds to
     * the routes rather than replacing them. Hashtable rejects null keys and values, so both
     * pattern columns must be non-null in every row.
     */
    public void initPrices(LocalFindModule lfm) throws Exception {
        this.fm = lfm;
        if (epatterns == null) {
            epatterns = new Hashtable();
            dpatterns = new Hashtable();
            patterns = new Hashtable();
        }

        String query1 =
                "select expedition_pattern,"
                        + " destination_pattern, memo_prix,success_probabily"
                        + " from smsprice where code_messagerie=?";
        PreparedStatement st = fm.getDatabase().createPreparedStatement(query1);

        // Only rows for this mailer's own service code are read, so each SMS service sees just its
        // own routes.
        service = getMailServerParam().getCodeService();
        Logger.global.info(" le service est " + service);
        Logger.global.info(" la requete est " + query1);
        st.setString(1, service);
        ResultSet rs = st.executeQuery();

        double proba = 1;
        while (rs.next()) {
            String pattern = (rs.getString(1));
            if (pattern != null)
                pattern = pattern.trim();
            epatterns.put(pattern, pattern);

            String pat1 = (rs.getString(2));
            if (pat1 != null)
                pat1 = pat1.trim();
            dpatterns.put(pat1, pat1);

            String price = rs.getString(3);
            proba = rs.getDouble(4);
            // Example: a row with sender pattern "237" and destination pattern "2376" is stored
            // under the key "237-2376", which is the form getProbability and getMessagePrice build
            // when they look up a route.
            patterns.put(pattern + "-" + pat1, new MessagePrice(price, proba));
        }
        rs.close();
    }

    /**
     * The success probability of the price table, for the route selection (SmsDriverManager); a
     * route without a price has none.
     */
    @Override
    public double getSuccessProbability(String from, String to) {
        try {
            return getProbability(from, to);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Tries every pair of matching sender and destination prefixes, longest sender prefix first
     * and, for each one, longest destination prefix first; the first pair in the price table wins.
     * Example: with pf ["237"] and pt ["2376","237"], "237-2376" is tried before "237-237". A
     * missing route throws PRIX_NON_CONFIGURES.
     */
    public double getProbability(String from, String to) throws Exception {
        double price = 10000000;
        String[] pf = getPattern(from, epatterns);
        String[] pt = getPattern(to, dpatterns);
        if (pf == null || pt == null) {
            throw new BreakMailerException(
                    fm.getDefaultResourceValue("no_price_configured") + " service " + service
                            + " " + fm.getDefaultResourceValue("from") + " " + from + " "
                            + fm.getDefaultResourceValue("to") + " " + to,
                    RaisonEchecEnvoi.PRIX_NON_CONFIGURES);
        }

        StringBuffer bf = new StringBuffer();

        MessagePrice prix = null;
        outer: {
            for (int i = 0; i < pf.length; i++) {
                for (int j = 0; j < pt.length; j++) {
                    bf.setLength(0);
                    bf.append(pf[i]).append("-").append(pt[j]);
                    prix = (MessagePrice) patterns.get(bf.toString());
                    if (prix != null)
                        break outer;
                }
            }
        }
        if (prix != null)
            return prix.getProbability();
        else
            throw new BreakMailerException(
                    fm.getDefaultResourceValue("no_price_configured") + " service " + service
                            + " " + fm.getDefaultResourceValue("from") + " " + from + " "
                            + fm.getDefaultResourceValue("to") + " " + to,
                    RaisonEchecEnvoi.PRIX_NON_CONFIGURES);

    }

    /**
     * Uses the same prefix-pair lookup as getProbability but returns the price for the current
     * time taken from LocalFindModule's timer.
     */
    public double getMessagePrice(String from, String to) throws Exception {
        double price = 10000000;
        String[] pf = getPattern(from, epatterns);
        String[] pt = getPattern(to, dpatterns);
        if (pf == null || pt == null) {
            throw new BreakMailerException(
                    fm.getDefaultResourceValue("no_price_configured") + " service " + service
                            + " " + fm.getDefaultResourceValue("from") + " " + from + " "
                            + fm.getDefaultResourceValue("to") + " " + to,
                    RaisonEchecEnvoi.PRIX_NON_CONFIGURES);

        }

        StringBuffer bf = new StringBuffer();

        MessagePrice prix = null;
        outer: {
            for (int i = 0; i < pf.length; i++) {
                for (int j = 0; j < pt.length; j++) {
                    bf.setLength(0);
                    bf.append(pf[i]).append("-").append(pt[j]);
                    prix = (MessagePrice) patterns.get(bf.toString());
                    if (prix != null)
                        break outer;
                }
            }
        }
        if (prix != null)
            return prix.getPrice(LocalFindModule.getTimer().currentTimeMillis());
        else
            throw new BreakMailerException(
                    fm.getDefaultResourceValue("no_price_configured") + " service " + service
                            + " " + fm.getDefaultResourceValue("from") + " " + from + " "
                            + fm.getDefaultResourceValue("to") + " " + to,
                    RaisonEchecEnvoi.PRIX_NON_CONFIGURES);

    }

    /**
     * Shortens the trimmed number one character at a time and returns the value stored under the
     * longest prefix found as a key in the combined price table.
     */
    String getPattern(String number) {
        if (number == null)
            return null;
        number = number.trim();
        for (int i = number.length(); i > 0; i--) {
            String pat = number.substring(0, i);
            pat = (String) patterns.get(pat);
            if (pat != null)
                return pat;
        }
        return null;
    }

    /**
     * Collects every prefix of the trimmed number that is a key in the given table, longest first.
     * Example: "2376991" with keys "237" and "2376" gives ["2376","237"]. Returns null for a null
     * number or when no prefix matches.
     */
    String[] getPattern(String number, Hashtable usePatterns) {
        Vector v = new Vector();
        if (number == null)
            return null;
        number = number.trim();
        for (int i = number.length(); i > 0; i--) {
            String pat = number.substring(0, i);
            pat = (String) usePatterns.get(pat);
            if (pat != null)
                v.add(pat);
        }
        if (v.size() == 0)
            return null;
        String[] pats = new String[v.size()];
        for (int i = 0; i < pats.length; i++) {
            pats[i] = (String) v.get(i);
        }
        return pats;
    }

    @Override
    public double getUnitPrice(String from, String to) throws Exception {
        return getMessagePrice(from, to);
    }

    Database mdalbase;
    /**
     * The cached credit statements belong to the old connection, so they are cleared after a
     * reopen and getCredit prepares them again.
     */
    private void connect() throws SQLException {
        if (mdalbase.getJdbcConnection().isClosed()) {
            mdalbase.openConnection();
            creditCheckStat = null;
            creditUpdateStat = null;
        }
    }

    String paydef;

    @Override
    public void init(Properties properties) throws Exception {
        super.init(properties);

        // Each sender gets its own database, named after its hash code and registered with
        // LocalFindModuleReleaser under fm. Prices are loaded last, once this database and the
        // country code are set.
        mdalbase = fm.getNewDatabase(hashCode() + "");
        paydef = fm.getAppliParameters().getParameter("mdal.phone.defaultcountrycode");

        LocalFindModuleReleaser.put(fm, mdalbase);
        // 237 is the country code used when the application parameter is absent.
        if (paydef == null)
            paydef = "237";
        initPrices(fm);
    }

    boolean debug = false;
    public static final double MAXIMUM_PRICE = 10000000;
    protected Hashtable epatterns, dpatterns, patterns;

    @Override
    public int send(String from, String to, String msg, double maxUnitPrice) throws Exception {
        // Commas, semicolons and spaces separate numbers. The list path prices each number against
        // MAXIMUM_PRICE, not against the caller's maxUnitPrice.
        List l = AwtUtils.list(to, ",; ");
        if (l.size() > 1)
            return send(from, l, msg, "");
        else
            return checkAndSend(from, to, msg, maxUnitPrice);

    }

    private int checkAndSend(String from, String to, String msg, double maxUnitPrice)
            throws Exception {

        double price = getUnitPrice(from, to);
        // The message is billed per 160-character part. Example: 161 characters gives
        // ceil(161/160) = 2 parts; an empty message gives 0 parts and a zero debit.
        int nbsms = (int) Math.ceil((double) msg.length() / 160);
        // The cap is checked against the price of one part before it is multiplied, and an
        // over-cap route returns 0 without any debit or send.
        if (price > maxUnitPrice) {
            return 0;
        }
        price = price * nbsms;
        // getCredit debits only when the balance stays non-negative, so a negative result means
        // nothing was charged.
        if (getCredit(price, getUserAccount(), true) < 0)
            throw new BreakMailerException("credit insuffisant " + getUserAccount(), RaisonEchecEnvoi.CREDIT_INSUFFISANT);
        try {
            sendToOneDestination(from, to, null, null, msg, maxUnitPrice);
        } catch (Exception err) {
            err.printStackTrace();
            try {
                // If the rollback itself fails, the debit is reversed by charging the negative
                // price and the rollback's exception is thrown instead of the send error.
                rollbackCredit();
            } catch (Exception notransac) {
                getCredit(-price, getUserAccount(), true);
                throw notransac;
            }
            // Without explicit transactions there is nothing to roll back, so the debit is
            // reversed by charging the negative price.
            if (!mdalbase.isUseTransactions() || mdalbase.getAutoCommit())
                getCredit(-price, getUserAccount(), true);
            throw err;
        }
        // The debit is committed only after the send succeeds, so within a transaction a failed
        // send leaves no charge.
        commitCredit();
        return nbsms;
    }

    private void commitCredit() throws Exception {
        if (mdalbase.isUseTransactions() && !mdalbase.getAutoCommit())
            mdalbase.commit();

    }

    private void rollbackCredit() throws Exception {

        if (mdalbase.isUseTransactions() && !mdalbase.getAutoCommit())
            mdalbase.rollback();

    }

    @Override
    public int send(String from, List to, String msg, String subject)
            throws Exception {

        // One failing destination does not stop the others, save a BreakMailerException (credit,
        // price), thrown as is for the mail sender to read its reason. All other errors are thrown
        // together at the end, so the sent count is lost whenever any destination fails.
        ExceptionChain ec = null;
        // tms adds the part counts that checkAndSend returns for each destination.
        int tms = 0;
        for (int i = 0; i < to.size(); i++) {
            try {
                tms += checkAndSend(from, (String) to.get(i), msg, MAXIMUM_PRICE);
            } catch (BreakMailerException bm) {
                throw bm;
            } catch (Exception ig) {
                if (ec == null)
                    ec = new ExceptionChain("Erreur " + from + " " + subject + " " + to.toString(), ig);
                else
                    ec.add(ig);
            }
        }
        if (ec != null)
            throw ec;
        return tms;
    }

    public void init() throws Exception {

    }

    public void prepareSms(String from, String to) throws Exception {

    }

    private String accountTable = "mailuseraccount";

    PreparedStatement creditCheckStat, creditUpdateStat;

    /**
     * Remaining balance = credit - debit - price. Example: credit 100, debit 30 and price 5 give
     * 65, and the update sets debit to 35 only where it is still 30. A negative price lowers the
     * debit, which is how refunds are made. The row is looked up by getUserAccount(); userAccount
     * only appears in the error message.
     */
    public double getCredit(double price, String userAccount, boolean updateCredit)
            throws Exception {
        connect();
        if (creditCheckStat == null)
            creditCheckStat = mdalbase.createPreparedStatement(
                    "select credit,debit from " + accountTable + " where code=?");
        if (creditUpdateStat == null)
            creditUpdateStat = mdalbase.createPreparedStatement(
                    "update " + accountTable + " set debit=? where code=? and debit=?");

        creditCheckStat.setString(1, getUserAccount());
        creditUpdateStat.setString(2, getUserAccount());
        ResultSet rs;
        int count = 0;
        // Up to 12 attempts, 10 ms apart, when a concurrent change to the debit makes the
        // conditional update match no row. A missing account row also runs through all attempts
        // and ends in the exception with reason "42".
        while (count++ < 12) {
            rs = creditCheckStat.executeQuery();
            if (rs.next()) {
                double montant = rs.getDouble(1) - price;
                double debit = rs.getDouble(2);

                montant = montant - debit;

                if (debug)
                    System.out.println("user " + fm.getUser().getUserCode());

                if (debug)
                    System.out.println(" montant credit -prix " + montant + " " + price);
                rs.close();
                // With updateCredit false this is only a balance check; with a negative balance
                // nothing is written either.
                if (montant < 0 || !updateCredit)

                    return montant;

                // optimistic update: only succeeds if the debit was not changed meanwhile
                creditUpdateStat.setDouble(1, debit + price);
                creditUpdateStat.setDouble(3, debit);

                int i = creditUpdateStat.executeUpdate();
                if (i != 0)
                    return montant;
                Thread.sleep(10);
            }
        }
        throw new BreakMailerException(
                fm.getDefaultResourceValue("credit_non_consultable ") + " " + userAccount, "42");

    }

    @Override
    public Message prepareMessage(
            String from, String to, String cc, String cci, String subject, Date date,
            String message) throws Exception {
        // Numbers from to, then cci, then cc are gathered into one list in that order. Any number
        // of 8 characters or fewer gets the default country code prepended, for example "12345678"
        // becomes "23712345678" with the default 237.
        SmsMessage msg = new SmsMessage();
        msg.from = from;

        final List lto = new ArrayList();
        if (to == null)
            to = "";
        if (from == null)
            from = "";

        StringTokenizer st = new StringTokenizer(to, ",; ");
        while (st.hasMoreTokens()) {
            String tn = st.nextToken();
            if (tn.length() <= 8)
                tn = paydef + tn;
            lto.add(tn);
        }
        if (cci != null) {
            st = new StringTokenizer(cci, ",; ");

            while (st.hasMoreTokens()) {
                String tn = st.nextToken();
                if (tn.length() <= 8)
                    tn = paydef + tn;
                lto.add(tn);
            }
        }
        if (cc != null) {
            st = new StringTokenizer(cc, ",; ");

            while (st.hasMoreTokens()) {
                String tn = st.nextToken();
                if (tn.length() <= 8)
                    tn = paydef + tn;
                lto.add(tn);
            }
        }

        msg.to = lto;
        msg.setSubject(subject);
        msg.setSentDate(date);
        msg.setHeader("Disposition-Notification-To:", from);
        msg.setText(message);
        return msg;
    }

    @Override
    public int send(Message message) throws Exception {
        SmsMessage sms = (SmsMessage) message;
        // The SMS text is the message content converted to a string, sent through the priced list
        // path with an empty subject.
        String content = message.getContent().toString();
        return send(sms.from, sms.to, content, "");
    }

}
