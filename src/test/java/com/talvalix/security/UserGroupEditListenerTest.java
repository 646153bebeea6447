/*
 * Sets up group 1005 with three memberships: 1150 as administrator of the group (role '2'), 1151
 * with role '4' and 1152 with role '3'. It logs in as the first user through
 * LocalFindModule.verify and edits the memberships through the module's usergroup data set. After
 * each save the table is read over a separate JDBC connection, so the check covers what was
 * stored, not what the data set holds.
 */
package com.talvalix.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import InterGest.util.Crypteur;
import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The memberships of a group edited by an administrator of the group (role 2): a simple user's
 * membership may change, a super administrator's (role 4) may not, whatever the new row says.
 */
public class UserGroupEditListenerTest {

    /**
     * Returns the first column of the first row, or null when there is no row; the connection is
     * closed even if the query fails.
     */
    static String query(DataDescriptor dd, String sql) throws Exception {
        Connection c = dd.getConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        }
        finally {
            c.close();
        }
    }

    @Test
    public void aGroupAdministratorChangesSimpleUsersButNotASuperAdministrator() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_h6_usergroup");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_createur) values (1005, 'Ventes', '1005', 1)");
        // Only chefventes gets a real digest of "pw", since it is the only user that logs in.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat, choix__session_unique, default_access_type) values "
                + "(1150, 'chefventes', '" + Crypteur.digest("pw") + "', 'A', '0', '1'), (1151, 'directeur', 'x', 'A', '0', '1'), (1152, 'vendeur', 'x', 'A', '0', '1')");
        MdalTestDatabase.execute(dd, "insert into usergroup(code, code_groupe, code_utilisateur, code_statut_vie, code_role_utilisateur) values "
                + "(1301, 1005, 1150, '321', '2'), (1302, 1005, 1151, '321', '4'), (1303, 1005, 1152, '321', '3')");
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("chefventes", "pw", "h6-ug");
        // Built with the same module name "h6-ug" that verify was given for the login.
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "h6-ug");
        try {
            UsergroupDataSet ug = (UsergroupDataSet) lfm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
            // 1303 is the simple user's membership, so the change of reason is allowed and saved.
            ug.select("code", "1303");
            ug.setString("motif_statut_vie", "equipe nord");
            ug.post();
            ug.saveChanges();
            assertEquals("equipe nord", query(dd, "select motif_statut_vie from usergroup where code=1303"));

            ug.select("code", "1302");
            ug.setString("code_role_utilisateur", "3");
            // The refusal may come from post or from saveChanges, so both are inside the try.
            try {
                ug.post();
                ug.saveChanges();
                fail("a group administrator demoted its super administrator");
            }
            catch (Exception expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("droit"));
                // Cancelling drops the refused edit so no pending change is left before the
                // session closes.
                ug.cancel();
            }
            assertEquals("4", query(dd, "select code_role_utilisateur from usergroup where code=1302"));
        }
        finally {
            // The session is closed even when an assertion fails.
            lfm.closeSession();
        }
    }
}
