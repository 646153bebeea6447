package com.talvalix.security.accountmanagement;

import com.talvalix.mail.Fcourrier;
import com.talvalix.mail.MailSender;
import com.talvalix.mail.ValeurEtatCourrier;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.SimpleDataSet;

/**
 * Mails of the account management: a message is written as a courrier row (category 540, state
 * "0" = to send), then sent by the MailSender, as the SMS wizard does.
 */
public class Email {
    public static final int CODE_CATEGORIE_COURRIER = 540;
    private LocalFindModule lfm;

    public Email(LocalFindModule lfm) {
        this.lfm = lfm;
    }

    /**
     * Adds the courrier and leaves the dataset on it; saveChanges also stores it at once.
     */
    public SimpleDataSet creerCourrier(String destinataire, String exp, String objet, String message,
            String dateEnvoie, Boolean saveChanges) throws Exception {
        SimpleDataSet cds = (SimpleDataSet) lfm.getDataSet(CODE_CATEGORIE_COURRIER);
        if (!cds.isOpen())
            cds.open();
        // A pending edit on the shared dataset is dropped so that insertRow starts from a clean
        // row.
        if (cds.isEditing())
            cds.cancel();
        cds.insertRow(false);
        cds.setString("objet", objet);
        // The time comes from the find module's timer and is stored as a double.
        cds.setDouble("temps_envoi", lfm.getTimer().currentTimeMillis());
        cds.setString(Fcourrier.Etatcourrier, ValeurEtatCourrier.NON_ENVOYE);
        cds.setString("expediteur", exp);
        cds.setString("memo_message", message);
        cds.setString("memo_destinataire", destinataire);
        cds.setString("date_envoi", dateEnvoie);
        cds.post();
        // With saveChanges null or false, the row is only posted, and the caller must save it.
        if (saveChanges != null && saveChanges.booleanValue())
            cds.saveChanges();
        // The dataset is left on the new row; callers take its id with getId.
        return cds;
    }

    /**
     * Sends the courrier of the given code now.
     */
    public void envoieEmail(String id) throws Exception {
        SimpleDataSet cds = (SimpleDataSet) lfm.getDataSet(CODE_CATEGORIE_COURRIER);
        // locateById moves the shared dataset onto the row, and MailSender sends the courrier the
        // dataset is on.
        if (id == null || !cds.locateById(id, true))
            throw new Exception("courrier introuvable " + id);
        new MailSender(lfm).envoyerLeCourrierCourant(cds);
    }

    /**
     * Mails the new password of the login to its address; the mail is sent here unless the web
     * mode or the mail daemon sends it.
     */
    public String informateurMailPassForget(String login, String code, String objet, String email) throws Exception {
        String exp = lfm.getAppliParameters().getParameter("nexus.cautionmailer");
        String daemon = lfm.getAppliParameters().getParameter("mdal.maildaemon");
        String message = "Bonjour " + login + ". Votre nouveau mot de passe : " + code;
        SimpleDataSet cds = creerCourrier(email, exp, objet, message, AwtUtils.dbToday(), Boolean.TRUE);
        // Same rule as the other account mails: sent here only outside web mode and without the
        // mail daemon.
        if (!FindModuleProvider.isWebMode() && !"true".equalsIgnoreCase(daemon))
            envoieEmail(cds.getId());
        return "Un email vous sera envoyé avec votre nouveau mot de passe.";
    }
}
