package com.talvalix.security.accountmanagement;

import com.borland.dx.dataset.DataSet;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.security.User;
import brivavia.util.SimpleDataSet;
import brivavia.util.UtilisateurDataSet;

/**
 * Screen lock and account blocking of the web session: the owner of the session logs in again
 * to unlock the screen; failed logins are counted on the account (nombre_echecs), and the
 * account is blocked (etat "B") once they reach mdal.max_tentatives_echecs; a successful login
 * sets the count back to 0. A blocked account is unblocked with a code (DeblockAccountAdapter).
 */
public class ManageBlockedScreen {
    public static final String ETAT_BLOQUE = "B";
    public static final int MAX_TENTATIVES = 3;
    private LocalFindModule lfm;

    public ManageBlockedScreen(LocalFindModule lfm) {
        this.lfm = lfm;
    }

    private DataSet getUser(String login) throws Exception {
        SimpleDataSet sp = (SimpleDataSet) lfm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
        sp.select(new String[] {"login"}, new String[] {"="}, new String[] {login}, false);
        // The shared dataset is returned positioned on the login's row; callers edit and save that
        // row.
        return sp.getRowCount() == 0 ? null : sp;
    }

    /**
     * True when login and pass are those of an active account.
     */
    public Boolean findUser(String login, String pass) throws Exception {
        DataSet ds = getUser(login);
        if (ds == null)
            return Boolean.FALSE;
        String etat = ds.getString("etat");
        // A null or blank etat counts as active; any other value except "A" is refused.
        if (etat != null && etat.trim().length() != 0 && !etat.trim().equals("A"))
            return Boolean.FALSE;
        String pw = ds.getString("password");
        return Boolean.valueOf(pw != null && User.checkPassword(pass, pw.trim()));
    }

    /**
     * Counts a failed login of the account and blocks it at the limit; the message says what
     * happened.
     */
    public String mustblockAccount(String login) throws Exception {
        DataSet ds = getUser(login);
        if (ds == null)
            return lfm.trans("Parametres incorrects");
        // An account that is already blocked is not counted any further.
        if (ETAT_BLOQUE.equals(ds.getString("etat")))
            return lfm.trans("votre compte est bloqué. Sollicitez un code de deblocage.");
        int max = getMaxTentatives();
        // The count includes this failure: with max 3, the first two failures leave 2 and then 1
        // tries, and the third one blocks the account.
        int echecs = SimpleDataSet.getAsInt(ds, "nombre_echecs") + 1;
        String message;
        if (echecs >= max) {
            ds.setString("etat", ETAT_BLOQUE);
            // The count is reset on blocking, so it starts from 0 once the account is unblocked.
            SimpleDataSet.setAsInt(ds, "nombre_echecs", 0);
            message = lfm.trans("votre compte vient d'être bloqué. Sollicitez un code de deblocage.");
            Logger.global.info("compte bloque " + login);
        }
        else {
            SimpleDataSet.setAsInt(ds, "nombre_echecs", echecs);
            message = lfm.trans("mot de passe incorrect. Tentatives restantes: ") + (max - echecs);
        }
        ds.post();
        ds.saveChanges();
        return message;
    }

    /**
     * Sets the count of failed logins of the account back to 0.
     */
    public void initvalueblockAccount(String login) throws Exception {
        DataSet ds = getUser(login);
        // Nothing is written when the login is unknown or the count is already 0.
        if (ds == null || SimpleDataSet.getAsInt(ds, "nombre_echecs") == 0)
            return;
        SimpleDataSet.setAsInt(ds, "nombre_echecs", 0);
        ds.post();
        ds.saveChanges();
    }

    private int getMaxTentatives() {
        String s = lfm.getAppliParameters().getParameter("mdal.max_tentatives_echecs");
        try {
            // A value of 0 or less blocks the account on its first failure, since echecs is at
            // least 1.
            return s == null || s.trim().length() == 0 ? MAX_TENTATIVES : Integer.parseInt(s.trim());
        }
        catch (NumberFormatException ex) {
            return MAX_TENTATIVES;
        }
    }
}
