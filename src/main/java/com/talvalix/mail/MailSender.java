/*
 * Dispatches stored mail records to one sending thread per message; each thread gets a Mailer from
 * getMessageMailer, sends the text with any attachment files and records the outcome on the
 * courrier row. Each send is locked by a mailinsending row plus the in-sending state on the
 * courrier row, both written in one transaction on the dedicated dbTransact connection. While the
 * send runs, a ThreadVie refreshes that row's last-report time, and
 * restaurerLesCourriersNonEnvoyes resets records whose lock has gone stale. Mailers are handed out
 * and returned under this object's monitor, so a thread blocked in getMessageMailer wakes when
 * releaseMessageMailer calls notify. A static counter caps how many instances hold a transaction
 * connection at once, and a background thread stops internet-dependent sends while connectivity is
 * down.
 */
package com.talvalix.mail;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.security.AES;
import com.talvalix.security.accountmanagement.Email;
import com.talvalix.test.MainClass;
import com.talvalix.util.InternetConnectionChecker;

import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.LimitedNotifier;
import brivavia.util.Notifier;
import brivavia.util.QueryExecutionContext;
import brivavia.util.SimpleDataSet;

/**
 * One instance owns one transaction connection and a set of scratch arrays and cached query
 * contexts that the lock methods reuse between calls. Those methods are synchronized on this
 * instance, and any new writer to the arrays must be synchronized the same way.
 */
public class MailSender {

    int mailServersCount = 1;

    /**
     * Category code handed to lfm.getDataSet in getMessageMailer. The Encrypted_password column
     * formatter of the resulting dataset turns the stored encrypted password into the one passed
     * to the mailer.
     */
    public static final int CATEGORIE_MAIL_ACCOUNT = 3220922;

    /**
     * Started by the constructor. It checks connectivity once a minute for as long as it runs.
     */
    ThreadInternetConnectionChecker ticc;

    /**
     * Supplies the databases, DAOs, timer, application parameters and resource strings used
     * throughout this class and its inner threads.
     */
    LocalFindModule lfm;

    /**
     * cette methode interne retourne un objet permettant l'envoi d'un message en
     * fonction des parametres du message. Attend tant qu'aucun service n'est disponible.
     * 
     * @param mailUserAccount
     *            compte utilisateur associe au message
     * @param from
     *            email de celui qui envoie le message
     * @param to
     *            email du destinataire
     * @return le mailer a utiliser
     * @throws Exception
     */
    synchronized Mailer getMessageMailer(String mailUserAccount, String from, String to) throws UnknownHostException, Exception {
        // There are two ways to a mailer. A non-blank account code selects a single service from
        // the account's row. Otherwise every loaded service is offered the from/to pair. Both ways
        // block in wait() until a service returns a non-null mailer.
        Mailer mr = null;
        new Fmailuseraccount();
        new Fmailaccount();
        double solde = 0;
        // With an account code, the mailer can only come from that account's own service. The
        // generic search further down is reached only when the code is blank.
        if (!(lfm.estVide(mailUserAccount))) {
            // An exact match on the account code in viewmailuseraccount. No matching row means the
            // message names an unknown account, and the exception below reports that.
            DataSet ds = dao.list(null, "viewmailuseraccount", "code", " = ", mailUserAccount, true);
            if (ds.getRowCount() == 0) {
                throw new InexistantAccountException("le compte associ  ce message n'existe pas");
            }
            ds.getString("code_compte_mail");
            String service = ds.getString("code_service_");
            String password = ds.getString("password");

            SimpleDataSet sp = (SimpleDataSet) lfm.getDataSet(CATEGORIE_MAIL_ACCOUNT);
            // A non-null Encrypted_password replaces the plain password column. Any exception
            // while formatting it is swallowed, and the plain value is kept.
            try {
                Variant pass2 = new Variant();
                ds.getVariant("Encrypted_password", pass2);
                if (!(pass2.isNull() || pass2.isAssignedNull())) {
                    password = sp.getColumn("Encrypted_password").getFormatter().format(pass2);
                }
            } catch (Exception ex) {
            }

            String params = ds.getString("memo_params");
            // The account balance handed to the service, for example credit 50 and debit 12.5 give
            // 37.5.
            solde = ds.getDouble("credit") - ds.getDouble("debit");
            MailServerParam msp = MailServerParam.getMailService(service);
            java.util.logging.Logger.global.info("teste la notification de disponibilite du service");

            // The row-count check above has already thrown on an empty result, so this branch is
            // always taken when an account code is given.
            if ((ds != null) && (ds.getRowCount() != 0)) {
                // A null mailer means the service cannot serve this account right now. The thread
                // then waits and asks the same service again.
                while (true) {
                    java.util.logging.Logger.global.info("teste la notification de disponibilite du service1");
                    mr = msp.getMailer(mailUserAccount, password, params, solde);
                    java.util.logging.Logger.global.info("verif disponibilite du service2");
                    if (mr != null) {
                        return mr;
                    }
                    try {
                        java.util.logging.Logger.global.info("attend la notification de disponibilite du service");
                        // wait() releases this object's monitor, so other senders can still lock,
                        // finalize and release while this one waits. Only a notify from
                        // releaseMessageMailer wakes it. An interruption is printed, and the
                        // service is asked again.
                        wait();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    java.util.logging.Logger.global.info("notification de disponibilite du service");
                }
            }
        }
        // Services are tried in the order getServices enumerates them, and the first non-null
        // mailer wins. If none has capacity, the thread waits for a release and rescans the full
        // list.
        while (true) {
            Enumeration<MailServerParam> services = MailServerParam.getServices();
            while (services.hasMoreElements()) {
                MailServerParam msp = services.nextElement();
                mr = msp.getMailer(from, to);
                if (mr != null) {
                    return mr;
                }
            }
            try {
                java.util.logging.Logger.global.info("attend la notification de disponibilite du service2");
                wait();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the mailer to its service, then wakes one thread blocked in getMessageMailer. It
     * notifies even for a null mailer, so a waiter still gets a chance to retry.
     */
    synchronized void releaseMessageMailer(Mailer mailer) {
        if (mailer != null) {
            mailer.releaseMailer();
        }
        notify();
    }

    /**
     * initParam may block until another instance frees a transaction slot, so the constructor can
     * stall. The connectivity checker starts only after the connection and controller are set up.
     */
    public MailSender(LocalFindModule fm) throws Exception {
        lfm = fm;
        java.util.logging.Logger.global.info(" cree le mailsender");
        initParam();
        ticc = new ThreadInternetConnectionChecker();
        ticc.start();
    }

    String today = AwtUtils.dbToday();
    Hashtable etatmodeles = new Hashtable();
    PreparedStatement psEtatModele;
    /**
     * Used only for the lock writes on dbTransact. The general queries go through dao on lfm's
     * main database.
     */
    Dao daoTransact;

    /**
     * Chosen in initParam. It decides whether a row may be sent now and sets the time before which
     * a failed mail is held back.
     */
    MailSenderControler mailSenderControler;
    /**
     * Cached contexts: qeTransact for the mailinsending insert, qetrans for the courrier state
     * update and qedTransact for the mailinsending delete. Each is created on first use and reused
     * with new values afterwards.
     */
    QueryExecutionContext qeTransact;
    QueryExecutionContext qetrans;
    QueryExecutionContext qedTransact;
    /**
     * Column names for the mailinsending insert. scv holds their values in the same order: mail
     * code, last-report time and creation time.
     */
    String[] scf =
            { "code_courrier", "temps_dernier_signalement", "temps_creation" };
    /**
     * Key column for deleting a mailinsending row. scfv holds the mail code to match.
     */
    String[] scff =
            { "code_courrier" };
    String[] scfv =
            { "" };
    String[] scv =
            { "", "", "" };
    /**
     * Columns written on a courrier row by each lock update. scvv holds the state and the two date
     * values in this order.
     */
    String[] scvc =
            { Fcourrier.Etatcourrier, "date_envoi", "date_etat" };

    String[] scvv =
            { "", "", "" };

    /**
     * Built on the first update with that call's mail code. Later calls overwrite its first value
     * with set(0, mailCode) and reuse qetrans, so the two must stay paired.
     */
    LogicalTerm ltrans;
    /**
     * Also filled lazily by the ThreadEnvoiCourrier constructor if still null.
     */
    Dao dao;
    /**
     * Kept across calls to restaurerLesCourriersNonEnvoyes so the courrier dataset is created only
     * once.
     */
    private SimpleDataSet restaurateurCourrier;

    /**
     * met le courrier a l'etat en envoi (90) avec la date du jour.
     * 
     * @param mailCode
     */
    private synchronized void updateMail(String mailCode) throws Exception {
        // Writes the in-sending state and today's date into state, date_envoi and date_etat, then
        // commits. On any failure the transaction is rolled back before rethrowing, so dbTransact
        // is not left with half-done work. isConnected uses this as a write probe.
        try {
            scvv[0] = ValeurEtatCourrier.ENCOURS_D_ENVOI;
            String datt = AwtUtils.today();
            scvv[1] = datt;
            scvv[2] = datt;

            // The first call creates the update term and its context. Every later call only swaps
            // in the new code.
            if (ltrans == null) {
                ltrans = LogicalTerm.getLogicalTerm("code", "=", mailCode, "courrier");
                qetrans = daoTransact.executeUpdate(ltrans, "courrier", scvc, scvv, dbTransact);
            }
            else {
                ltrans.set(0, mailCode);
                daoTransact.executeUpdate(ltrans, scvc, scvv, qetrans);
            }

            dbTransact.commit();
        }
        catch (Exception ex) {
            dbTransact.rollback();
            throw ex;
        }
    }

    synchronized void prepareSendingMail(String mailCode) throws Exception {
        // Inserts the mailinsending row and sets the courrier state in a single transaction,
        // because autoCommit on dbTransact is off. Either both parts of the lock are stored or
        // neither is.
        try {
            // prepare l'envoi en verrouillant le mail (insertion dans mailinsending et etat 90).
            // si le serveur tombe le message n'est pas envoye et reste avec l'etat 90
            java.util.logging.Logger.global.info("prepare envoi " + mailCode);
            // The last-report and creation times both start at the current lfm timer value in
            // milliseconds. ThreadVie later advances only the first of them.
            scv[0] = mailCode;
            scv[1] = Long.toString(lfm.getTimer().currentTimeMillis());
            scv[2] = Long.toString(lfm.getTimer().currentTimeMillis());
            if (qeTransact == null)
                qeTransact = daoTransact.executeInsert("mailinsending", scf, scv, dbTransact);
            else
                daoTransact.executeInsert(scf, scv, qeTransact);
            scvv[0] = ValeurEtatCourrier.ENCOURS_D_ENVOI;
            String datt = AwtUtils.today();
            scvv[1] = datt;
            scvv[2] = datt;

            if (ltrans == null) {
                ltrans = LogicalTerm.getLogicalTerm("code", "=", mailCode, "courrier");
                qetrans = daoTransact.executeUpdate(ltrans, "courrier", scvc, scvv, dbTransact);
            }
            else {
                ltrans.set(0, mailCode);
                daoTransact.executeUpdate(ltrans, scvc, scvv, qetrans);
            }

            // Only this commit makes the lock visible. A failure in either write goes to the
            // rollback below instead.
            dbTransact.commit();
        }
        catch (Exception ex) {
            dbTransact.rollback();
            throw ex;
        }
    }

    public void setSenderHost(String newName) {
        senderHost = newName;
    }

    /**
     * Runs three recovery passes. The first resets mails whose lock has not been refreshed for ten
     * minutes. The second resets mails without an email address that have been in sending for
     * three minutes. The third resets every lock older than sixteen hours. Each reset also
     * releases the mailer of any thread still registered for that mail and removes the thread from
     * threadsMails.
     */
    public void restaurerLesCourriersNonEnvoyes() throws Exception {
        Dao dao = lfm.createDao();
        // The cutoff is 600000 ms, ten minutes. ThreadVie refreshes every 300000 ms, so a live
        // sender normally refreshes twice inside this window, and only a silent one falls behind
        // it.
        long lte = lfm.getTimer().currentTimeMillis() - 600000L;
        String temps = Long.toString(lte);
        // The cutoff is 180000 ms, three minutes, compared against temps_envoi in the second pass.
        long lts = lfm.getTimer().currentTimeMillis() - 180000L;
        String tempssms = Long.toString(lts);
        try {
            // Courrier rows in state 90 with no mailinsending row hold no real lock, so they are
            // put back to '0'. A failure here is ignored and the passes below still run.
            dao.executeUpdate("update courrier set " + Fcourrier.Etatcourrier + "='0' where " + Fcourrier.Etatcourrier + "='90' and code not in (select code_courrier from mailinsending)", db1);
        }
        catch (Exception ex) {
        }
        // mailinsending rows whose last report is older than the ten-minute cutoff.
        DataSet ds = dao.list(null, "mailinsending", "temps_dernier_signalement", "<", temps, false, 0);
        ArrayList<String> l = new ArrayList<String>();
        LogicalTerm lt = null;
        if (ds.getRowCount() == 0) {
            ds.close();
        }
        else {
            // The current row is read before advancing, so the first row is taken as it stands
            // after the list call.
            do {
                l.add(ds.getString("code_courrier"));
            }
            while (ds.next());
            // A single update with an IN set puts all the stale mails back to the not-sent state.
            lt = new LogicalTerm(new SetTerm("code", l, " in "), "courrier");
            dao.executeUpdate(lt, "courrier", new String[]
                    { Fcourrier.Etatcourrier }, new String[]
                    { ValeurEtatCourrier.NON_ENVOYE }, lfm.getDatabase());
            // Deletes the stale lock rows through the dataset itself. The saveChanges call is what
            // writes the deletions to the database.
            ds.deleteAllRows();
            ds.post();
            ds.saveChanges();
            ds.close();
            // Releasing the mailer wakes a thread waiting for one. Removing the entry frees a
            // thread slot for new mails.
            for (String s : l) {
                ThreadEnvoiCourrier tec = (ThreadEnvoiCourrier) threadsMails.get(s);
                if ((tec != null) && (tec.mailer != null)) {
                    releaseMessageMailer(tec.mailer);
                }
                if (tec != null) {
                    removeFromThreadMails(tec);
                }
            }
        }
        // remise a l'etat initial des courriers sans email en envoi depuis plus de trois minutes
        ds = dao.list(ds, "mailinsending", false);
        if (ds.getRowCount() == 0) {
            ds.close();
        }
        else {
            l = new ArrayList<String>();
            do {
                l.add(ds.getString("code_courrier"));
            }
            while (ds.next());
            ds.close();
            // The selection needs three things: a locked code, the in-sending state and a
            // temps_envoi earlier than three minutes ago, all within the courrier category.
            lt = new LogicalTerm(new SetTerm("code", l, " in "), "courrier");
            lt.add(Fcourrier.Etatcourrier, "=", ValeurEtatCourrier.ENCOURS_D_ENVOI, "courrier");
            lt.add("temps_envoi", "<", tempssms, "courrier");
            lt.setCodeCategorie(Email.CODE_CATEGORIE_COURRIER);
            if (restaurateurCourrier == null)
                restaurateurCourrier = new SimpleDataSet(lfm, "courrier", false);
            SimpleDataSet sds = restaurateurCourrier;
            sds.select(lt);
            if (sds.getRowCount() != 0) {
                // on remet l'etat des courriers a 0 tout en enlevant leur thread
                l = new ArrayList<String>();
                do {
                    String exp = sds.getString("memo_destinataire");
                    // Only recipient lists without an '@' are considered. Lists holding an email
                    // address are left to the other passes.
                    if ((exp != null) && (exp.indexOf("@") == -1)) {
                        // au plus dix destinataires
                        StringTokenizer st = new StringTokenizer(exp, ",;");
                        if (st.countTokens() <= 10) {
                            // The state change is only posted to the dataset here. It reaches the
                            // database through saveChanges after the lock rows are deleted.
                            sds.setString(Fcourrier.Etatcourrier, ValeurEtatCourrier.NON_ENVOYE);
                            sds.post();
                            l.add(sds.getString("code"));
                        }
                    }
                }
                while (sds.next());
                lt = new LogicalTerm(new SetTerm("code_courrier", l, " in "), "mailinsending");
                // Skipped when nothing qualified, so no delete is issued with an empty set.
                if (l.size() != 0)
                    dao.executeDelete(lt, "mailinsending", lfm.getDatabase());
                lfm.getDatabase().saveChanges(sds);
                for (String s : l) {
                    ThreadEnvoiCourrier tec = (ThreadEnvoiCourrier) threadsMails.get(s);
                    if ((tec != null) && (tec.mailer != null)) {
                        releaseMessageMailer(tec.mailer);
                    }
                    if (tec != null) {
                        removeFromThreadMails(tec);
                    }
                }
            }
            sds.close();
        }
        // apres seize heures on remet tous les courriers bloques en 0.
        try {
            // The cutoff is 57600000 ms, sixteen hours, compared with temps_creation. This catches
            // locks that a live heartbeat kept fresh but that never finished. Errors in this pass
            // are printed and not thrown.
            lte = lfm.getTimer().currentTimeMillis() - 57600000L;
            temps = Long.toString(lte);
            ds = dao.list(null, "mailinsending", "temps_creation", "<", temps, false, 0);
            if (ds.getRowCount() == 0) {
                // aucun courrier a retablir
                ds.close();
            }
            else {
                // on remet l'etat des courriers a 0 tout en enlevant leur thread
                l = new ArrayList<String>();
                do {
                    l.add(ds.getString("code_courrier"));
                }
                while (ds.next());
                lt = new LogicalTerm(new SetTerm("code", l, " in "), "courrier");
                dao.executeUpdate(lt, "courrier", new String[]
                        { Fcourrier.Etatcourrier }, new String[]
                        { ValeurEtatCourrier.NON_ENVOYE }, lfm.getDatabase());
                ds.deleteAllRows();
                ds.post();
                ds.saveChanges();
                ds.close();
                for (String s : l) {
                    ThreadEnvoiCourrier tec = (ThreadEnvoiCourrier) threadsMails.get(s);
                    if ((tec != null) && (tec.mailer != null)) {
                        releaseMessageMailer(tec.mailer);
                    }
                    if (tec != null) {
                        removeFromThreadMails(tec);
                    }
                }
            }
        }
        catch (Exception expx) {
            expx.printStackTrace();
        }
    }

    String senderHost = "127.0.0.1";
    /**
     * Static map from exception class name to its handler, shared by all instances.
     * loadMessageErrors creates the map before reading any rows and never reloads it, so a failure
     * while reading leaves it partly filled.
     */
    private static Map<String, MailSenderExceptionHandler> handlers;

    /**
     * The mailer to send the message.
     */
    public Mailer myMailer;
    Database db1;
    Database db2;
    PreparedStatement us;
    public static final String NO_MODEL = "-1";

    /**
     * One connection per instance, named with getProcessId, with autoCommit off. Every lock write
     * on it ends in an explicit commit or rollback.
     */
    Database dbTransact;
    /**
     * Optional. When it is null, success and error messages go to the global logger instead.
     */
    LimitedNotifier notifier;

    /**
     * met a jour le temps de dernier signalement du mail en envoi.
     * 
     * @param mailCode
     * @return false si le mail n'est plus dans la table d'envoi
     */
    synchronized boolean updateAliveThreadSendingMail(String mailCode) throws Exception {
        // Uses lfm's main database, not dbTransact, and reopens it if it is closed.
        if (!lfm.getDatabase().isOpen())
            lfm.getDatabase().openConnection();
        QueryDataSet qds = (QueryDataSet) dao.list(null, "mailinsending", "code_courrier", "=", mailCode, false);
        // The row is gone once the send finished or restaurerLesCourriersNonEnvoyes removed it.
        // The false result makes ThreadVie stop refreshing.
        if (qds.getRowCount() == 0)
            return false;
        SimpleDataSet.setFromDouble(qds, "temps_dernier_signalement", lfm.getTimer().currentTimeMillis());
        qds.post();
        // autoCommit is switched off only for this save and restored in finally, even on failure.
        // The main database therefore keeps its previous mode for its other users.
        boolean autocom = qds.getDatabase().getAutoCommit();
        try {
            qds.getDatabase().setAutoCommit(false);
            qds.saveChanges();
        }
        catch (Exception pb) {
            throw pb;
        }
        finally {
            qds.getDatabase().setAutoCommit(autocom);
        }
        return true;
    }

    /**
     * libere le lock du courrier et sort les donnees de l'envoi.
     * 
     * @param mailCode
     * @throws Exception
     */
    synchronized void finalizeSendingMail(String mailCode, String mailState) throws Exception {
        // Deletes the lock row and writes the final state in a single transaction, so the mail
        // never ends up unlocked with its in-sending state still set. mailState is "11" after a
        // successful send, or a value derived from the failure.
        try {
            if (dbTransact.getJdbcConnection().isClosed())
                dbTransact.openConnection();
            // retire le courrier de la table des envois en cours
            scfv[0] = mailCode;
            // The delete context is created on the first call and reused on later ones with the
            // new code in scfv.
            if (qedTransact == null)
                qedTransact = daoTransact.executeDelete("mailinsending", scff, scfv, dbTransact);
            else
                daoTransact.executeDelete(qedTransact, scff, scfv);
            // finalise l'envoi en liberant le verrou.
            scvv[0] = mailState;
            String datt = AwtUtils.today();
            scvv[1] = datt;
            scvv[2] = datt;
            // The state update shares ltrans and qetrans with prepareSendingMail and updateMail.
            // This is safe only because all three are synchronized on this instance.
            if (ltrans == null) {
                ltrans = LogicalTerm.getLogicalTerm("code", "=", mailCode, "courrier");
                qetrans = daoTransact.executeUpdate(ltrans, "courrier", scvc, scvv, dbTransact);
            }
            else {
                ltrans.set(0, mailCode);
                daoTransact.executeUpdate(ltrans, scvc, scvv, qetrans);
            }

            dbTransact.commit();
        }
        catch (Exception ex) {
            dbTransact.rollback();
            throw ex;
        }
    }

    void initParam() throws Exception {
        // The monitor and counter are static, so the cap spans all instances. With maxTrans at 8,
        // a ninth constructor blocks here until closeConnection drops the count to 7 and notifies.
        synchronized (conMon) {
            while (nbTrans >= maxTrans)
                try {
                    conMon.wait();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            nbTrans++;
        }

        // The connection is named with the same string as getProcessId, and closeConnection and
        // envoyerTousLesCourriers use that string when releasing databases.
        dbTransact = lfm.getNewDatabase(hashCode() + "");
        // With autoCommit off, the commit and rollback calls in the lock methods decide the
        // transaction boundaries.
        dbTransact.setAutoCommit(false);

        java.util.logging.Logger.global.info("nb connexions " + nbTrans);
        daoTransact = lfm.createDao();
        dao = lfm.createDao();
        // The service list must be loaded before getMessageMailer asks MailServerParam for a
        // mailer.
        MailServerParam.loadServices(lfm, dao);
        try {
            // A failure here is only printed. getExceptionHandler then falls back to a default
            // handler for every class without an entry.
            loadMessageErrors(lfm, dao);
        }
        catch (Exception cont) {
            cont.printStackTrace();
        }
        // The parameter names a MailSenderControler class. Blank or missing selects the default.
        // Otherwise the class is loaded by name through its no-argument constructor, and the cast
        // throws if it is not a controller.
        String mscclass = lfm.getAppliParameters().getParameter("mdal.mailercontrolerclass");
        if (mscclass == null || mscclass.trim().length() == 0) {
            mailSenderControler = new DefaultMailSenderControler();
        }
        else {
            mailSenderControler = (MailSenderControler) Class.forName(mscclass).newInstance();
        }
        mailSenderControler.init(lfm);
    }

    public boolean connected() throws Exception {
        return isConnected();
    }

    /**
     * Having no transaction connection counts as connected. A closed connection is reopened, and
     * any failure to do so returns false.
     */
    public boolean connect() throws Exception {
        if (dbTransact == null)
            return true;
        try {
            if (dbTransact.getJdbcConnection().isClosed())
                dbTransact.openConnection();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Runs a real update and commit through updateMail with a fixed code. A true result therefore
     * means the connection accepted a write, not merely that it is open.
     */
    public boolean isConnected() {
        if (dbTransact == null)
            return true;
        try {
            if (dbTransact.getJdbcConnection().isClosed())
                return false;
            updateMail("--11x");
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * The lookup uses the exact runtime class name, so a subclass does not match its parent's
     * entry. Unknown classes get a fresh default handler.
     */
    public MailSenderExceptionHandler getExceptionHandler(Exception ex) {
        MailSenderExceptionHandler mse = handlers.get(ex.getClass().getName());

        if (mse == null)
            mse = new DefaultMailSenderExceptionHandler();
        return mse;
    }

    public boolean isConnectedOnInternet() throws Exception {
        return InternetConnectionChecker.isConnected();
    }

    public String decrypt(String encrypted) {
        return encrypted;
    }

    /**
     * Sample run. It loads one courrier record by id, forces it back to the not-sent state and
     * sends the displayed rows.
     */
    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        MailSender s = new MailSender(lfm);
        SimpleDataSet courrier = new SimpleDataSet(lfm, "courrier", false);
        courrier.locateById("1200019456", true);
        java.util.logging.Logger.global.info("nombre de courriers " + courrier.getRowCount());
        courrier.setString(Fcourrier.Etatcourrier, ValeurEtatCourrier.NON_ENVOYE);
        courrier.post();
        s.envoyerLesCourriersAffiches(courrier);
    }

    /**
     * The cast means any Notifier that is not a LimitedNotifier throws ClassCastException here.
     */
    public void setNotifier(Notifier o) {
        notifier = (LimitedNotifier) o;
    }

    /**
     * Two databases are taken under the process id, and only db3 runs the query. Both are released
     * in finally, even when the query fails.
     */
    public void envoyerTousLesCourriers() throws Exception {
        Database db = lfm.getNewDatabase(getProcessId());
        Database db3 = lfm.getNewDatabase(getProcessId());
        AwtUtils.dbToday();
        try {
            // Selects rows that are due now, in the not-sent state, with a recipient, and with
            // either no deadline (temps_delai 0 or below) or a deadline not yet passed. For
            // example, with now 1000, temps_envoi 900 and temps_delai 0 qualify, while temps_delai
            // 950 is excluded.
            PreparedStatement ps = db3.createPreparedStatement("select * from courrier where " + "temps_envoi<=? and " + Fcourrier.Etatcourrier + "=? and " + "(temps_delai" + ">=? or temps_delai<=0)   and length(memo_destinataire)>0");
            long maintenant = lfm.getTimer().currentTimeMillis();
            Date d = new Date();
            d.setTime(maintenant);
            d.toString();
            ps.setDouble(1, maintenant);
            ps.setString(2, ValeurEtatCourrier.NON_ENVOYE);
            ps.setDouble(3, maintenant);
            ResultSet rs = ps.executeQuery();
            String codeModele = "";
            String codeSuivant = "";
            String page = "";
            int nbc = 0;
            int nbe = 0;
            // nbc counts rows read and nbe counts threads started. getThreadEnvoiCourrier may
            // block while the thread map is full, and it returns null for rows it skips.
            while (rs.next()) {
                try {
                    nbc++;
                    ThreadEnvoiCourrier tec = getThreadEnvoiCourrier(rs);
                    if (tec != null) {
                        tec.start();
                        nbe++;
                    }
                }
                catch (Exception exp1) {
                    // A failure on one row is reported and the loop moves on. Outside web mode a
                    // MsgThread also shows the message.
                    exp1.printStackTrace();
                    if (!FindModuleProvider.isWebMode())
                        new MsgThread(exp1.getMessage()).start();
                }
            }
            rs.close();
            java.util.logging.Logger.global.info(" fin envoyer tous les courriers \u00e0 date " + maintenant + " " + new Date(maintenant) + ". Total " + nbc + " soumis " + nbe);
        }
        catch (Exception exp) {
            throw exp;
        }
        finally {
            if (db != null)
                lfm.releaseDatabase(db, getProcessId());
            if (db3 != null)
                lfm.releaseDatabase(db3, getProcessId());
        }
    }

    /**
     * Runs its body once per class load, since a non-null map returns at once. Rows are grouped by
     * exception class, and a blank class is stored under "noclass". For example, rows (A, s1, r1),
     * (A, s2, r2) and ("", s3, r3) give handler A with two causes and handler "noclass" with one.
     */
    public static synchronized void loadMessageErrors(LocalFindModule lfm, Dao dao) throws Exception {
        if (handlers != null)
            return;
        handlers = new HashMap<String, MailSenderExceptionHandler>();
        DataSet ds = dao.list(null, "messageexception", false);
        if (ds.getRowCount() != 0) {
            do {
                String classe = ds.getString("classe");
                if (lfm.estVide(classe)) {
                    classe = "noclass";
                }
                MailSenderExceptionHandler mseh = handlers.get(classe);
                if (mseh == null) {
                    mseh = new DefaultMailSenderExceptionHandler();
                    handlers.put(classe, mseh);
                }
                mseh.addCause(new SignatureMessageException(ds.getString("memo_signature_message"), ds.getString("raison_exception")));
            }
            while (ds.next());
        }
    }

    /**
     * Reads qo.threadsmails.size on every call, trimmed and parsed. Blank or missing gives
     * defValue, which is 100 at each call site. A non-numeric value throws NumberFormatException.
     */
    public int getNbMaxThread(LocalFindModule lfm, int defValue) {
        String prop = lfm.getAppliParameters().getParameter("qo.threadsmails.size");
        int nbt = defValue;
        if (!lfm.estVide(prop)) {
            nbt = Integer.parseInt(prop.trim());
        }
        return nbt;
    }

    /**
     * The notify wakes one thread waiting on threadsMails for a free slot in the ResultSet
     * overload of getThreadEnvoiCourrier.
     */
    void removeFromThreadMails(ThreadEnvoiCourrier th) {
        java.util.logging.Logger.global.info("Debut sortie thread Courrier " + th.codeCourrier);
        synchronized (threadsMails) {
            threadsMails.remove(th.codeCourrier);
            threadsMails.notify();
        }
        java.util.logging.Logger.global.info("Fin sortie thread Courrier " + th.codeCourrier);
    }

    /**
     * Rechecks each row and returns null when the send time is still ahead, the deadline has
     * passed, the state does not begin with "0", the controller refuses or the recipient is blank.
     * Otherwise it registers a new sending thread under the mail code. The caller starts it.
     */
    public ThreadEnvoiCourrier getThreadEnvoiCourrier(ResultSet rs) throws Exception {
        String code = rs.getString("code");
        int nbt = getNbMaxThread(lfm, 100);
        long maintenant = lfm.getTimer().currentTimeMillis();
        double te = rs.getDouble("temps_envoi");
        double td = rs.getDouble("temps_delai");
        // For example, with now 1000, a temps_envoi of 1200 returns null, a temps_delai of 500
        // returns null because the deadline has passed, and a temps_delai of 0 means no deadline.
        if ((te > maintenant) || ((td > 0) && (td < maintenant))) {
            return null;
        }
        String etat = rs.getString(Fcourrier.Etatcourrier);
        if (etat == null)
            etat = "";
        if (!etat.toLowerCase().startsWith("0".toLowerCase())) {
            return null;
        }
        if (!mailSenderControler.canSendNow(rs)) {
            return null;
        }
        String subject = rs.getString("objet");
        String message = rs.getString("memo_message");
        if (message == null)
            message = "";
        new StringBuffer(message.length() + 400);
        String exp = rs.getString("expediteur");
        String dest = rs.getString("memo_destinataire");
        if ((dest == null) || (dest.trim().length() == 0))
            return null;
        if (dest.indexOf("@") != -1) {
            String to = dest;
        }
        String compte = rs.getString("compte_message_");
        String cc = rs.getString("memo_cc");
        String cci = rs.getString("memo_cci");
        long delai = (long) rs.getDouble("temps_delai");
        double unitPrice = rs.getDouble("prix_unitaire_maximum");
        ThreadEnvoiCourrier tec = null;
        // When the map already holds nbt threads, this caller waits on the map until
        // removeFromThreadMails notifies. The new thread is then put into the map under its mail
        // code.
        synchronized (threadsMails) {
            if (threadsMails.size() >= nbt) {
                java.util.logging.Logger.global.info("Courrier " + code + " en attente pour exces de threads " + threadsMails.size());
                threadsMails.wait();
            }
            // Attachments start out null. run() loads them from messageattachment once the mail is
            // locked.
            tec = new ThreadEnvoiCourrier(code, exp, dest, message, subject, null, compte, delai, unitPrice, cc, cci);
            java.util.logging.Logger.global.info("Fin Courrier " + code + " en attente pour exces de threads " + threadsMails.size());
            threadsMails.put(code, tec);
        }
        return tec;
    }

    /**
     * Unlike the ResultSet overload, this version polls once a second while the map is full. It
     * also has no blank-recipient check, but run() returns at once when the recipient is empty.
     */
    public ThreadEnvoiCourrier getThreadEnvoiCourrier(DataSet rs) throws Exception {
        while (threadsMails.size() >= getNbMaxThread(lfm, 100)) {
            Thread.sleep(1000);
        }
        long maintenant = lfm.getTimer().currentTimeMillis();
        double te = rs.getDouble("temps_envoi");
        double td = rs.getDouble("temps_delai");
        if ((te > maintenant) || ((td > 0) && (td < maintenant)))
            return null;
        String etat = rs.getString(Fcourrier.Etatcourrier);
        if (etat == null)
            etat = "";
        if (!etat.toLowerCase().startsWith("0".toLowerCase()))
            return null;
        if (!mailSenderControler.canSendNow(rs)) {
            return null;
        }
        String subject = rs.getString("objet");
        String message = rs.getString("memo_message");
        if (message == null)
            message = "";
        new StringBuffer(message.length() + 400);
        String exp = rs.getString("expediteur");
        String dest = rs.getString("memo_destinataire");

        String code = rs.getString("code");
        String cc = rs.getString("memo_cc");
        String cci = rs.getString("memo_cci");
        String compte = rs.getString("compte_message_");
        long delai = (long) rs.getDouble("temps_delai");
        double unitPrice = rs.getDouble("prix_unitaire_maximum");
        ThreadEnvoiCourrier tec = new ThreadEnvoiCourrier(code, exp, dest, message, subject, null, compte, delai, unitPrice, cc, cci);
        threadsMails.put(code, tec);
        return tec;
    }

    /**
     * Maps each mail code to its sending thread. Its size is the thread limit checked against
     * getNbMaxThread, and it serves as the monitor for capacity waits. A second put for the same
     * code replaces the earlier entry.
     */
    Hashtable threadsMails = new Hashtable();

    /**
     * Walks every row from the first one. Only the state test is applied here, with no time-window
     * or controller check. Each qualifying row gets a sending thread once the map has room.
     */
    public void envoyerLesCourriersAffiches(DataSet rs) throws Exception {
        AwtUtils.dbToday();
        rs.first();
        do {
            try {
                String etat = rs.getString(Fcourrier.Etatcourrier);
                if (etat == null)
                    etat = "";
                if (!etat.toLowerCase().startsWith("0".toLowerCase()))
                    continue;
                String subject = rs.getString("objet");
                String message = rs.getString("memo_message");
                if (message == null)
                    message = "";
                new StringBuffer(message.length() + 400);
                String exp = rs.getString("expediteur");
                String dest = rs.getString("memo_destinataire");
                String code = rs.getString("code");
                String cc = rs.getString("memo_cc");
                String cci = rs.getString("memo_cci");
                String compte = rs.getString("compte_message_");
                long delai = (long) rs.getDouble("temps_delai");
                while (threadsMails.size() >= getNbMaxThread(lfm, 100)) {
                    Thread.sleep(1000);
                }
                ThreadEnvoiCourrier tec = new ThreadEnvoiCourrier(code, exp, dest, message, subject, null, compte, delai, rs.getDouble("prix_unitaire_maximum"), cc, cci);
                tec.start();
                threadsMails.put(code, tec);
            }
            catch (Exception exp) {
                exp.printStackTrace();
                // A failing row is printed and, outside web mode, shown in a dialog. The loop then
                // continues with the next row.
                if (!FindModuleProvider.isWebMode())
                    Messager.messageDlg("Err", exp.getMessage(), 1);
            }
        }
        while (rs.next());
        System.out.println("fin envoyer tous les courriers");
    }

    public String getProcessId() {
        return hashCode() + "";
    }

    /**
     * Applies the time-window and state checks to the current row. It then delegates to the
     * DataSet overload, which checks again and may poll until a slot frees. Failures are printed
     * and rethrown.
     */
    public void envoyerLeCourrierCourant(DataSet rs) throws Exception {
        if (!rs.isOpen())
            return;
        AwtUtils.dbToday();
        long maintenant = lfm.getTimer().currentTimeMillis();
        long te = (long) rs.getDouble("temps_envoi");
        long td = (long) rs.getDouble("temps_delai");
        if ((te > maintenant) || ((td > 0) && (td < maintenant)))
            return;
        String etat = rs.getString(Fcourrier.Etatcourrier);
        if (etat == null)
            etat = "";
        if (!etat.toLowerCase().startsWith("0".toLowerCase()))
            return;
        try {
            ThreadEnvoiCourrier tec = getThreadEnvoiCourrier(rs);
            if (tec != null)
                tec.start();
        }
        catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }
        System.out.println("fin envoyer tous les courriers");
    }

    public int getThreadCount() {
        return threadsMails.size();
    }

    /**
     * Only clears each thread's isRunning flag. A thread notices the flag when it next checks it,
     * after a connection-wait sleep, so a send in progress runs to its end.
     */
    public void stopAllThreads() {
        Enumeration en = threadsMails.elements();
        while (en.hasMoreElements()) {
            ThreadEnvoiCourrier tec = (ThreadEnvoiCourrier) en.nextElement();
            tec.isRunning = false;
        }
    }

    private static int maxTrans = 8;
    private static int nbTrans = 0;

    public static int getNbTrans() {
        return nbTrans;
    }

    private static Object conMon = new Object();

    /**
     * Joins every registered thread, blocking until each has ended. It then releases dbTransact
     * and gives back one transaction slot, waking one constructor blocked in initParam.
     */
    private void closeConnection() {
        Enumeration en = threadsMails.elements();
        while (en.hasMoreElements()) {
            ThreadEnvoiCourrier tec = (ThreadEnvoiCourrier) en.nextElement();
            try {
                tec.join();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            if (dbTransact != null)
                lfm.releaseDatabase(dbTransact, getProcessId());
            java.util.logging.Logger.global.info("connection transact fermee ");
            synchronized (conMon) {
                nbTrans--;
                if (nbTrans < maxTrans)
                    conMon.notify();
            }
        }
        catch (Exception ig) {
            ig.printStackTrace();
        }
    }

    class ClosConThread implements Runnable {

        @Override
        public void run() {
            closeConnection();
        }
    }

    /**
     * t.run() executes closeConnection on the calling thread, not a new one. close() therefore
     * returns only after all sending threads have ended and the connection is released.
     */
    public void close() {
        try {
            stopAllThreads();
        }
        catch (Exception ig) {
            ig.printStackTrace();
        }
        Thread t = new Thread(new ClosConThread());
        t.run();
    }

    /**
     * Applies the same time-window and state checks as the one-argument overload, then registers
     * and starts a sending thread for the current row.
     */
    public void envoyerLeCourrierCourant(DataSet rs, boolean useThread) throws Exception {
        if (!useThread) {
            envoyerLeCourrierCourant(rs);
        }
        if (!rs.isOpen())
            return;
        AwtUtils.dbToday(lfm);
        long maintenant = lfm.getTimer().currentTimeMillis();
        double te = rs.getDouble("temps_envoi");
        double td = rs.getDouble("temps_delai");
        if ((te > maintenant) || ((td > 0) && (td < maintenant)))
            return;
        String etat = rs.getString(Fcourrier.Etatcourrier);
        if (etat == null)
            etat = "";
        if (!etat.toLowerCase().startsWith("0".toLowerCase()))
            return;
        try {
            ThreadEnvoiCourrier tec = getThreadEnvoiCourrier(rs);
            if (tec != null)
                tec.start();
        }
        catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }
        System.out.println("fin envoyer tous les courriers");
    }

    /**
     * Every 60 s, if the internet check fails, it stops each registered thread that needs a
     * connection. setStopped(true) clears its running flag and halts its heartbeat. Threads whose
     * mailer reported no need for internet keep going. Errors are printed, and the loop has no
     * exit.
     */
    class ThreadInternetConnectionChecker extends Thread {

        boolean disconnected = false;

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(60000);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                try {
                    if (!isConnectedOnInternet()) {
                        disconnected = true;

                        Enumeration e = threadsMails.elements();
                        while (e.hasMoreElements()) {
                            ThreadEnvoiCourrier tec = (ThreadEnvoiCourrier) e.nextElement();
                            if (tec.isInternetConnectionNeeded()) {
                                tec.setStopped(true);
                            }
                        }
                    }
                    else
                        disconnected = false;
                }
                catch (Exception ig) {
                    ig.printStackTrace();
                }
            }

        }
    }

    /**
     * Keeps the mailinsending row of one mail fresh. It refreshes every 300000 ms, five minutes,
     * starting after the first sleep, and ends once the row no longer exists.
     */
    class ThreadVie extends Thread {

        boolean stopped = false;
        String mailCode;

        ThreadVie(String mailCode) {
            this.mailCode = mailCode;
        }

        void setStopped(boolean bool) {
            stopped = true;
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(300000);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                try {
                    if (!updateAliveThreadSendingMail(mailCode)) {
                        setStopped(true);
                    }
                }
                catch (Exception ig) {
                    ig.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one mail. It takes the lock, starts the heartbeat, loads the attachments, then tries
     * until the send succeeds or fails for good. The final state is written by
     * finalizeSendingMail, and the map entry is always removed in finally.
     */
    class ThreadEnvoiCourrier extends Thread {

        String codeCourrier;
        String from;
        String to;
        String message;
        String subject;
        String[] attachments;
        String compte;
        String cc;
        String cci;
        long delai;
        double maxUnitPrice;
        ThreadVie thVie;
        Mailer mailer;
        boolean notify = false;
        /**
         * Pause in milliseconds between attempts while the connection is unavailable. It defaults
         * to 5*60*1000 = 300000.
         */
        long sleepWaitingConnexionTime;
        EmailChecker emc = new EmailChecker();

        /**
         * indique au courrier si l'envoi necessite une connection internet.
         * 
         * @param internetNeeded
         */
        public void setInternetConnectionNeeded(boolean internetNeeded) {
            this.internetConnectionNeeded = internetNeeded;
        }

        /**
         * retourne vrai si la connection internet est necessaire.
         * 
         * @return vrai si l'envoi necessite internet
         */
        public boolean isInternetConnectionNeeded() {
            return internetConnectionNeeded;
        }

        /**
         * Starts as true, so the connectivity checker can stop this thread before its first mailer
         * has reported otherwise.
         */
        private boolean internetConnectionNeeded = true;

        ThreadEnvoiCourrier(String codeCourrier, String from, String to, String message, String subject, String[] attachments, String codeCompte, long tempsDelai, double maxUnitPrice, String cc, String cci) throws Exception {
            this.codeCourrier = codeCourrier;
            this.maxUnitPrice = maxUnitPrice;
            this.from = from;
            // les adresses sans @ et assez longues sont cryptees
            if ((to != null) && (to.indexOf("@") == -1)) {
                if (to.trim().length() > 20) {
                    to = AES.aesDecrypt(to, lfm);
                }
            }
            this.to = to;
            if ((cc != null) && (cc.indexOf("@") == -1)) {
                if (cc.trim().length() > 20) {
                    cc = AES.aesDecrypt(cc, lfm);
                }
            }
            this.cc = cc;
            if ((cci != null) && (cci.indexOf("@") == -1)) {
                if (cci.trim().length() > 20) {
                    cci = AES.aesDecrypt(cci, lfm);
                }
            }
            this.cci = cci;
            this.message = message;
            this.subject = subject;
            this.attachments = attachments;
            this.compte = codeCompte;
            this.delai = tempsDelai;
            String swct = lfm.getAppliParameters().getParameter("msgrc.sleepWaitingConnexionTime");
            // A blank parameter gives the five-minute default. A non-numeric value throws
            // NumberFormatException from the constructor, so the thread is never created.
            sleepWaitingConnexionTime = lfm.estVide(swct) ? 5 * 60 * 1000 : Long.parseLong(swct);
            if (dao == null)
                dao = lfm.createDao();
        }

        /**
         * true stops the heartbeat and clears isRunning. false marks the thread running and
         * removes its map entry.
         */
        public void setStopped(boolean bool) {
            if (thVie != null)
                thVie.setStopped(bool);
            isRunning = !bool;
            if (!bool)
                removeFromThreadMails(this);
        }

        /**
         * Set to false after a connection failure so the next attempt reuses the same mailer. It
         * is reset to true when that reuse happens.
         */
        boolean useNewMailer = true;

        boolean isRunning = true;

        /**
         * Attempt counter. The connection warning below fires on attempts 1, 301, 601 and so on.
         */
        int nbess = 0;

        @Override
        public void run() {
            try {
                // An empty recipient ends the thread without locking. The finally block still
                // removes the map entry.
                if (to == null || to.trim().length() == 0) {
                    return;
                }
                String dest;

                if ((to != null) && (to.indexOf("@") != -1)) {
                    dest = to;
                }
                else {
                    dest = to;
                }

                try {
                    Logger.global.fine(" prepare envoi courrier " + codeCourrier);
                    // Without the lock nothing is sent.
                    prepareSendingMail(codeCourrier);
                }
                catch (Exception ex0) { // probleme technique interne on verifie la connection a la BD
                    String st = lfm.getDefaultResourceValue("erreur") + " " + codeCourrier + " " + subject + " Probleme mise en envoi.";
                    // A lock failure while the database still accepts writes holds the mail back
                    // for 900 s, fifteen minutes. The thread then reports the error and ends
                    // without retrying.
                    if (isConnected()) {
                        mailSenderControler.excludeFromSendingBeforeTime(codeCourrier, lfm.getTimer().currentTimeMillis() + (900 * 1000));
                    }
                    if (notifier != null)
                        notifier.notifyError(st, ex0, 60000);
                    else
                        Logger.global.info(st + " " + ex0.getMessage());

                    ex0.printStackTrace();
                    return;
                }
                try {
                    // The heartbeat starts only after the lock row exists, since
                    // updateAliveThreadSendingMail returns false without it.
                    thVie = new ThreadVie(codeCourrier);
                    thVie.start();
                    DataSet ds = dao.list(null, "messageattachment", "CODE_COURRIER", "=", codeCourrier, false);
                    if (ds.getRowCount() == 0) {
                        Logger.global.fine(" pas d'attachments0 " + codeCourrier);
                        ds.close();
                        Logger.global.fine(" pas d'attachments1 " + codeCourrier);
                        attachments = null;
                    }
                    else {
                        Logger.global.fine(" pattachments0 " + codeCourrier);
                        attachments = new String[ds.getRowCount()];
                        int i = 0;
                        String rac = lfm.getRacineChemins();
                        // When the root path contains '/', stored backslashes are converted. For
                        // example, root "/data/" with "up\a.pdf" gives "/data/up/a.pdf".
                        boolean repsep = rac.indexOf("/") != -1;
                        do {
                            String fichem = ds.getString("CHEMIN_UPLOAD_FICHIER");
                            if (repsep)
                                fichem = fichem.replace('\\', '/');
                            attachments[i++] = rac + fichem;
                        }
                        while (ds.next());
                        ds.close();
                    }
                    isRunning = true;
                    Logger.global.fine(" valeur de isrunning " + codeCourrier + " " + isRunning);
                    while (isRunning) {
                        nbess++;
                        Logger.global.fine("  Demarre les essais " + codeCourrier);
                        try {
                            if (to.indexOf("@") != -1) {
                                Logger.global.fine("email");
                            }
                            Logger.global.fine("  recherche le mailer " + codeCourrier);
                            // getMessageMailer may block here until some mailer is released.
                            if (useNewMailer || (mailer == null))
                                mailer = getMessageMailer(compte, from, dest);
                            else {
                                useNewMailer = true;
                            }
                            Logger.global.fine("  message mailer recupere " + codeCourrier);

                            String nic = (String) mailer.getProperty("mail.internetconnection.needed");
                            // A missing, blank or "true" property marks the send as needing
                            // internet. Any other value exempts this thread from the connectivity
                            // checker.
                            if (lfm.estVide(nic) || nic.trim().equalsIgnoreCase("true")) {
                                setInternetConnectionNeeded(true);
                            }
                            else {
                                setInternetConnectionNeeded(false);
                            }
                            if (attachments == null) {
                                Logger.global.fine(" pas d'attachments " + codeCourrier);
                            }
                            Logger.global.fine("  ordonne envoi du message " + codeCourrier);
                            if (attachments == null) {

                                mailer.send(from, dest, cc, cci, message, subject);
                            }
                            else
                                mailer.sendJoinedFile(from, dest, cc, cci, message, subject, attachments);
                            // The mailer is returned before the database is finalized, so a
                            // waiting sender can pick it up sooner.
                            releaseMessageMailer(mailer);

                            AwtUtils.today();
                            thVie.setStopped(true);
                            // The heartbeat is stopped first. Then the lock row is removed and
                            // state "11" is recorded, which marks success here.
                            finalizeSendingMail(codeCourrier, "11");
                            // envoi avec succes

                            if (notifier != null)
                                notifier.notifyUser("Success", subject);
                            else
                                java.util.logging.Logger.global.info("Success  " + subject);
                            return;
                        }
                        catch (Exception eg) { // en cas d'erreur
                            eg.printStackTrace();
                            java.util.logging.Logger.global.info(eg.getMessage());
                            String re = causeErreur(eg);
                            // connexion indisponible : on attend puis on reessaie avec le meme mailer
                            if (re.equals(RaisonEchecEnvoi.CONNEXION_INDISPONIBLE) || re.equals(RaisonEchecEnvoi.CONNEXION_INTERROMPUE)) {
                                if (nbess % 300 == 1) {
                                    if (notifier != null)
                                        notifier.notifyError("Avertissement. Connexion Indisponible ou serveur injoignable", eg, 60000);
                                    else
                                        Logger.global.info("Avertissement. Connexion Indisponible ou serveur injoignable " + eg.getMessage());
                                }
                                Thread.sleep(sleepWaitingConnexionTime);
                                // If the thread was stopped during the sleep, the mailer is
                                // released and the loop ends without finalizing. Its heartbeat is
                                // stopped too, so the ten-minute pass of
                                // restaurerLesCourriersNonEnvoyes later resets the mail.
                                if (!isRunning) {
                                    releaseMessageMailer(mailer);
                                    break;
                                }
                                useNewMailer = false;
                                continue;
                            }

                            // Records whether a final state has already been written for this
                            // failure.
                            boolean fz = false;

                            if (re.equals(RaisonEchecEnvoi.MAUVAISE_ADRESSE)) {
                                finalizeSendingMail(codeCourrier, ValeurEtatCourrier.NON_ENVOYE_POUR_MAUVAISE_ADRESSE);
                                fz = true;
                            }
                            if (eg instanceof BreakMailerException) {
                                // A BreakMailerException carries its own state to store, in
                                // raison.
                                finalizeSendingMail(codeCourrier, ((BreakMailerException) eg).raison);
                                fz = true;
                            }

                            if (re.equals(RaisonEchecEnvoi.COMPTE_MESSAGERIE_INEXISTANT)) {
                                finalizeSendingMail(codeCourrier, ValeurEtatCourrier.NON_ENVOYE_POUR_MAUVAISE_COMPTE);
                                fz = true;
                            }
                            if (!fz) {
                                // Reasons beginning with "3" put the mail back to the not-sent
                                // state and hold it back for fifteen minutes. Any other reason is
                                // stored directly as the mail's state.
                                if (re.startsWith("3")) {
                                    finalizeSendingMail(codeCourrier, ValeurEtatCourrier.NON_ENVOYE);
                                    mailSenderControler.excludeFromSendingBeforeTime(codeCourrier, lfm.getTimer().currentTimeMillis() + (900 * 1000));
                                }
                                else
                                    finalizeSendingMail(codeCourrier, re);
                                fz = true;
                            }

                            // Every failure other than a connection failure ends the retries. The
                            // heartbeat stops, the mailer goes back and the error is reported.
                            thVie.setStopped(true);
                            isRunning = false;
                            releaseMessageMailer(mailer);
                            String st = lfm.getDefaultResourceValue("erreur") + " " + codeCourrier + " " + subject;
                            if (notifier != null)
                                notifier.notifyError(st, eg, 60000);
                            else
                                Logger.global.info(st + " " + eg.getMessage());
                        }
                    } // fin de la boucle des essais
                }
                catch (Exception ex) {
                    String st = lfm.getDefaultResourceValue("erreur") + " " + codeCourrier + " " + subject;
                    if (notifier != null)
                        notifier.notifyError(st, ex, 60000);
                    else
                        Logger.global.info(st + " " + ex.getMessage());
                    ex.printStackTrace();

                }
            }
            finally {
                // Runs on every exit, including the early returns. The entry is removed and a
                // creator waiting for a slot is woken.
                removeFromThreadMails(this);
            }
        }

        /**
         * Any failure while offline maps to the unavailable-connection reason, whatever the
         * exception. If the internet check itself fails, that is logged and the handler registered
         * for the exception's class decides.
         */
        String causeErreur(Exception eg) {
            try {
                if (!isConnectedOnInternet())
                    return RaisonEchecEnvoi.CONNEXION_INDISPONIBLE;
            }
            catch (Exception ex) {
                Logger.getLogger(MailSender.class.getName()).log(Level.SEVERE, null, ex);
            }
            MailSenderExceptionHandler mse = getExceptionHandler(eg);
            return mse.causeErreur(eg);
        }
    }
}
