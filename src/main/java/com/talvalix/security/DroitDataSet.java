/*
 * Holds rows of the droit table, each tying a right to a group through code_groupe, with typed
 * accessors for its columns and a transfer operation that copies one right into another group.
 * Construction binds the set to a find module and registers the category's processes once per
 * module. It also installs an edit listener whose rights check guards adds and updates, and can
 * link the set as a detail of a group data set through setMaster. transfererDroit first calls
 * disposeDroitDeTransfert, which positions the set on the right and checks privacy and admin
 * roles. It then copies the row and saves it while the listener's check is switched off.
 */
package com.talvalix.security;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.security.interfaces.IDroit;
import com.talvalix.security.traitementadapterdroit.TraitementChampDroit;
import com.talvalix.security.traitementadapterdroit.TraitementLineFilterDroit;
import com.talvalix.security.traitementadapterdroit.TraitementMenuDroit;
import com.talvalix.security.traitementadapterdroit.TraitementTableDroit;
import com.talvalix.security.traitementadapterdroit.TraitementTraitementDroit;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.User;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class DroitDataSet extends SimpleDataSet implements IDroit {
    /**
     * Category number under which this set, its processes and its reports are registered in the
     * find module; it becomes the string key "-6" for those lookups.
     */
    public static final int CODE_CATEGORIE=-6;
    public static final int CODE_RECHERCHE=9994;

    /**
     * Quoted form of the code matched by the initial placeholder query in jbInit.
     */
    public static final String CODE_IND_EMPTY_REQ="'-1'";
    public static final String TABLENAME="droit";
    /**
     * Self-reference used by the accessors that take no row; the overloads that take a row declare
     * a parameter of the same name, which shadows this field.
     */
    SimpleDataSet myds=this;
    public static final Color COULEUR_CHAMP_OBLIGATOIRE=
        LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    Table table;




    public DroitDataSet() {
        this(null,null);
    }

    public DroitDataSet(LocalFindModule lfm) {
        this(null,lfm);
    }

    public DroitDataSet(DataSet ds) {
        this(ds,null);
    }

    /**
     * A find module passed in wins over the shared one from FindModuleProvider; every later step,
     * jbInit included, reads fm, so it has to be set first.
     */
    public DroitDataSet(DataSet ds,LocalFindModule lfm) {
        if(lfm!=null)fm=lfm;
        else fm=(LocalFindModule)FindModuleProvider.getFindModule();
        try {

            jbInit();
            brivavia.search.Categorie.get(CODE_CATEGORIE);
            String ccat=String.valueOf(CODE_CATEGORIE);
            // Processes and reports are registered for key "-6" only when the module has no data
            // set for it yet, so several instances built against one module register them once.
            if(!fm.hasDataSet(ccat))    {
                fm.setProcesses(new Traitement[]{
                    new TransfererDroit(fm),
                        new TraitementTableDroit(fm),
                        new TraitementMenuDroit(fm),
                        new TraitementLineFilterDroit(fm),
                        new TraitementChampDroit(fm),
                        new TraitementTraitementDroit(fm)
                },ccat);
                fm.setReports(new Reportable[]{},ccat);
            }

            // With a master, the placeholder query from jbInit is replaced by a detail query;
            // exceptions anywhere in construction are printed, not rethrown, leaving a partly
            // set-up instance.
            if(ds!=null) setMaster(ds);
        }
        catch(Exception exp) {
            exp.printStackTrace();
        }
    }


    private void jbInit() throws Exception {
        setCodeCategorie(CODE_CATEGORIE);
        // Placeholder query matching only code '-1', in use until setMaster swaps in the
        // group-linked query.
        this.setQuery(new QueryDescriptor(fm.getDatabase(),"select * from droit where code='-1'",null,true,0) );
        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this,false,CODE_CATEGORIE,true);

        DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
        // The listener is registered on this set, so adding and updating rows pass through
        // DroitEditListener.checkRights, which throws unless the user is an administrator or holds
        // a role in the admin group.
        iel=new DroitEditListener(keys1,fm,CODE_CATEGORIE);
        addEditListener(iel);

        QueryResolver qr=new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);

        Categorie c=brivavia.search.Categorie.get(CODE_CATEGORIE+"",fm);

        c.createExternalLink(this,fm);
        // Columns the category marks as required are flagged on this set; a null list leaves every
        // column optional.
        String [] requis=c.getRequiredFields();
        if(requis!=null)fm.setRequiredColumn(this,requis);
    }


    class MyCalcListener implements CalcFieldsListener {
        public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) throws
            DataSetException {
        }
    }

  class HeureFinChangeListener
    extends ColumnChangeAdapter {
      public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
      }
    }

//Getteurs et setteurs
    public void setMaster(DataSet master) throws Exception {
        // Master column code is paired with detail column code_groupe: the rows shown are the
        // rights whose code_groupe equals the current master row's code, so master code 12 yields
        // the rights of group 12.
        String[] masterCols={"code"};
        String[] detailCols={"code_groupe"};

        // Closed before the master link and query are replaced; the same column pairs feed both
        // the link and the where clause, with the master as the query's parameter row.
        close();
        setMasterLink(new MasterLinkDescriptor(master,masterCols,detailCols,true,true,true));
        Database database=fm.getDatabase();
        setQuery(new QueryDescriptor(database,
            "select * from droit where "+
            LocalFindModule.getQueryCondition(masterCols,detailCols),master));
    }



    /**
     * Returns the fixed constant, whatever the current row holds.
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    public String getCategorie() {
        return String.valueOf(CODE_CATEGORIE);
    }
    /**
     * Both category setters are empty, so the category stays -6 whatever jbInit or callers pass.
     */
    public void setCategorie(String code) {
    }
    public void setCodeCategorie(int code) {
    }




    public int getCode() {
        try {
            // Reads through getAsInt rather than getInt, unlike the other accessors; any
            // exception, such as no current row or a missing column, yields 0.
            return getAsInt(myds,"code");
        }
        catch(Exception e) {return 0;}
    }

    public void setCode(int value)throws Exception {
        myds.setInt ("code",value);
    }

    /**
     * Row overloads read or write the given row instead of the current row of this set, letting
     * callers work on a row taken from elsewhere with the same column names.
     */
    public int getCode(ReadRow myds) {
        try {
            return myds.getInt("code");
        }
        catch(Exception e) {return 0;}
    }

    public void setCode(int value,ReadWriteRow myds)throws Exception {
        myds.setInt ("code",value);
    }



    /**
     * Like every getter here, a failure is swallowed and returned as 0 (or null for strings), so a
     * stored 0 and a failed read look the same to the caller.
     */
    public int getCodeGroupe() {
        try {
            return myds.getInt("code_groupe");
        }
        catch(Exception e) {return 0;}
    }

    public void setCodeGroupe(int value)throws Exception {
        myds.setInt ("code_groupe",value);
    }

    public int getCodeGroupe(ReadRow myds) {
        try {
            return myds.getInt("code_groupe");
        }
        catch(Exception e) {return 0;}
    }

    public void setCodeGroupe(int value,ReadWriteRow myds)throws Exception {
        myds.setInt ("code_groupe",value);
    }



    public int getListeTables() {
        try {
            return myds.getInt("liste__tables");
        }
        catch(Exception e) {return 0;}
    }

    public void setListeTables(int value)throws Exception {
        myds.setInt ("liste__tables",value);
    }

    public int getListeTables(ReadRow myds) {
        try {
            return myds.getInt("liste__tables");
        }
        catch(Exception e) {return 0;}
    }

    public void setListeTables(int value,ReadWriteRow myds)throws Exception {
        myds.setInt ("liste__tables",value);
    }



    public String getParametres() {
        try {
            return myds.getString("parametres");
        }
        catch(Exception e) {return null;}
    }

    public void setParametres(String value)throws Exception {
        myds.setString("parametres",value);
    }

    public String getParametres(ReadRow myds) {
        try {
            return myds.getString("parametres");
        }
        catch(Exception e) {return null;}
    }

    public void setParametres(String value,ReadWriteRow myds)throws Exception {
        myds.setString("parametres",value);
    }



    public int getCodeMatriceTransition() {
        try {
            return myds.getInt("code_matrice_transition");
        }
        catch(Exception e) {return 0;}
    }

    public void setCodeMatriceTransition(int value)throws Exception {
        myds.setInt ("code_matrice_transition",value);
    }

    public int getCodeMatriceTransition(ReadRow myds) {
        try {
            return myds.getInt("code_matrice_transition");
        }
        catch(Exception e) {return 0;}
    }

    public void setCodeMatriceTransition(int value,ReadWriteRow myds)throws Exception {
        myds.setInt ("code_matrice_transition",value);
    }



    public int getOperation() {
        try {
            return myds.getInt("operation");
        }
        catch(Exception e) {return 0;}
    }

    public void setOperation(int value)throws Exception {
        myds.setInt ("operation",value);
    }

    public int getOperation(ReadRow myds) {
        try {
            return myds.getInt("operation");
        }
        catch(Exception e) {return 0;}
    }

    public void setOperation(int value,ReadWriteRow myds)throws Exception {
        myds.setInt ("operation",value);
    }



    /**
     * Reads the row's code_categorie column; contrast getCodeCategorie(), which ignores the row
     * and returns the constant.
     */
    public int getCategorieDroit() {
        try {
            return myds.getInt("code_categorie");
        }
        catch(Exception e) {return 0;}
    }

    public void setCategorieDroit(int value)throws Exception {
        myds.setInt ("code_categorie",value);
    }

    /**
     * Row-taking counterpart of getCategorieDroit despite its name: it reads the code_categorie
     * column of the given row.
     */
    public int getCodeCategorie(ReadRow myds) {
        try {
            return myds.getInt("code_categorie");
        }
        catch(Exception e) {return 0;}
    }

    public void setCodeCategorie(int value,ReadWriteRow myds)throws Exception {
        myds.setInt ("code_categorie",value);
    }



    public String getHostnameMask() {
        try {
            return myds.getString("hostname_mask");
        }
        catch(Exception e) {return null;}
    }

    public void setHostnameMask(String value)throws Exception {
        myds.setString("hostname_mask",value);
    }

    public String getHostnameMask(ReadRow myds) {
        try {
            return myds.getString("hostname_mask");
        }
        catch(Exception e) {return null;}
    }

    public void setHostnameMask(String value,ReadWriteRow myds)throws Exception {
        myds.setString("hostname_mask",value);
    }



    public String getChoixTypeSimple() {
        try {
            return myds.getString("choix__type_simple");
        }
        catch(Exception e) {return null;}
    }

    public void setChoixTypeSimple(String value)throws Exception {
        myds.setString("choix__type_simple",value);
    }

    public String getChoixTypeSimple(ReadRow myds) {
        try {
            return myds.getString("choix__type_simple");
        }
        catch(Exception e) {return null;}
    }

    public void setChoixTypeSimple(String value,ReadWriteRow myds)throws Exception {
        myds.setString("choix__type_simple",value);
    }



    public String getCodeTypeHeritage() {
        try {
            return myds.getString("code_type_heritage");
        }
        catch(Exception e) {return null;}
    }

    public void setCodeTypeHeritage(String value)throws Exception {
        myds.setString("code_type_heritage",value);
    }

    public String getCodeTypeHeritage(ReadRow myds) {
        try {
            return myds.getString("code_type_heritage");
        }
        catch(Exception e) {return null;}
    }

    public void setCodeTypeHeritage(String value,ReadWriteRow myds)throws Exception {
        myds.setString("code_type_heritage",value);
    }



    public String getPredicatPrefiltrageLignes() {
        try {
            return myds.getString("predicat_prefiltrage_lignes");
        }
        catch(Exception e) {return null;}
    }

    public void setPredicatPrefiltrageLignes(String value)throws Exception {
        myds.setString("predicat_prefiltrage_lignes",value);
    }

    public String getPredicatPrefiltrageLignes(ReadRow myds) {
        try {
            return myds.getString("predicat_prefiltrage_lignes");
        }
        catch(Exception e) {return null;}
    }

    public void setPredicatPrefiltrageLignes(String value,ReadWriteRow myds)throws Exception {
        myds.setString("predicat_prefiltrage_lignes",value);
    }



    public String getPredicatPostfiltrageLignes() {
        try {
            return myds.getString("predicat_postfiltrage_lignes");
        }
        catch(Exception e) {return null;}
    }

    public void setPredicatPostfiltrageLignes(String value)throws Exception {
        myds.setString("predicat_postfiltrage_lignes",value);
    }

    public String getPredicatPostfiltrageLignes(ReadRow myds) {
        try {
            return myds.getString("predicat_postfiltrage_lignes");
        }
        catch(Exception e) {return null;}
    }

    public void setPredicatPostfiltrageLignes(String value,ReadWriteRow myds)throws Exception {
        myds.setString("predicat_postfiltrage_lignes",value);
    }



    public String getCodeCalendrier() {
        try {
            return myds.getString("code_calendrier_");
        }
        catch(Exception e) {return null;}
    }

    public void setCodeCalendrier(String value)throws Exception {
        myds.setString("code_calendrier_",value);
    }

    public String getCodeCalendrier(ReadRow myds) {
        try {
            return myds.getString("code_calendrier_");
        }
        catch(Exception e) {return null;}
    }

    public void setCodeCalendrier(String value,ReadWriteRow myds)throws Exception {
        myds.setString("code_calendrier_",value);
    }



    /**
     * A codeDroit of 0 means the current row's right. The target row comes from the data set the
     * find module holds for category -6, which may be this very set; the source is located in this
     * set.
     */
    public void transfererDroit(int codeDroit, int codeGroupe) throws Exception {
        if (codeDroit==0) codeDroit=getCode();

        UsergroupDataSet ugds=(UsergroupDataSet)fm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
        if(!locateById(codeDroit,true)) throw new Exception(trans("droit inexistant"));
        fm.getUser();
        // The rights check runs before any row is inserted, so a refusal leaves the target set
        // unchanged.
        if(!disposeDroitDeTransfert(codeDroit,codeGroupe)) throw new Exception(trans("Vous n'avez pas de droit"));
        SimpleDataSet droitf=(SimpleDataSet)fm.getDataSet(DroitDataSet.CODE_CATEGORIE);
        String[] cols=fm.getCopiableColumns(droitf,fm.getDefaultNonCopiablesColumns());

        droitf.insertRow(false);
        int cd=getAsInt(droitf,"code"); //code de la nouvelle ligne, remis apres la copie

        // When the target is this same set, the new row is filled with dittoRow, which copies
        // values within the set; otherwise copyTo takes only the copiable columns from this set's
        // current row.
        if(droitf==this) {
            droitf.dittoRow(false);
        } else {
            // Copie traditionnelle
            copyTo(cols,this,cols,droitf);
        }
        DroitEditListener del=(DroitEditListener)droitf.getEditListener();
        // Switching enTransfert on makes checkRights return true at once, so post and saveChanges
        // succeed for a user who passed disposeDroitDeTransfert but is not an administrator.
        del.enTransfert=true;
        try {
            setAsInt(droitf,"code",cd);
            // Example: transferring right 15 to group 7 where insertion gave code 40 ends with a
            // row of code 40, code_groupe 7 and the other copiable values of right 15.
            setAsInt(droitf,"code_groupe",codeGroupe);
            droitf.post();
            droitf.saveChanges();
        }

        finally {
            // Reset in finally so a failed post or save does not leave the listener skipping its
            // checks for later edits.
            del.enTransfert=false;
        }   
    }

    /**
     * Dispose ou ne dispose pas de droit de transfert
     * @throws Exception si le droit est prive ou si l'utilisateur n'est pas admin des groupes concernes
     * @param codeDroit int
     * @param codeGroupeArrivee int
     * @return boolean
     */
    public boolean disposeDroitDeTransfert(int codeDroit, int codeGroupeArrivee) throws Exception {
        // A 0 code again means the current row's right.
        if (codeDroit==0) codeDroit=getCode();
        boolean trouve=false;
        if(!locateById(codeDroit,true)) trouve=false;
        User us=fm.getUser();
        int codeUser=us.getUserCode();
        // Read from the current row, which locateById has just positioned on the right when it
        // exists.
        String heritage=this.getString("code_type_heritage");
        // Value "2" marks a private right, matching PRIVATE_CODE in DroitEditListener; such rights
        // are refused before any role is checked, even for administrators.
        if (heritage.equalsIgnoreCase("2"))  //code de droit prive
            throw new Exception(trans("Le transfert dun droit prive est interdit"));
        else
            if (us.isAdministrator(fm)) trouve=true;
            else {
                // Otherwise the user needs the admin or superadmin role in both the right's
                // current group, read by getCodeGroupe, and the receiving group; the first missing
                // role decides which message is thrown.
                UsergroupDataSet ugd=(UsergroupDataSet)fm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
                String adminuserrole=ugd.getRole(codeUser,getCodeGroupe(),fm);
                if (adminuserrole.equals(UserGroupEditListener.ROL_ADMIN) || adminuserrole.equals(UserGroupEditListener.ROL_SUPERADMIN) )  {
                //admin du groupe du droit
                    trouve=true;
                    adminuserrole=ugd.getRole(codeUser,codeGroupeArrivee,fm);
                    if (adminuserrole.equals(UserGroupEditListener.ROL_ADMIN) || adminuserrole.equals(UserGroupEditListener.ROL_SUPERADMIN) ) //admin du groupe vers lequel il sera transfere
                        trouve=true;
                    else throw new Exception(trans("Vous devez etre admin du groupe vers lequel le transfert est fait ou du logiciel pour pouvoir transferer ce droit"));
                }
                else throw new Exception(trans("Vous devez etre admin du groupe de ce droit ou du logiciel pour pouvoir transferer ce droit"));
            }
        // Every path that reaches here has set trouve to true; refusals are reported by
        // exceptions, not by false.
        return trouve;
    }

}
