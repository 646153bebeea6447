/*
 * Changes a user's password in three steps: it reloads the dataset on the row of the given login
 * alone, checks the old password against the stored digest with User.checkPassword, and writes the
 * Crypteur digest of the new one. Afterwards the dataset stays open on that single-login query.
 */
package com.talvalix.security;

import InterGest.util.Crypteur;

import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;

import brivavia.search.LocalFindModule;
import brivavia.security.User;

/**
 * The users (category -4), with the change of password.
 */
public class UtilisateurDataSet extends brivavia.util.UtilisateurDataSet {

    public UtilisateurDataSet(LocalFindModule fm) throws Exception {
        super(fm);
    }

    /**
     * Replaces the password of login by the digest of newPwd when oldPwd is its current one.
     */
    public void modifyPwd(String login, String oldPwd, String newPwd) throws Exception {
        // The login is bound as the named parameter :login of the query rather than pasted into
        // the SQL text.
        ParameterRow pr = new ParameterRow();
        pr.addColumn("login", Variant.STRING);
        pr.setString("login", login);
        if (isOpen())
            close();
        setQuery(new QueryDescriptor(getDatabase(), "select * from utilisateur where login=:login", pr, true, 0));
        open();
        if (getRowCount() == 0)
            throw new Exception("Utilisateur inconnu " + login);
        // The stored value is trimmed first, so trailing spaces in the column do not make a
        // correct old password fail.
        if (!User.checkPassword(oldPwd, getString("password").trim()))
            throw new Exception("Ancien mot de passe incorrect");
        // Only the current row, the first match, is changed; post then saveChanges writes it to
        // the database.
        setString("password", Crypteur.digest(newPwd));
        post();
        saveChanges();
    }
}
