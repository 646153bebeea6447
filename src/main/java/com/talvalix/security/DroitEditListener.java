/*
 * Guards edits of rights: adding and updating a row are passed to the base listener only after
 * checkRights accepts the current user. A transfer in progress, flagged by DroitDataSet through
 * enTransfert, skips the check.
 */
package com.talvalix.security;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.security.User;
import brivavia.util.SimpleDataSet;

public class DroitEditListener extends UpdaterEditListener{

    public final int ANONYMOUS_USER_CODE = 3;
    public final int PRIVATE_CODE = 2;
    public final int XTENDED_CODE = 3;
    public final int TRANSFERABLE_CODE = 4;
    private int INSERTING_CODE =8;

    public DroitEditListener(KeyProvider key, FindModule fim, int idcat)
    {
        super(key,fim,idcat);
    }

    public DroitEditListener(KeyProvider key)
    {
        super(key);
    }

    public DroitEditListener()
    {
    }


    public void adding(DataSet dataset,ReadWriteRow row)throws Exception{
        if(checkRights(dataset,row))
            super.adding(dataset,row);
    }



    public void inserting(DataSet dataset) throws Exception {

        super.inserting(dataset);
    }


    public void updating(DataSet dataset,ReadWriteRow row,ReadRow oldrow)throws Exception{
        if(checkRights(dataset,row))
            super.updating(dataset,row,oldrow);
    }

    /**
     * Package-visible so DroitDataSet.transfererDroit can set and reset it around its post.
     */
    boolean enTransfert=false;
    //on verifie qui peut ajouter ou modifier un droit.
    public boolean checkRights(DataSet dataset,ReadWriteRow row)throws Exception{
        if(enTransfert)return true;
        boolean bool=false;
        User us=fm.getUser();
        int usercode=us.getUserCode();

        LocalFindModule lfm=(LocalFindModule)fm;
            SimpleDataSet.getAsInt(row,"code_groupe");
            // When the listener sits on a user-group set, roles are read from that set; otherwise
            // the one registered in the find module is fetched.
            UsergroupDataSet ugd=(dataset instanceof UsergroupDataSet)?
                    (UsergroupDataSet)dataset: (UsergroupDataSet)lfm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
            if(usercode==User.SUPER_ADMIN||usercode==User.SYS_USER||us.isAdministrator(lfm))
                bool=true;
                else {
                   // Other users pass when their role in group GROUP_ADMIN_CODE is anything but
                   // "-1"; a refusal always throws, so the method never returns false.
                   String adminuserrole=ugd.getRole(usercode, GroupeDataSet.GROUP_ADMIN_CODE, lfm);
                     bool=!adminuserrole.equals("-1");
        }
        if(!bool)
           throw new Exception(lfm.getDefaultResourceValue("vous_ne_disposez_pas_de_ce_droit"));
        return bool;
    }


}
