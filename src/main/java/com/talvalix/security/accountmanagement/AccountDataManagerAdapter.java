/*
 * Creates a self-service user account and its group membership, starts activation by mail or SMS,
 * and later activates the account. process refuses a login already present, then writes the user
 * row with digested password and secret answer, the inactive state and, when a code exists, the
 * code and its deadline. It saves that row to get the user code, then writes the usergroup row
 * linking that code to the group. The informateur value chooses between the mailed link
 * (sendActivationLink) and an SMS message. activateAccount later turns the login's inactive row
 * active and clears its code.
 */
package com.talvalix.security.accountmanagement;

import InterGest.util.Crypteur;

import java.io.IOException;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.UtilisateurDataSet;
import brivavia.web.HtmlTarget;

/**
 * Self-service accounts: the new account is stored inactive (etat "I") in its group, then
 * activated either by the link mailed to it (informateur "1") or by a code sent by SMS
 * (DeblockAccountAdapter.activateAccountWithSms).
 */
public class AccountDataManagerAdapter extends TraitementAdapter {
    public static final String ETAT_INACTIF = "I";
    /**
     * Category code under which fm gives the user-group data set that process fills.
     */
    public static final int CODE_CATEGORIE_USERGROUP = -10;

    public AccountDataManagerAdapter() {
    }

    /**
     * Keeps the module through which this adapter obtains its data sets and application
     * parameters.
     */
    public AccountDataManagerAdapter(LocalFindModule lfm, Object obj) {
        fm = lfm;
    }

    /**
     * Stores the account and its group, then sends the activation link or code.
     */
    public String process(Utilisateur ut, UserGroup ug) throws Exception {
        SimpleDataSet sp = (SimpleDataSet) fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
        // The row count after selecting the login decides uniqueness: any match, whatever its
        // state, refuses the new account.
        sp.select(new String[] {"login"}, new String[] {"="}, new String[] {ut.getLogin()}, false);
        if (sp.getRowCount() != 0)
            throw new Exception(trans("ce login existe deja: ") + ut.getLogin());
        // getDuree gives the code's validity in hours; it is used below for the deadline and is
        // passed to the SMS text.
        int duree = new RequestCodeDebloquageAdapter(fm, null).getDuree();
        String code = ut.getCodeDeblocage(ut.getLogin(), fm);
        sp.insertRow(false);
        sp.setString("login", ut.getLogin());
        // The password and the secret answer are stored as Crypteur digests, not as typed.
        sp.setString("password", Crypteur.digest(ut.getPassword()));
        sp.setString("nom", ut.getNom());
        sp.setString("prenom", ut.getPrenom());
        sp.setString("sigle", ut.getSigle());
        sp.setString("date_naissance", ut.getDateNaissance());
        sp.setString("E_mail", ut.getEmail());
        sp.setString("telephone_mobile", ut.getTel());
        sp.setString("nationalite", ut.getNationalite());
        sp.setString("memo_question_secrete", ut.getQuestion());
        sp.setString("memo_reponse_secrete", Crypteur.digest(ut.getReponse()));
        sp.setString("code_informateur", ut.getInformateur());
        sp.setString("etat", ETAT_INACTIF);
        sp.setString("date_creation", AwtUtils.dbToday());
        if (code != null) {
            sp.setString("code_deblocage", code);
            // The deadline is in epoch milliseconds: with duree 24 it is now plus 86,400,000, and
            // the long constant keeps the product from overflowing int.
            sp.setString("temps_delai", "" + (System.currentTimeMillis() + duree * 3600000L));
        }
        sp.post();
        sp.saveChanges();
        // The user code is read only after post and saveChanges, and that value links the group
        // row below.
        int codeUser = SimpleDataSet.getAsInt(sp, "code");
        ug.setCodeUtilisateur(codeUser);

        SimpleDataSet ugs = (SimpleDataSet) fm.getDataSet(CODE_CATEGORIE_USERGROUP);
        ugs.insert();
        SimpleDataSet.setAsInt(ugs, "code_groupe", ug.getCodegroup());
        SimpleDataSet.setAsInt(ugs, "code_utilisateur", codeUser);
        ugs.post();
        ugs.saveChanges();
        Logger.global.info("compte cree " + ut.getLogin() + " " + codeUser);

        // Any informateur other than "1", null included, takes the SMS path with the same code and
        // duration.
        if (!"1".equals(ut.getInformateur()))
            return trans(new Sms(fm).informateurSMS(ut.getLogin(), code, duree, ut.getTel()));
        return sendActivationLink(ut.getLogin(), ut.getEmail(), code);
    }

    /**
     * Mails the activation link carrying the account's code: the page asks the login again and checks the token
     * against the code stored for it.
     */
    String sendActivationLink(String login, String email, String code) throws Exception {
        // The token is the URL-encoded code, so characters such as spaces or '+' survive the query
        // string.
        String lien = HtmlTarget.getRacine() + "action=manageAccount&subaction=activatemail&jeton="
                + java.net.URLEncoder.encode(code, "UTF-8");
        String message = "Bonjour " + login + ". Pour activer votre compte, suivez le lien: " + lien;
        Email mail = new Email(fm);
        String exp = fm.getAppliParameters().getParameter("nexus.cautionmailer");
        SimpleDataSet cds = mail.creerCourrier(email, exp, "Activation de votre compte", message,
                AwtUtils.dbToday(), Boolean.TRUE);
        String daemon = fm.getAppliParameters().getParameter("mdal.maildaemon");
        // The mail is sent here only outside web mode and when mdal.maildaemon is not "true"
        // (ignoring case); otherwise this method creates the mail but does not send it.
        if (!FindModuleProvider.isWebMode() && !"true".equalsIgnoreCase(daemon))
            mail.envoieEmail(cds.getId());
        return trans("un lien vient de vous être envoyé pour la validation de votre compte.");
    }

    /**
     * Activates the inactive account of the login.
     */
    public void activateAccount(String login) throws IOException {
        try {
            SimpleDataSet sp = (SimpleDataSet) fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
            // Only an inactive row matches, so a second activation of the same login finds none
            // and throws.
            sp.select(new String[] {"login", "etat"}, new String[] {"=", "="}, new String[] {login, ETAT_INACTIF},
                    false);
            if (sp.getRowCount() == 0)
                throw new IOException(trans("aucun compte a activer pour ") + login);
            sp.setString("etat", "A");
            sp.setString("code_deblocage", null);
            sp.post();
            sp.saveChanges();
        }
        catch (IOException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }
}
