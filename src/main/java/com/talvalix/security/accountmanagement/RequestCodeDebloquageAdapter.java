/*
 * Handles the request for an unblock code, starting in okPerformed. It reads the login and the
 * answer from the form, then process finds the user row, checks the answer against the stored
 * digest, draws a new code with Utilisateur and stores the code and its expiry time on the row.
 * sendCode then delivers the code by SMS or as a courrier. Any failure along this path is shown to
 * the user by notifyError.
 */
package com.talvalix.security.accountmanagement;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.UtilisateurDataSet;

/**
 * Request of an unblock code: the user gives his login, answers his secret question, and gets a
 * code (valid mdal.duree_code_deblocage hours, 24 by default) by SMS (informateur "1") or by mail;
 * the code is then given to DeblockAccountAdapter.
 */
public class RequestCodeDebloquageAdapter extends TraitementAdapter {
    /**
     * Used when mdal.duree_code_deblocage is missing, blank or not an integer.
     */
    public static final int DUREE_CODE = 24;
    /**
     * These two strings are the names of the form parameters; okPerformed reads their values back
     * by position, the login at 0 and the answer at 1.
     */
    private static String login = "votre_login_";
    private static String reponse = "Reponse_a_la_question_secrete_";
    Dictionnary dico;

    public RequestCodeDebloquageAdapter() {
        dico = Dictionnary.getDictionnary();
    }

    /**
     * Sets only the find module; the label and the parameters are left for a later call to init.
     */
    public RequestCodeDebloquageAdapter(LocalFindModule lfm, Object obj) {
        dico = Dictionnary.getDictionnary();
        fm = lfm;
    }

    RequestCodeDebloquageAdapter(LocalFindModule lfm) {
        dico = Dictionnary.getDictionnary();
        init(lfm);
    }

    public void init(LocalFindModule lfm) {
        fm = lfm;
        setLibelle(Dictionnary.getString("demande de code de deblocage"));
        setParametres(new String[] {login, reponse}, true);
        setRequiredParameters(new String[] {login, reponse});
    }

    /**
     * Reselects the users dataset on the login and leaves it on the first match; an unknown login
     * throws, so every caller works on a real row.
     */
    private DataSet getUser(String login) throws Exception {
        SimpleDataSet sp = (SimpleDataSet) fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
        sp.select(new String[] {"login"}, new String[] {"="}, new String[] {login}, false);
        if (sp.getRowCount() == 0)
            throw new Exception(trans("Impossible de retrouver les infos de ce compte ") + login);
        return sp;
    }

    /**
     * The secret question of the login, asked before a new password (forgotten) or an unblock
     * code is sent.
     */
    public String askChallengQuestion(String login, boolean forgotten) throws Exception {
        DataSet ds = getUser(login);
        String question = ds.getString("memo_question_secrete");
        // A missing or blank question throws, so the dialog cannot go on for an account without
        // one.
        if (question == null || question.trim().length() == 0)
            throw new Exception(trans("aucune question secrete pour ce compte"));
        return question;
    }

    /**
     * Checks the answer, gives the account a new unblock code and sends it.
     */
    public String process(String login, String rep) throws Exception {
        DataSet ds = getUser(login);
        // The answer is compared by digest; a null stored answer makes the check fail.
        if (!Utilisateur.checkCryptedValue(rep, ds.getString("memo_reponse_secrete")))
            throw new Exception(trans("la reponse est incorrecte"));
        int duree = getDuree();
        String code = new Utilisateur().getCodeDeblocage(login, fm);
        ds.setString("code_deblocage", code);
        // The expiry is stored as text in epoch milliseconds: with the default 24 hours it is now
        // plus 24 × 3600000 = 86400000 ms, computed in long because of the L suffix.
        ds.setString("temps_delai", "" + (System.currentTimeMillis() + duree * 3600000L));
        ds.post();
        ds.saveChanges();
        Logger.global.info("code de deblocage genere pour le compte " + login);
        return sendCode(login, code, duree, ds.getString("code_informateur"), ds.getString("telephone_mobile"),
                ds.getString("E_mail"));
    }

    String sendCode(String login, String code, int duree, String informateur, String tel, String email)
            throws Exception {
        // The value "1" sends the code by SMS and translates the SMS text; any other value, null
        // included, falls through to mail.
        if ("1".equals(informateur))
            return trans(new Sms(fm).informateurSMS(login, code, duree, tel));
        Email mail = new Email(fm);
        String exp = fm.getAppliParameters().getParameter("nexus.cautionmailer");
        String message = "Bonjour " + login + ". Votre code: " + code + "; validité: " + duree + " heures.";
        SimpleDataSet cds = mail.creerCourrier(email, exp, "Votre code de deblocage", message, AwtUtils.dbToday(),
                Boolean.TRUE);
        String daemon = fm.getAppliParameters().getParameter("mdal.maildaemon");
        // The mail is sent here only outside web mode and when mdal.maildaemon is not "true";
        // otherwise the saved courrier stays in the to-send state.
        if (!brivavia.search.FindModuleProvider.isWebMode() && !"true".equalsIgnoreCase(daemon))
            mail.envoieEmail(cds.getId());
        return trans("Un email va vous être envoyé avec le code de deblocage.");
    }

    int getDuree() {
        String s = fm.getAppliParameters().getParameter("mdal.duree_code_deblocage");
        try {
            // For example, " 48 " gives 48 after the trim, and "abc" throws NumberFormatException
            // and gives 24.
            return s == null || s.trim().length() == 0 ? DUREE_CODE : Integer.parseInt(s.trim());
        }
        catch (NumberFormatException ex) {
            return DUREE_CODE;
        }
    }

    public void okPerformed(ActionEvent e) {
        try {
            String l = getParameterValue(0).trim();
            String r = getParameterValue(1).trim();
            // The success message shown is the text that process gets back from sendCode.
            notifyUser(dico.getString("Flicitations_1"), process(l, r));
        }
        catch (Exception exp) {
            exp.printStackTrace();
            notifyError("Erreur !", exp);
        }
    }
}
