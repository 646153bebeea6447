/*
 * Binds the detailrapportfusion table to a SimpleDataSet that also implements
 * IDetailrapportfusion, so the same accessors as the value object read and write the dataset's
 * current row instead of fields. Construction first picks a LocalFindModule, then jbInit sets the
 * initial query, editors, an update edit listener, a QueryResolver and the category's required
 * columns, and finally setMaster may tie the dataset to a master DataSet. Each accessor also has
 * an overload taking an explicit ReadRow or ReadWriteRow, used for rows handed in by listeners or
 * checkers. Getters swallow every exception and return 0 or null, while setters let exceptions
 * through.
 */
package com.talvalix.ai.dataintegrity;

import com.talvalix.test.MainDataModule;

import brivavia.util.SimpleDataSet;

/**
 * Accessors come from IDetailrapportfusion, but values live in the dataset rows, not in Java
 * fields, so they follow cursor moves.
 */
public class DetailrapportfusionDataSet extends brivavia.util.SimpleDataSet
implements IDetailrapportfusion 
{
    /* =============================================================
     * 					Attributs STATIQUES
     * =============================================================
     */

    /**
     * Code de la catégorie
     */
    public final static int CODE_CATEGORIE = 1060;

    /**
     * Code du critère de recherche
     */
    public final static int CODE_RECHERCHE = 11060;

    /**
     * Clause d'exclusion
     */
    public final static String CODE_IND_EMPTY_REQ = "'-1'";

    /**
     * Nom de la table
     */
    public final static String TABLENAME = "detailrapportfusion";

    /**
     * Copied from MainDataModule when the class is initialised.
     */
    public final static java.awt.Color COULEUR_CHAMP_OBLIGATOIRE = MainDataModule.COULEUR_CHAMP_OBLIGATOIRE;

    /* =============================================================
     * 					Attributs d'INSTANCES
     * =============================================================
     */
    SimpleDataSet myds = this;
    /**
     * Declared but not assigned by any code in this class.
     */
    brivavia.search.Table table;

    /* =============================================================
     * 			Constructeurs / Mutateur / Accesseurs
     * =============================================================
     */

    /**
     * Constructeur appelé par un global dataModule
     */
    public DetailrapportfusionDataSet() {
        // Both arguments null: the provider's find module is used and no master link is set.
        this(null,null);
    }

    /**
     * Constructeur appelé par un global dataModule
     */
    public DetailrapportfusionDataSet(brivavia.search.LocalFindModule lfm) {
        // Uses the given find module but sets no master link.
        this(null,lfm);
    }

    /**
     * Constructeur appelé depuis un global dataModule
     */
    public DetailrapportfusionDataSet(com.borland.dx.dataset.DataSet ds) {
        // Links to a master but falls back to the provider's find module.
        this(ds,null);
    }

    /**
     * Constructeur appelé depuis un global dataModule
     * permet en argument de partager une même connexion entre
     * plusieurs modules
     * @param ds DataSet Maître
     */
    public DetailrapportfusionDataSet(com.borland.dx.dataset.DataSet ds, brivavia.search.LocalFindModule lfm) {
        // fm must be assigned before jbInit, because jbInit reads fm.getDatabase() for both the
        // query and the resolver.
        if (lfm != null)
            fm = lfm;
        else
            fm = (brivavia.search.LocalFindModule)brivavia.search.FindModuleProvider.getFindModule();

        // Any exception in configuration or in setMaster is printed and swallowed, so the
        // constructor can return a dataset that is only partly set up.
        try {
            jbInit();

            brivavia.search.Categorie.get(CODE_CATEGORIE);

            // The category code 1060 is turned into the string key "1060" used by the find module.
            String ccat = CODE_CATEGORIE+"";
            // Only the first dataset of this category registers empty process and report arrays;
            // later instances find the key and leave existing registrations unchanged.
            if (fm.hasDataSet(ccat)==false){
                fm.setProcesses(new brivavia.util.Traitement[0],ccat+"");
                fm.setReports(new brivavia.util.Reportable[0],ccat+"");
            }

            // setMaster runs last, replacing the initial query that jbInit set.
            if (ds!=null)
                setMaster(ds);
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Order matters: the query is built before editors and listeners, and the category is loaded
     * before its required fields are read.
     */
    private void jbInit() throws Exception {
        /* Attributs Globaux*/
        setCodeCategorie(CODE_CATEGORIE);
        // Initial query filters on code '-1', the same literal kept in CODE_IND_EMPTY_REQ; the
        // last two arguments are the QueryDescriptor's execute-on-open flag (true) and load option
        // (0).
        setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(fm.getDatabase(), "select * from detailrapportfusion where code='-1'", null, true, 0));

        // Called through the DateTextFormatter class rather than on this dataset.
        brivavia.util.DateTextFormatter.setDefaultSep('/');

        //Editors+	Renderers
        fm.setEditors(this,false,CODE_CATEGORIE, true);

        // The key provider and the UpdaterEditListener are both keyed on category 1060; iel is the
        // inherited field that holds the listener.
        brivavia.util.DistributedKeyProvider keys = new brivavia.util.DistributedKeyProvider(CODE_CATEGORIE);
        iel = new brivavia.security.UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        addEditListener(iel);

        //QueryResolver
        com.borland.dx.sql.dataset.QueryResolver qr =  new com.borland.dx.sql.dataset.QueryResolver();
        // The resolver saves through the same database as the query, so reads and writes share
        // fm's connection.
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);

        //récupération de catégorie pour setRequiredColumn
        brivavia.search.Categorie c = brivavia.search.Categorie.get(CODE_CATEGORIE+"",fm);
        // The category object fetched here is reused just below for the required field list.
        c.createExternalLink(this,fm);

        //RequiredColumn
        String[] requis = c.getRequiredFields();
        // A null list leaves no column marked required.
        if (requis != null)
            fm.setRequiredColumn(this,requis);
    }


    /**
     * Attached nowhere in this class.
     */
    class MyCalcListener implements com.borland.dx.dataset.CalcFieldsListener {

        /**
         * Empty body.
         */
        public void calcFields(com.borland.dx.dataset.ReadRow readRow, com.borland.dx.dataset.DataRow dataRow, boolean b) throws com.borland.dx.dataset.DataSetException {                                
        }
    }	

    /**
     * Attached nowhere in this class.
     */
    class HeureFinChangeListener extends com.borland.dx.dataset.ColumnChangeAdapter{
        /**
         * Empty body.
         */
        @Override
        public void changed(com.borland.dx.dataset.DataSet dataSet, com.borland.dx.dataset.Column column, com.borland.dx.dataset.Variant variant) throws com.borland.dx.dataset.DataSetException {
        }
    }

    /**
     * 
     * @param master com.borland.dx.dataset.DataSet
     */
    public void setMaster(com.borland.dx.dataset.DataSet master)
    throws Exception{
        //Master/Détail
        final String[] masterCols = {};
        // The WHERE clause is built from these two arrays by getQueryCondition.
        final String[] detailCols = {};
        // Closes first so the new master link and query apply the next time the dataset is opened.
        close();
        setMasterLink(
            new com.borland.dx.dataset.MasterLinkDescriptor
            (master,masterCols,detailCols,true,true,true)
        );
        // The new QueryDescriptor takes master as its parameter source, so the detail query is
        // bound to the master's current row.
        com.borland.dx.sql.dataset.Database database = fm.getDatabase();
        setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(database,
            "select * from detailrapportfusion where "
            + brivavia.search.LocalFindModule.getQueryCondition(masterCols,detailCols),
            master));
    }

    //======================= ATTRIBUTS COMMUNS =================================

    /**
     * Accesseur du code Categorie
     * @return int code categorie
    */
    public int getCodeCategorie() {return CODE_CATEGORIE;}

    /**
     * retourne le code Libellé Catégorie
     */
    public String getCategorie()
    {
        // Returns "1060", the same key string the constructor uses with the find module.
        return CODE_CATEGORIE+"";
    }

    /**
     * Does nothing, so the category stays fixed at 1060.
     */
    public void setCategorie(String code)
    {

    }
    /**
     * Modifieur du code Categorie
     */
    public void setCodeCategorie(int code) 
    {

    }
    //==============================Accesseurs -Modifieurs===================================
    //<MODGEN

    	
    /**
	 * Accesseur Code
	 */		
	public int getCode() {
		// myds is this dataset, so the value comes from its current row; a missing column, a
		// closed dataset or any other exception yields 0, which cannot be told apart from a stored
		// 0.
		try {
			return myds.getInt(Fdetailrapportfusion.Code);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur Code
	 */		
	public void setCode(int value) throws java.lang.Exception{
		// Unlike the getter, failures propagate to the caller.
		myds.setInt(Fdetailrapportfusion.Code,value);
	}
	
	
	/**
	 * Accesseur Code
	 */		
	public int getCode(com.borland.dx.dataset.ReadRow myds) {
		// The parameter myds shadows the field, so this reads the row passed in, not this
		// dataset's current row.
		try {
			return myds.getInt(Fdetailrapportfusion.Code);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur Code
	 */		
	public void setCode(int value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// The parameter shadows the field, so this writes into the given row only.
		myds.setInt(Fdetailrapportfusion.Code,value);
	}
	
    
    	
    /**
	 * Accesseur CodeRapportFusion
	 */		
	public int getCodeRapportFusion() {
		// Same pattern as getCode: any failure returns 0.
		try {
			return myds.getInt(Fdetailrapportfusion.Code_rapport_fusion);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur CodeRapportFusion
	 */		
	public void setCodeRapportFusion(int value) throws java.lang.Exception{
		// Writes code_rapport_fusion on the current row; exceptions propagate.
		myds.setInt(Fdetailrapportfusion.Code_rapport_fusion,value);
	}
	
	
	/**
	 * Accesseur CodeRapportFusion
	 */		
	public int getCodeRapportFusion(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row, as the parameter shadows the field.
		try {
			return myds.getInt(Fdetailrapportfusion.Code_rapport_fusion);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur CodeRapportFusion
	 */		
	public void setCodeRapportFusion(int value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row, as the parameter shadows the field.
		myds.setInt(Fdetailrapportfusion.Code_rapport_fusion,value);
	}
	
    
    	
    /**
	 * Accesseur TableLigneModifiee
	 */		
	public String getTableLigneModifiee() {
		// Returns null both for a null column value and for any read failure.
		try {
			return myds.getString(Fdetailrapportfusion.Table_ligne_modifiee);		} 
		catch(Exception e) {}
		return null;
	}
    
	
	/**
	 * Modifieur TableLigneModifiee
	 */		
	public void setTableLigneModifiee(String value) throws java.lang.Exception{
		// Writes table_ligne_modifiee on the current row.
		myds.setString(Fdetailrapportfusion.Table_ligne_modifiee,value);
	}
	
	
	/**
	 * Accesseur TableLigneModifiee
	 */		
	public String getTableLigneModifiee(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; null on failure.
		try {
			return myds.getString(Fdetailrapportfusion.Table_ligne_modifiee);		} 
		catch(Exception e) {}
		return null;
	}
    
	
	/**
	 * Modifieur TableLigneModifiee
	 */		
	public void setTableLigneModifiee(String value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setString(Fdetailrapportfusion.Table_ligne_modifiee,value);
	}
	
    
    	
    /**
	 * Accesseur ChampModifie
	 */		
	public String getChampModifie() {
		// Returns null on a null value or any failure.
		try {
			return myds.getString(Fdetailrapportfusion.Champ_modifie);		} 
		catch(Exception e) {}
		return null;
	}
    
	
	/**
	 * Modifieur ChampModifie
	 */		
	public void setChampModifie(String value) throws java.lang.Exception{
		// Writes champ_modifie on the current row.
		myds.setString(Fdetailrapportfusion.Champ_modifie,value);
	}
	
	
	/**
	 * Accesseur ChampModifie
	 */		
	public String getChampModifie(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; null on failure.
		try {
			return myds.getString(Fdetailrapportfusion.Champ_modifie);		} 
		catch(Exception e) {}
		return null;
	}
    
	
	/**
	 * Modifieur ChampModifie
	 */		
	public void setChampModifie(String value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setString(Fdetailrapportfusion.Champ_modifie,value);
	}
	
    
    	
    /**
	 * Accesseur CodesLignesModifiees
	 */		
	public String getCodesLignesModifiees() {
		// The codes are kept as one string column; this code does not parse or split it.
		try {
			return myds.getString(Fdetailrapportfusion.Codes_lignes_modifiees);		} 
		catch(Exception e) {}
		return null;
	}
    
	
	/**
	 * Modifieur CodesLignesModifiees
	 */		
	public void setCodesLignesModifiees(String value) throws java.lang.Exception{
		// Stores the string as passed, without checking its format.
		myds.setString(Fdetailrapportfusion.Codes_lignes_modifiees,value);
	}
	
	
	/**
	 * Accesseur CodesLignesModifiees
	 */		
	public String getCodesLignesModifiees(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; null on failure.
		try {
			return myds.getString(Fdetailrapportfusion.Codes_lignes_modifiees);		} 
		catch(Exception e) {}
		return null;
	}
    
	
	/**
	 * Modifieur CodesLignesModifiees
	 */		
	public void setCodesLignesModifiees(String value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setString(Fdetailrapportfusion.Codes_lignes_modifiees,value);
	}
	
    
    	
    /**
	 * Accesseur TempsDedoublonnage
	 */		
	public double getTempsDedoublonnage() {
		// Any failure returns 0.0, the same as a stored zero time.
		try {
			return myds.getDouble(Fdetailrapportfusion.Temps_dedoublonnage);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur TempsDedoublonnage
	 */		
	public void setTempsDedoublonnage(double value) throws java.lang.Exception{
		// Writes temps_dedoublonnage on the current row.
		myds.setDouble(Fdetailrapportfusion.Temps_dedoublonnage,value);
	}
	
	
	/**
	 * Accesseur TempsDedoublonnage
	 */		
	public double getTempsDedoublonnage(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; 0.0 on failure.
		try {
			return myds.getDouble(Fdetailrapportfusion.Temps_dedoublonnage);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur TempsDedoublonnage
	 */		
	public void setTempsDedoublonnage(double value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setDouble(Fdetailrapportfusion.Temps_dedoublonnage,value);
	}
	
    	
    /**
	 * Accesseur DateCreation
	 */		
	public String getDateCreation() {
		// The date and audit accessors from here on are not part of IDetailrapportfusion, so only
		// callers holding this class can use them; dates are read as strings.
		try {
			return myds.getString(Fdetailrapportfusion.Date_creation);		} 
		catch(Exception e) {}
		return null;
	}
	
	/**
	 * Modifieur DateCreation
	 */		
	public void setDateCreation(String value) throws java.lang.Exception{
		// Writes date_creation as a string; any conversion is left to the dataset column.
		myds.setString(Fdetailrapportfusion.Date_creation,value);
	}
	
	/**
	 * Accesseur DateCreation
	 */		
	public String getDateCreation(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; null on failure.
		try {
			return myds.getString(Fdetailrapportfusion.Date_creation);		} 
		catch(Exception e) {}
		return null;
	}
	
	/**
	 * Modifieur DateCreation
	 */		
	public void setDateCreation(String value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setString(Fdetailrapportfusion.Date_creation,value);
	}
	
    	
    /**
	 * Accesseur DateDerniereMaj
	 */		
	public String getDateDerniereMaj() {
		// Reads date_derniere_maj as a string; null on failure.
		try {
			return myds.getString(Fdetailrapportfusion.Date_derniere_maj);		} 
		catch(Exception e) {}
		return null;
	}
	
	/**
	 * Modifieur DateDerniereMaj
	 */		
	public void setDateDerniereMaj(String value) throws java.lang.Exception{
		// Writes date_derniere_maj as a string.
		myds.setString(Fdetailrapportfusion.Date_derniere_maj,value);
	}
	
	/**
	 * Accesseur DateDerniereMaj
	 */		
	public String getDateDerniereMaj(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; null on failure.
		try {
			return myds.getString(Fdetailrapportfusion.Date_derniere_maj);		} 
		catch(Exception e) {}
		return null;
	}
	
	/**
	 * Modifieur DateDerniereMaj
	 */		
	public void setDateDerniereMaj(String value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setString(Fdetailrapportfusion.Date_derniere_maj,value);
	}
	
    
    	
    /**
	 * Accesseur CodeCreateur
	 */		
	public int getCodeCreateur() {
		// Column code_createur, via Fdetailrapportfusion.Createur; 0 on failure.
		try {
			return myds.getInt(Fdetailrapportfusion.Createur);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur CodeCreateur
	 */		
	public void setCodeCreateur(int value) throws java.lang.Exception{
		// Writes code_createur on the current row.
		myds.setInt(Fdetailrapportfusion.Createur,value);
	}
	
	
	/**
	 * Accesseur CodeCreateur
	 */		
	public int getCodeCreateur(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; 0 on failure.
		try {
			return myds.getInt(Fdetailrapportfusion.Createur);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur CodeCreateur
	 */		
	public void setCodeCreateur(int value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setInt(Fdetailrapportfusion.Createur,value);
	}
	
    
    	
    /**
	 * Accesseur CodeModificateur
	 */		
	public int getCodeModificateur() {
		// Column code_modificateur, via Fdetailrapportfusion.Modificateur; 0 on failure.
		try {
			return myds.getInt(Fdetailrapportfusion.Modificateur);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur CodeModificateur
	 */		
	public void setCodeModificateur(int value) throws java.lang.Exception{
		// Writes code_modificateur on the current row.
		myds.setInt(Fdetailrapportfusion.Modificateur,value);
	}
	
	
	/**
	 * Accesseur CodeModificateur
	 */		
	public int getCodeModificateur(com.borland.dx.dataset.ReadRow myds) {
		// Reads the given row; 0 on failure.
		try {
			return myds.getInt(Fdetailrapportfusion.Modificateur);		} 
		catch(Exception e) {}
		return 0;
	}
    
	
	/**
	 * Modifieur CodeModificateur
	 */		
	public void setCodeModificateur(int value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception{
		// Writes into the given row.
		myds.setInt(Fdetailrapportfusion.Modificateur,value);
	}
	
    
	/**
     * Accesseur CodeStatutVie
     */
    public String getCodeStatutVie()
    {
        // Reads code_statut_vie from the current row; null on a null value or any failure.
        try {
            return   myds.getString(Fdetailrapportfusion.Statutvie);
        }
        catch (Exception e) {}
        return null;
    }

    /**
     * Modifieur CodeStatutVie
     */
    public void setCodeStatutVie(String value) throws java.lang.Exception
    {
        // Writes code_statut_vie on the current row.
        myds.setString(Fdetailrapportfusion.Statutvie, value);
    }

    /**
     * Accesseur CodeStatutVie
     */
    public String getCodeStatutVie(com.borland.dx.dataset.ReadRow myds)
    {
        // Reads the given row; null on failure.
        try {
            return  myds.getString(Fdetailrapportfusion.Statutvie);
        }
        catch (Exception e) {}
        return null;
    }

    /**
     * Modifieur CodeStatutVie
     */
    public void setCodeStatutVie(String value, com.borland.dx.dataset.ReadWriteRow myds) throws java.lang.Exception
    {
        // Writes into the given row, as the parameter shadows the field.
        myds.setString(Fdetailrapportfusion.Statutvie, value);
    }

    
	//MODGEN>
}
