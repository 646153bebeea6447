package com.talvalix.security;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.security.User;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

   /**
    * les ajouts et modifications ne s'executent que si l'utilisateur detient le droit<br>
    * roles utilisateur: 4 : Super admin , 2 : Admin , 3 : User
   */


public class UserGroupEditListener   extends UpdaterEditListener{
    /**
     * Edit listener that lets a row be added or updated only when checkRigth accepts it.
     */
    LocalFindModule fm;
    public static  final String ACTIF_CODE="321";
    private Dao dao;
    public static final String ROL_SUPERADMIN="4";
    public static final String ROL_ADMIN="2";
    public static final String ROL_USR="3";
    private String  ACTIVE_GROUP_CODE=ACTIF_CODE;
    private Groupe grp;
    private  QueryDataSet  qds;
    SimpleDataSet  groupe;

  public UserGroupEditListener() {
  }
  public UserGroupEditListener(KeyProvider key, LocalFindModule fm) {
    super(key);
   this.fm=fm;
  }
  public UserGroupEditListener(KeyProvider key,FindModule  fim , int codecat) {
    super(key, fim, codecat);
    this.fm=(LocalFindModule)fim;
  }

  public void inserted(DataSet dataSet) throws DataSetException {
      super.inserted(dataSet);
  }

  public void inserting(DataSet dataSet)throws Exception {
    super.inserting(dataSet);
  }

 public void added(DataSet dataSet)throws DataSetException {
    super.added(dataSet);
  }


 private boolean isActive(Groupe grp ){
   // The group status is compared with the active code 321 without regard to case.
   return    ( grp.getCodeStatutVie().equalsIgnoreCase(ACTIVE_GROUP_CODE)) ;
 }

  
  public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
     // When checkRigth fails it throws, so super.adding is never reached.
     if(checkRigth(dataSet, newRow))  super.adding(dataSet,newRow);
  }

 public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception{

   if( checkRigth(dataSet, oldRow) && checkRigth(dataSet, newRow)) super.updating(dataSet, newRow, oldRow);

 }
 /**
  * verifie que l'utilisateur courant peut ajouter ou modifier cette ligne:
  * le createur du groupe et un super admin du groupe peuvent tout,
  * un admin du groupe seulement des utilisateurs simples
  * @param ds datas
  * @param newRow data row
  * @throws Exception si l'utilisateur ne dispose pas du droit
  * @return boolean
  */
 public boolean  checkRigth(DataSet ds, ReadRow newRow) throws  Exception{
   boolean bool=false;

    User us=  fm.getUser();
    int code= us.getUserCode();
    // The target group is taken from the new row, which is the row being written.
    int code_groupe= SimpleDataSet.getAsInt(newRow , Fusergroup.Code_groupe);
    LocalFindModule lfm=fm;

    UsergroupDataSet ugd=(UsergroupDataSet)(ds instanceof UsergroupDataSet  ?ds:(UsergroupDataSet)lfm.getDataSet(UsergroupDataSet.CODE_CATEGORIE)) ;
    // User 1, an administrator, or group 2 skips every further check.
    if(  code== User.SUPER_ADMIN  || us.isAdministrator(lfm) || code_groupe== GroupeDataSet.PUBLIC_GROUP_CODE ){
     bool=true;
    }
    else{
      // The group dataset is created once and reused by later checks.
      if(groupe==null)groupe=new SimpleDataSet(lfm,"groupe",false);
      if( !groupe.locateById(code_groupe,true))  throw  new Exception(lfm.getDefaultResourceValue("groupe_inconnu"));
     bool=(code== (groupe.getInt(Fusergroup.Code_createur)) );
     if(!bool){
       // In the branch reached here, the role must be "4" to edit anything, or "2" when the new
       // row's role is "3".
       String rolecurrentuser=ugd.getRole(code,code_groupe,fm);
       if( rolecurrentuser.equals(ROL_SUPERADMIN )   ){
         bool=true;
       }else
       if(  rolecurrentuser.equals(ROL_ADMIN) && newRow.getString(Fusergroup.Code_role_utilisateur).equals(ROL_USR)){
         bool = true;
       }else bool=false;
     }
    }
    // fin else us.isAdministrator
    if(!bool)throw new Exception(lfm.getDefaultResourceValue("vous_ne_disposez_pas_de_ce_droit"));
    return bool;

 }

}
