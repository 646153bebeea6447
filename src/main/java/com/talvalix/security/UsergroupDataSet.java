/*
 * Manages the rows of the usergroup table, each linking one user (code_utilisateur) to one group
 * (code_groupe) with a role, a life status and audit columns. The constructor resolves a find
 * module, configures query, editors, edit listener, resolver and required fields for category -10,
 * and can bind the rows to a master user or group data set. getRole looks up a user's role in a
 * group from the active memberships, and falls back to the group creator rule. activateData first
 * aligns the user's maximum password duration with the group's, then runs the inherited activation
 * and saves the user and membership rows together. The remaining getters and setters read or write
 * one column, either on this data set's current row or on a row passed in.
 */
package com.talvalix.security;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.ChangementStatutVieTraitement;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.security.interfaces.IGroupe;
import com.talvalix.test.MainClass;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class UsergroupDataSet extends SimpleDataSet implements IUsergroup {
    /**
     * Serves both as the numeric category and, turned into the string "-10", as the key under
     * which processes, reports and the data set are registered in the find module.
     */
    public static final int CODE_CATEGORIE = -10;
    public static final int CODE_RECHERCHE = 9990;
    public final static String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "usergroup";
    /**
     * Alias of this; the getters and setters without a row argument go through it, so they act on
     * the current row of this data set.
     */
    DataSet myds = this;
    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    /**
     * Created on the first getRole call that gets past the membership scan, then reused by later
     * calls, even those passing another find module.
     */
    private SimpleDataSet groupe;
    Table table;
    QueryDataSet qds;
    /**
     * Cached by activateData: taken from the master link when that master's table is "groupe",
     * otherwise from the find module; once set it is never replaced.
     */
    SimpleDataSet group;
    SimpleDataSet utilisateur;

    public UsergroupDataSet() {
        this(null, null);
    }

    public UsergroupDataSet(LocalFindModule lfm) {
        this(null, lfm);
    }

    public UsergroupDataSet(DataSet ds) {
        this(ds, null);
    }

    /**
     * A null lfm falls back to the global find module from FindModuleProvider. Processes and
     * reports for "-10" are registered only when the find module has no data set for that key yet.
     * Any exception is printed and swallowed, so construction always returns an object, possibly
     * only partly configured.
     */
    public UsergroupDataSet(DataSet ds, LocalFindModule lfm) {
        if (lfm != null)
            fm = lfm;
        else
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        try {
            jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = CODE_CATEGORIE + "";
            if (! fm.hasDataSet(ccat)) {
                fm.setProcesses(new Traitement[]{
                    new ChangementStatutVieTraitement(fm)}, CODE_CATEGORIE+"");
                fm.setReports(new Reportable[]{
                    }, CODE_CATEGORIE + "");
            }
            if (ds != null)
                setMaster(ds);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    
    
    /**
     * Lists every usergroup row of the user and returns the role of the first row whose group
     * matches and whose code_statut_vie equals ValeurStatutVie.ACTIF; a null status is compared as
     * "". With no such row, a user who is the group's creator gets "4", anyone else "-1". Example:
     * user 7 with only an inactive row in group 12, and creator of group 12, gets "4". Replaces
     * the shared dao field with a new one from lfm.
     */
    public String getRole(int usercode,int codegroup, LocalFindModule lfm) throws Exception {
        String r = "-1";
        QueryDataSet qds = new QueryDataSet();
        this.dao = lfm.createDao();
        dao.list(qds, 
                 "usergroup", Fusergroup.Code_utilisateur,
                 "=", "" + usercode, true);
        // The guard is needed because the do-while reads the first row before next() is ever
        // tested, which would fail on an empty result.
        if (qds.getRowCount() != 0) {
        	qds.first();
        	do {
                 String sv = qds.getString("code_statut_vie");
                 if(sv==null)sv="";
        		if(qds.getInt(Fusergroup.Code_groupe)==codegroup && sv.equals(ValeurStatutVie.ACTIF)) {
        		   r = qds.getString(Fusergroup.Code_role_utilisateur);	
        		   qds.close();
        		   return r;
        		}
        			
        	}
        	while(qds.next());
        }
        // Reached also when the user has rows, but none of them is active in the requested group.
        if(groupe==null) {
        	groupe = new SimpleDataSet(lfm,"groupe",false);
        }
        // le createur du groupe a le role 4
        if(groupe.locateById(codegroup, true) && usercode==groupe.getInt(Fusergroup.Code_createur))
        	return "4";
        return r;
    }
    /**
     * Runs once from the constructor, after fm is set, since every step here reads fm. The
     * starting query only selects rows whose code is '-1'; later master relations or selects
     * decide which rows are shown.
     */
    private void jbInit() throws Exception {
        this.setCodeCategorie(CODE_CATEGORIE);
        this.setTableName(TABLENAME);
        this.setQuery(new QueryDescriptor(fm.getDatabase(), "select * from usergroup where code='-1'", null, true, 0));
        DateTextFormatter.setDefaultSep('/');
        this.fm.setEditors(this, false, CODE_CATEGORIE, true);
        DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
        // Built on a DistributedKeyProvider for this category and attached as the edit listener of
        // this data set.
        iel = new com.talvalix.security.UserGroupEditListener(keys, fm, CODE_CATEGORIE);
        this.addEditListener(iel);
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);
        String[] requis;
        Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
        c.createExternalLink(this, fm);
        // Columns listed as required by category -10, if there are any, are marked required in the
        // find module.
        if ((requis = c.getRequiredFields()) != null)
            fm.setRequiredColumn(this, requis);
    }

    /**
     * A user duration equal to this value never wins over the group's duration in activateData's
     * rule.
     */
    private final int dureeMaxPasswordDefault = 259200; 
    @Override
    public DataSet activateData(String dateActivation , String heureActivation , String motif, String description, boolean saveChanges) throws Exception{
         if(fm.getBooleanAppliParameter("mdal.usegrouppassworddelay",false))
          return  super.activateData(dateActivation , heureActivation , motif, description,  saveChanges);
       int codeutilisateur = this.getInt(Fusergroup.Code_utilisateur);
       int dureeMaxPassworduser = 0;
       if(group==null && getMasterLink()!=null && getMasterLink().getMasterDataSet().getTableName().equalsIgnoreCase("groupe"))
        group = (SimpleDataSet)getMasterLink().getMasterDataSet();
       // If no master group was found, the group data set registered in the find module is used.
       if(group==null)  group = (SimpleDataSet)fm.getDataSet(GroupeDataSet.CODE_CATEGORIE);
       if(!group.locateById(getInt(Fusergroup.Code_groupe), true)){
           throw new Exception(trans("groupe_inexistant") + " " + getInt(Fusergroup.Code_groupe));
       }
       int dureeMaxPasswordgroup = group.getInt("Duree_maximum_password_");
       utilisateur = (SimpleDataSet)fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
       if(!utilisateur.locateById(codeutilisateur, true)){
           throw new Exception(trans("utilisateur_inexistant") + " " + codeutilisateur);
       }
       dureeMaxPassworduser = utilisateur.getInt("Duree_maximum_password_");
       DataSet[] res = {utilisateur,this};
        // Auto-save is turned off on the user and membership data sets so that post() only writes
        // to the rows; the previous flags are returned and restored in the finally block.
        boolean[] autoSave = setAutoSave(res,false);
        DataSet[] toSave = null;
        DataSet ds = null;
       try{
       //mettre a jour la duree max du password
       int delai = 0;
       // Takes the user's duration when it is shorter than the group's and not the default, or
       // when the group's is 0; otherwise takes the group's. Examples: user 100, group 200 gives
       // 100; user 300, group 200 gives 200; user 259200, group 500000 gives 500000; group 0 keeps
       // the user's value.
       if((dureeMaxPassworduser < dureeMaxPasswordgroup && dureeMaxPassworduser != dureeMaxPasswordDefault ) || dureeMaxPasswordgroup == 0)
         delai = dureeMaxPassworduser;
       else
         delai = dureeMaxPasswordgroup;
       // Posts only when the value changes, which avoids an edit on the user row when nothing
       // differs.
       if (utilisateur.getInt("Duree_maximum_password_") != delai){
        utilisateur.setInt("Duree_maximum_password_",delai );
        utilisateur.post();
       }
          // Passing false keeps the inherited method from saving on its own, so the activation,
          // the membership row and the user row are saved together below.
          ds = super.activateData(dateActivation , heureActivation , motif, description,  false);
           //sauvegarde les modifications
           toSave = getDataSetToSave(new DataSet[]{this,ds,utilisateur}).toArray(new DataSet[1]);
           saveChanges(toSave);
       } catch (Exception exp){
           // toSave is still null when the failure came before the save list was built; then only
           // the user and membership data sets are rolled back.
           if(toSave != null) {
               cancel(toSave);
               refresh(toSave);
           } else {
               cancel(res);
               refresh(res);
           }
           throw exp;
       }
       finally{
           setAutoSave(res, autoSave);
       }
       return ds;
    }
    
    
        /**
         * Runs the inherited activation first, then loads the group and user with select on code,
         * creating plain SimpleDataSets when the find module has none, and throws when either
         * query returns no row. The same duration rule is applied, but the user row is always
         * written and posted, and it is saved with the activation result without the auto-save or
         * rollback handling of activateData. The saveChanges argument is not read.
         */
        public DataSet badActivateData(String dateActivation , String heureActivation , String motif, String description
            , boolean saveChanges) throws Exception{
              DataSet ds =  super.activateData(dateActivation , heureActivation , motif, description, false);
           int codeutilisateur = this.getInt(Fusergroup.Code_utilisateur);
           int dureeMaxPassworduser = 0;
           if(group==null)  group = (SimpleDataSet)fm.getDataSet(GroupeDataSet.CODE_CATEGORIE);
            if(group==null)  group = new SimpleDataSet(fm,"groupe",false,false);
           group.select("code", getInt(Fusergroup.Code_groupe) + "");
           if(!group.isOpen())group.open();
           int nbreligne =  group.rowCount();
           if(nbreligne == 0)throw new Exception("Groupe inexistant!!!!");
           int dureeMaxPasswordgroup = group.getInt("Duree_maximum_password_");
           utilisateur = (SimpleDataSet)fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
           if(utilisateur==null) utilisateur = new SimpleDataSet(fm,"utilisateur",false,false);
           utilisateur.select("code", codeutilisateur + "");
           nbreligne =  utilisateur.rowCount();
           if(nbreligne == 0)throw new Exception("Utilisateur inexistant!!!!");
           dureeMaxPassworduser = utilisateur.getInt("Duree_maximum_password_");
           //mettre a jour la duree max du password
           int delai = 0;
           if((dureeMaxPassworduser < dureeMaxPasswordgroup && dureeMaxPassworduser != dureeMaxPasswordDefault ) ||
             dureeMaxPasswordgroup == 0)
             delai = dureeMaxPassworduser;
           else
             delai = dureeMaxPasswordgroup;
           utilisateur.setInt("Duree_maximum_password_",delai );
           utilisateur.post();
           //sauvegarde les modifications
           saveChanges(getDataSetToSave(new DataSet[]{ds,utilisateur}));
           return ds;
    }
    
    /**
     * Inserts one membership row of the user in the group and activates it with status "321".
     */
    private void testcode(LocalFindModule lfm, int codeGroupe, int codeUtilisateur) throws Exception{
        // A separate instance on lfm, so the rows of the instance that calls this are left as they
        // are.
        UsergroupDataSet usgrds = new UsergroupDataSet(lfm);
        if(!usgrds.open())usgrds.open();
        usgrds.insertRow(false);
        usgrds.setInt("code_groupe", codeGroupe);
        usgrds.setInt("code_utilisateur", codeUtilisateur);
        usgrds.post();
        // Goes through the overridden activateData, so the duration rule applies unless the
        // application parameter mdal.usegrouppassworddelay is true.
        usgrds.activateData("2016/01/13", "16:15:00", ValeurStatutVie.ACTIF, "testactivation",  true);
      
    }
        
     /**
      * Group and user codes come from the first two arguments, with fixed codes when they are
      * missing; a number that does not parse throws NumberFormatException, which is printed like
      * any other failure. The JVM is ended explicitly in every case.
      */
     public static void main(String[] args) {
       try{  
           LocalFindModule lfm = MainClass.getFindModule();
           UsergroupDataSet ugds = new UsergroupDataSet(lfm);
           // args: group code, user code
           ugds.testcode(lfm, args.length > 0 ? Integer.parseInt(args[0]) : 1000000023,
                   args.length > 1 ? Integer.parseInt(args[1]) : 1000000006);
           lfm.closeSession();
       }
       catch(Exception ex){
           ex.printStackTrace();
       }
       System.exit(0);
    }
    
	/**
	 * calcFields has an empty body and leaves dataRow unchanged.
	 */
	class MyCalcListener implements CalcFieldsListener {
			@Override
			public void calcFields(ReadRow readRow, DataRow dataRow, boolean boolean1) throws DataSetException {
			}

	}
	/**
	 * changed has an empty body, so a column change triggers no extra work.
	 */
	class HeureFinChangeListener extends ColumnChangeAdapter {
			@Override
			public void changed(DataSet ds, Column col, Variant oldval) throws DataSetException {

			}
	}
    
    /**
     * Links the master's code column to a detail column: code_groupe when the master is a
     * GroupeDataSet, code_utilisateur for any other master. Example: with a GroupeDataSet master,
     * only the memberships whose code_groupe equals the current group's code are shown.
     */
    public void setMaster(DataSet master) throws Exception{
        String[] masterCols = {"code"};
        String [] detailCols = {Fusergroup.Code_utilisateur};
        String detailCol = Fusergroup.Code_utilisateur;
        if(master instanceof GroupeDataSet) detailCol = Fusergroup.Code_groupe;
        if (isOpen()) close();
         createRelation(master, "code", detailCol);
        
    }

    /**
     * Same linking as setMaster, but the group case is chosen by the IGroupe interface, so any
     * IGroupe implementation links on code_groupe.
     */
    public void setMasterGroup(DataSet master) throws Exception{
        String[] masterCols = {"code"};
        String [] detailCols = {Fusergroup.Code_groupe};
        String detailCol = (master instanceof IGroupe) ? Fusergroup.Code_groupe:Fusergroup.Code_utilisateur;
        if (isOpen()) close();
         createRelation(master, "code", detailCol);
        
    }
    
    
    @Override
    public int getCodeCategorie(){
        return CODE_CATEGORIE;
    }

    @Override
    public String getCategorie(){
        return CODE_CATEGORIE + "";
    }

    /**
     * Ignores its argument; getCategorie always answers "-10".
     */
    public void setCategorie(String code) {
    }

    @Override
	public void setCodeCategorie(int code){
		
	}

    @Override
 public int getCodeGroupe() { try{ return myds.getInt(Fusergroup.Code_groupe); }catch(Exception e){return 0;} }
 @Override
 public void setCodeGroupe(int value) throws Exception{  myds.setInt(Fusergroup.Code_groupe,value);  }
 public int getCodeGroupe(ReadRow myds) { try{ return myds.getInt(Fusergroup.Code_groupe); }catch(Exception e){return 0;} }
 public void setCodeGroupe(int value,ReadWriteRow myds) throws Exception{  myds.setInt(Fusergroup.Code_groupe,value);  }

 @Override
 public int getCodeUtilisateur() { try{ return SimpleDataSet.getAsInt(myds,Fusergroup.Code_utilisateur); }catch(Exception e){return 0;} }
 @Override
 public void setCodeUtilisateur(int value) throws Exception{  myds.setInt(Fusergroup.Code_utilisateur,value);  }
 public int getCodeUtilisateur(ReadRow myds) { try{ return myds.getInt(Fusergroup.Code_utilisateur); }catch(Exception e){return 0;} }
 public void setCodeUtilisateur(int value,ReadWriteRow myds) throws Exception{  myds.setInt(Fusergroup.Code_utilisateur,value);  }

 @Override
 public String getDateInscription() { try{ return myds.getString(Fusergroup.Date_inscription); }catch(Exception e){return null;} }
 @Override
 public void setDateInscription(String value) throws Exception{  myds.setString(Fusergroup.Date_inscription,value);  }
 public String getDateInscription(ReadRow myds) { try{ return myds.getString(Fusergroup.Date_inscription); }catch(Exception e){return null;} }
 public void setDateInscription(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Date_inscription,value);  }

 @Override
 public String getCodeStatutVie() { try{ return myds.getString(Fusergroup.Statutvie); }catch(Exception e){return null;} }
 @Override
 public void setCodeStatutVie(String value) throws Exception{  myds.setString(Fusergroup.Statutvie,value);  }
 @Override
 public String getCodeStatutVie(ReadRow myds) { try{ return myds.getString(Fusergroup.Statutvie); }catch(Exception e){return null;} }
 @Override
 public void setCodeStatutVie(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Statutvie,value);  }

 @Override
 public String getMotifStatutVie() { try{ return myds.getString(Fusergroup.Motif_statut_vie); }catch(Exception e){return null;} }
 @Override
 public void setMotifStatutVie(String value) throws Exception{  myds.setString(Fusergroup.Motif_statut_vie,value);  }
 @Override
 public String getMotifStatutVie(ReadRow myds) { try{ return myds.getString(Fusergroup.Motif_statut_vie); }catch(Exception e){return null;} }
 @Override
 public void setMotifStatutVie(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Motif_statut_vie,value);  }

 @Override
 public String getDateStatutVie() { try{ return myds.getString(Fusergroup.Date_statut_vie); }catch(Exception e){return null;} }
 @Override
 public void setDateStatutVie(String value) throws Exception{  myds.setString(Fusergroup.Date_statut_vie,value);  }
 @Override
 public String getDateStatutVie(ReadRow myds) { try{ return myds.getString(Fusergroup.Date_statut_vie); }catch(Exception e){return null;} }
 @Override
 public void setDateStatutVie(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Date_statut_vie,value);  }

 @Override
 public String getHeureStatutVie() { try{ return myds.getString(Fusergroup.Heure_statut_vie); }catch(Exception e){return null;} }
 @Override
 public void setHeureStatutVie(String value) throws Exception{  myds.setString(Fusergroup.Heure_statut_vie,value);  }
 @Override
 public String getHeureStatutVie(ReadRow myds) { try{ return myds.getString(Fusergroup.Heure_statut_vie); }catch(Exception e){return null;} }
 @Override
 public void setHeureStatutVie(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Heure_statut_vie,value);  }

 @Override
 public String getCodeCentreGestion() { try{ return myds.getString(Fusergroup.Code_centre_gestion); }catch(Exception e){return null;} }
 @Override
 public void setCodeCentreGestion(String value) throws Exception{  myds.setString(Fusergroup.Code_centre_gestion,value);  }
 @Override
 public String getCodeCentreGestion(ReadRow myds) { try{ return myds.getString(Fusergroup.Code_centre_gestion); }catch(Exception e){return null;} }
 @Override
 public void setCodeCentreGestion(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Code_centre_gestion,value);  }

 /**
  * Like getCodeUtilisateur, reads through SimpleDataSet.getAsInt; getRole compares the group
  * table's creator column under this same name against the user code.
  */
 public int getCodeCreateur() { try{ return SimpleDataSet.getAsInt(myds,Fusergroup.Code_createur); }catch(Exception e){return 0;} }
 public void setCodeCreateur(int value) throws Exception{  myds.setInt(Fusergroup.Code_createur,value);  }
 public int getCodeCreateur(ReadRow myds) { try{ return myds.getInt(Fusergroup.Code_createur); }catch(Exception e){return 0;} }
 public void setCodeCreateur(int value,ReadWriteRow myds) throws Exception{  myds.setInt(Fusergroup.Code_createur,value);  }

 public int getCodeModificateur() { try{ return myds.getInt(Fusergroup.Code_modificateur); }catch(Exception e){return 0;} }
 public void setCodeModificateur(int value) throws Exception{  myds.setInt(Fusergroup.Code_modificateur,value);  }
 public int getCodeModificateur(ReadRow myds) { try{ return myds.getInt(Fusergroup.Code_modificateur); }catch(Exception e){return 0;} }
 public void setCodeModificateur(int value,ReadWriteRow myds) throws Exception{  myds.setInt(Fusergroup.Code_modificateur,value);  }

 public String getDateCreation() { try{ return myds.getString(Fusergroup.Date_creation); }catch(Exception e){return null;} }
 public void setDateCreation(String value) throws Exception{  myds.setString(Fusergroup.Date_creation,value);  }
 public String getDateCreation(ReadRow myds) { try{ return myds.getString(Fusergroup.Date_creation); }catch(Exception e){return null;} }
 public void setDateCreation(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Date_creation,value);  }

 public String getDateDerniereMaj() { try{ return myds.getString(Fusergroup.Date_derniere_maj); }catch(Exception e){return null;} }
 public void setDateDerniereMaj(String value) throws Exception{  myds.setString(Fusergroup.Date_derniere_maj,value);  }
 public String getDateDerniereMaj(ReadRow myds) { try{ return myds.getString(Fusergroup.Date_derniere_maj); }catch(Exception e){return null;} }
 public void setDateDerniereMaj(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Date_derniere_maj,value);  }
 @Override
 public String getSignature() { try{ return myds.getString(Fusergroup.Signature); }catch(Exception e){return null;} }
 @Override
 public void setSignature(String value) throws Exception{  myds.setString(Fusergroup.Signature,value);  }
 @Override
 public String getSignature(ReadRow myds) { try{ return myds.getString(Fusergroup.Signature); }catch(Exception e){return null;} }
 @Override
 public void setSignature(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Signature,value);  }

 /**
  * Backed by the Fusergroup.Codeobjet column; a failed read returns 0.
  */
 @Override
 public int getCodeobjet() { try{ return myds.getInt(Fusergroup.Codeobjet); }catch(Exception e){return 0;} }
 @Override
 public void setCodeobjet(int value) throws Exception{  myds.setInt(Fusergroup.Codeobjet,value);  }
 public int getCodeobjet(ReadRow myds) { try{ return myds.getInt(Fusergroup.Codeobjet); }catch(Exception e){return 0;} }
 public void setCodeobjet(int value,ReadWriteRow myds) throws Exception{  myds.setInt(Fusergroup.Codeobjet,value);  }

 @Override
 public int getCodeListeUtilisateur() { try{ return myds.getInt(Fusergroup.Code_liste_utilisateur); }catch(Exception e){return 0;} }
 @Override
 public void setCodeListeUtilisateur(int value) throws Exception{  myds.setInt(Fusergroup.Code_liste_utilisateur,value);  }
 public int getCodeListeUtilisateur(ReadRow myds) { try{ return myds.getInt(Fusergroup.Code_liste_utilisateur); }catch(Exception e){return 0;} }
 public void setCodeListeUtilisateur(int value,ReadWriteRow myds) throws Exception{  myds.setInt(Fusergroup.Code_liste_utilisateur,value);  }

 @Override
 public String getCodeRoleUtilisateur() { try{ return myds.getString(Fusergroup.Code_role_utilisateur); }catch(Exception e){return null;} }
 @Override
 public void setCodeRoleUtilisateur(String value) throws Exception{  myds.setString(Fusergroup.Code_role_utilisateur,value);  }
 public String getCodeRoleUtilisateur(ReadRow myds) { try{ return myds.getString(Fusergroup.Code_role_utilisateur); }catch(Exception e){return null;} }
 public void setCodeRoleUtilisateur(String value,ReadWriteRow myds) throws Exception{  myds.setString(Fusergroup.Code_role_utilisateur,value);  }

  
}
