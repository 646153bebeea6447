/*
 * Records an incoming message as a new row in the mail dataset from the find module, then stores
 * any attachment paths as rows of an attachment dataset. submitMessage opens the message session
 * and picks the initial state from the current store's "mail.store.defaultmessagestate" property,
 * falling back to RECU_NON_TRAITE. It fills subject, sender, recipient lists, body and status,
 * then posts and saves the row. Only after that does it write attachments, so the saved row's code
 * can be copied into them. All work on the shared mail dataset runs under a lock on that dataset,
 * and failures are printed and kept in lastException.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.mail.Fcourrier;
import com.talvalix.mail.SmsMessage;
import com.talvalix.mail.ValeurEtatCourrier;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageStore;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;
import com.talvalix.util.MdalUtils;
import com.talvalix.security.accountmanagement.Email;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.Message;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class DownloadMessageSmsListener extends SmsMessageConsumer {

    protected  Dao dao;
    /**
     * Store of the submitter seen by the latest call; read only for the default message state.
     */
    protected MessageStore mstore;
    /**
     * Exception from the most recent submitMessage call, or null after a call that finished
     * without one.
     */
    protected Exception lastException;

    /**
     * Passes the "cparams" string and the parameter map to MdalUtils.mergeParams before the parent
     * init, so whatever that call adds to the map is visible to the parent.
     */
    @Override
    public void init(Map params) throws Exception {

        String s = (String) params.get("cparams");
        MdalUtils.mergeParams(s, params);
        super.init(params);
    }

    /**
     * Sets the inherited lfm, which submitMessage uses as its find module; the no-arg constructor
     * leaves it as the parent sets it.
     */
    public DownloadMessageSmsListener(LocalFindModule lfm) {
        this.lfm = lfm;
    }

    public DownloadMessageSmsListener() {
    }

    @Override
    public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
        String response = "Message reçu";
        try {
            // The message session is opened before any dataset access.
            openMessageSession(m, ms, mr);

            LocalFindModule fm = lfm;
            this.mstore = ms.getCurrentStore();
            String msgstate = null;
            if (mstore != null) {
                msgstate = mstore.getProperty("mail.store.defaultmessagestate");
            }
            if(msgstate ==null) msgstate=ValeurEtatCourrier.RECU_NON_TRAITE;

            String subject = m.getSubject();

            SimpleDataSet sds = (SimpleDataSet) fm.getDataSet(Email.CODE_CATEGORIE_COURRIER);

            // Batch mode is set before the lock is taken.
            sds.setBatchMode(true);

            // Locking on the dataset keeps concurrent calls that share it from interleaving their
            // insert, field writes, post and save.
            synchronized (sds) {
                try {
                    if (!sds.isOpen()) {
                        sds.open();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    if (MdalUtils.isConnexionClosedException(exp, null)) {
                        try {
                            sds.getDatabase().closeConnection();
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        try {
                            sds.getDatabase().openConnection();
                        } catch (Exception er) {
                            er.printStackTrace();
                        }

                        if (!sds.isOpen()) {
                            sds.open();
                        }
                    }
                }
                sds.insertRow(false);


                sds.setString("objet", m.getSubject());

                // An SmsMessage supplies its sender through its from field; otherwise the first
                // From address is used, and a message without one throws before anything is
                // posted.
                sds.setString("expediteur", m instanceof SmsMessage ? ((SmsMessage) m).from : m.getFrom()[0].toString());
                Address[] destis = m.getRecipients(Message.RecipientType.TO);
                // Each recipient list is stored as addresses each followed by a comma, so a and b
                // give "a,b,"; the TO column is always written, empty when there are none, while
                // CC and BCC are set only when present.
                StringBuffer bf = new StringBuffer();
                if (destis != null) {
                    for (Address s1 : destis) {
                        bf.append(s1.toString()).append(",");
                    }
                }

                sds.setString("memo_destinataire", bf.toString());
                destis = m.getRecipients(Message.RecipientType.CC);
                if (destis != null) {
                    bf = new StringBuffer();
                    for (Address s1 : destis) {
                        bf.append(s1.toString()).append(",");
                    }

                    sds.setString("memo_cc", bf.toString());

                }
                destis = m.getRecipients(Message.RecipientType.BCC);
                if (destis != null) {
                    bf = new StringBuffer();
                    for (Address s1 : destis) {
                        bf.append(s1.toString()).append(",");
                    }

                    sds.setString("memo_cci", bf.toString());

                }
                // The body comes from the request parameter "msg", not from the message content.
                String contenu = (String) mr.getParameter("msg");

                sds.setString("memo_message", contenu);

                // If writing the state column named by Fcourrier.Etatcourrier fails, the state
                // goes to etat_editeur and the static name is switched, so every later call in the
                // JVM writes etat_editeur directly.
                try {
                    sds.setString(Fcourrier.Etatcourrier, msgstate);
                } catch (Exception exp) {
                    sds.setString(Fcourrier.etat_editeur, msgstate);
                    Fcourrier.Etatcourrier = Fcourrier.etat_editeur;
                }


                sds.setString("code_statut_vie", ValeurStatutVie.ACTIF);


                // The row is posted and saved before attachments are handled, so its code can be
                // read for unlinked attachment rows.
                sds.post();

                sds.saveChanges();




                // Attachments arrive as a list of path strings; null entries are skipped.
                List attachments = (List) mr.getParameter("mailattachment");
                if (attachments != null) {
                    SimpleDataSet fichiers = null;
                    // Uses the "messageattachment" detail of the mail dataset, falling back to the
                    // dataset with id 1010709 when that lookup throws.
                    try {
                        fichiers = (SimpleDataSet) sds.getDetail("messageattachment");
                    } catch (Exception gg) {
                        fichiers = (SimpleDataSet) fm.getDataSet(1010709);

                    }
                    if (fichiers != null) {
                        if (!fichiers.isOpen()) {
                            fichiers.open();
                        }
                        for (Object o : attachments) {
                            String s = (String) o;
                            if (s == null) {
                                continue;
                            }
                            fichiers.insertRow(false);
                            fichiers.setString("chemin_upload_fichier", s);
                            fichiers.setString("code_statut_vie", ValeurStatutVie.ACTIF);
                            // When the attachment dataset has a master link, code_courrier is left
                            // to the link; otherwise it is copied from the saved mail row.
                            if (fichiers.getMasterLink() == null) {
                                fichiers.setString("code_courrier", sds.getString("code"));
                            }
                            // Web mode is switched off around each post and set back to true in
                            // finally, even when the post throws.
                            try {
                                fichiers.setBatchMode(true);
                                FindModuleProvider.setWebMode(false);
                                fichiers.post();
                            } finally {
                                FindModuleProvider.setWebMode(true);
                            }
                        }
                        // All attachment rows are saved together after the loop.
                        fichiers.saveChanges();

                    }


                } else {
                    Logger.global.info("aucun attachment");
                }
            }
            // Reached only when every step succeeded.
            lastException = null;
        } catch (Exception exp) {
            response = "erxcep " + exp.getMessage();
            exp.printStackTrace();
            lastException = exp;
        } catch (Throwable e) {
            throw e;
        }
    }
}
