/*
 * Guards adding, deleting and updating group rows with a rights check before passing them on to
 * the parent listener. checkAdminRights reads the row's "code" and "parent" columns. A zero parent
 * is rejected unless the code equals TRANSFERABLE_CODE. Access is then granted to the user with
 * code ADMIN_CODE, to a user whose role in the parent group is private or transferable, or to a
 * user the user object reports as administrator. Every other case throws. Inserting is passed on
 * without a check.
 */
package com.talvalix.security;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.security.User;
import brivavia.util.SimpleDataSet;

public class GroupeEditListener extends UpdaterEditListener {
    /**
     * ADMIN_CODE is compared with the current user's code. PRIVATE_CODE and TRANSFERABLE_CODE are
     * compared, as strings, with the role the user holds in the parent group.
     */
    public final int ADMIN_CODE = 1;
    public final int SYSTEM_USER_CODE = 2;
    public final int ANONYMOUS_USER_CODE = 3;
    public final int PRIVATE_CODE = 2;
    public final int XTENDED_CODE = 3;
    public final int TRANSFERABLE_CODE = 4;
    private int INSERTING_CODE = 8;

    public GroupeEditListener(KeyProvider key, FindModule fim, int codecat) {
        super(key, fim, codecat);
    }

    public GroupeEditListener(KeyProvider key) {
        super(key);

    }

    public GroupeEditListener(){
        
    }
    
    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
        // checkAdminRights either returns true or throws, so a refused user gets the exception and
        // super.adding never runs.
        if (this.checkAdminRights(dataSet, newRow)) {
            super.adding(dataSet, newRow);
        }
    }

    public void deleting(DataSet dataset) throws Exception {
        // The data set stands in as the row, so code and parent are read from the current row
        // being deleted.
        if (this.checkAdminRights(dataset, dataset)) {
            super.deleting(dataset);
        }

    }

    public void inserting(DataSet dataSet) throws Exception {
        super.inserting(dataSet);        
    }

        
    public void updating(DataSet dataSet,
                         ReadWriteRow newRow,
                         ReadRow oldRow) throws Exception {
        if (this.checkAdminRights(dataSet, newRow)) {
            super.updating(dataSet, newRow, oldRow);
        }
    }

     boolean enTransfert=false;

    public boolean checkAdminRights(DataSet dataset,
                                    ReadRow newRow) throws Exception {
        boolean bool = false;
        User us = this.fm.getUser();
        LocalFindModule lfm = (LocalFindModule)this.fm;
        int cg = SimpleDataSet.getAsInt(newRow, "code");
        int cp = SimpleDataSet.getAsInt(newRow, "parent");
        // A row with code 4 may have parent 0. A row with code 5 and parent 0 throws the
        // "preciser_le_parent" message.
        if (cg != this.TRANSFERABLE_CODE) {
            if (cp == 0)
                throw new DataSetException(lfm.getDefaultResourceValue("preciser_le_parent"));
        }
        int usercode = us.getUserCode();
        if (usercode == this.ADMIN_CODE) {
            bool = true;
        } else {
            UsergroupDataSet ugd = (UsergroupDataSet)lfm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
            // The role is looked up for this user in the parent group cp. For a user with any
            // other code than 1 and parent cp = 7, the role in group 7 must be "2" or "4".
            String role = ugd.getRole(usercode, cp, lfm);
            //Role prive ou transferable dans le groupe parent
            if (role.equals(this.PRIVATE_CODE + "") ||
                role.equals(this.TRANSFERABLE_CODE + "")) {
                bool = true;
            } else {
                // When the parent-group role matches neither code, the user object's own
                // administrator check decides.
                bool = lfm.getUser().isAdministrator(lfm);
            }
        }
        if (!bool) {
            throw new DataSetException(lfm.getDefaultResourceValue("vous_navez_pas_ce_droit. Vous devez etre administrateur du groupe parent ou du logiciel"));
        }
        return bool;
    }

}
