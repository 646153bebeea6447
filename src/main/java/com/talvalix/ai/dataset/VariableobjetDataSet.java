/*
 * Provides a database-backed data set over the variableobjet table that registers itself with a
 * find module under category 1068. Construction resolves the find module first, then configures
 * the query, editors, edit listener, resolver and required columns, and optionally links to a
 * master data set. Once linked, rows are fetched where this table's Code_liste_variable matches
 * the master's code. The typed accessors read or write one column, either on this data set's
 * current row through myds or on a row the caller passes in. getValueObject wraps a row in a
 * Variableobjet value object.
 */
package com.talvalix.ai.dataset;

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
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.ffiles.Fvariableobjet;
import com.talvalix.ai.impl.IVariableobjet;
import com.talvalix.ai.impl.Variableobjet;

import java.awt.Color;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * Combines the SimpleDataSet machinery with the IVariableobjet accessor contract, so callers can
 * treat the data set itself as the current variableobjet record. All category-dependent setup goes
 * through CODE_CATEGORIE: the find module registration, the editors, the key provider, the edit
 * listener and the Categorie lookup.
 */
public class VariableobjetDataSet extends SimpleDataSet implements
        IVariableobjet
{
    /**
     * Single category code shared by every registration step in the constructor and jbInit, and
     * returned by getCodeCategorie and, as text, by getCategorie; changing it changes all of them
     * together.
     */
    public final static int CODE_CATEGORIE = 1068;
    public final static int CODE_RECHERCHE = 11068;
    /**
     * Already quoted, so it can be appended straight after "code=" in SQL; jbInit's initial query
     * becomes select * from variableobjet where code='-1'.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "variableobjet";
    /**
     * Alias of this; the no-row accessors all go through it, so they act on whichever row this
     * data set's cursor is on.
     */
    DataSet myds = this;

    static final public Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

    /**
     * Uses no master and the find module supplied by FindModuleProvider.
     */
    public VariableobjetDataSet()
    {
        this(null, null);
    }

    /**
     * Uses the given find module and no master link.
     */
    public VariableobjetDataSet(LocalFindModule lfm)
    {
        this(null, lfm);
    }

    /**
     * Links to the given master and uses the find module supplied by FindModuleProvider.
     */
    public VariableobjetDataSet(DataSet ds)
    {
        this(ds, null);
    }

    /**
     * fm must be assigned before jbInit runs, because jbInit and setMaster both read the database
     * and editor settings from it.
     */
    public VariableobjetDataSet(DataSet ds, LocalFindModule lfm)
    {
        // This resolution happens before the try block, so an exception here, including a failing
        // cast of the provider's module to LocalFindModule, reaches the caller instead of being
        // printed.
        if (lfm != null)
            this.fm = lfm;
        else
            this.fm = (LocalFindModule) FindModuleProvider
                    .getFindModule();
        // jbInit runs before the category registration and the master link, so the base query,
        // resolver and listener are already in place when setMaster replaces the query.
        try
        {
            jbInit();

            Categorie.get(CODE_CATEGORIE);
            String ccat = String.valueOf(CODE_CATEGORIE) ;
            // Registration is keyed by the category code as a string; when the find module has no
            // data set under "1068", it gets empty process and report arrays for that key, and an
            // existing registration is left unchanged.
            if (!fm.hasDataSet(ccat))
            {
                fm.setProcesses(new Traitement[] {}, String
                        .valueOf(CODE_CATEGORIE));
                fm.setReports(new Reportable[] {}, String
                        .valueOf(CODE_CATEGORIE));
            }
            // Only a non-null master triggers setMaster; otherwise the data set keeps the query
            // built in jbInit.
            if (ds != null)
                setMaster(ds);

        }
        catch (Exception exp)
        {
            // Any failure in setup is printed and swallowed, so the constructor still returns an
            // object that may be only partly configured, for example without its edit listener or
            // master link.
            exp.printStackTrace();
        } // catch
    }

    //-----------------------------------------------------
    // Initialisateur
    //-----------------------------------------------------

    // Initialisation des composants
    //------------------------------------------------------------------
    private void jbInit() throws Exception
    {
        // Sets the category on the superclass before the query and editors that depend on it are
        // configured.
        setCodeCategorie(CODE_CATEGORIE);
        // Base query against the find module's database; with CODE_IND_EMPTY_REQ the where clause
        // compares code with '-1'. It has no parameter row, and the true flag is passed with load
        // option 0.
        setQuery(new QueryDescriptor(fm.getDatabase(),
                "select * from variableobjet where code="
                        + CODE_IND_EMPTY_REQ, null, true,
                0));
        // Called on the class rather than on an instance, so it sets the shared default date
        // separator, not one limited to this data set.
        DateTextFormatter.setDefaultSep('/');

        fm.setEditors(this, false, CODE_CATEGORIE, true);
        // The key provider and the edit listener are both built for the same category code, and
        // the listener also receives fm; it is stored in iel before being attached.
        DistributedKeyProvider keys = new DistributedKeyProvider(
                CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);

        // Attached after the query is set, so edits made through this data set pass through the
        // UpdaterEditListener.
        addEditListener(iel);

        // Writes changes back through the same database the query reads from; update mode 2 is
        // passed as given.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);

        // Looks the category up by its string code in this find module, lets it create its
        // external link on this data set, then marks its required fields.
        Categorie c = Categorie.get(String.valueOf(CODE_CATEGORIE), fm);
        c.createExternalLink(this, fm);
        String[] requis = c.getRequiredFields();
        // A category that reports no required fields returns null here, and then no column is
        // marked required.
        if (requis != null)
        {
            fm.setRequiredColumn(this, requis);
        }
    } // jbInit

    //-----------------------------------------------------
    // MyListeners
    //-----------------------------------------------------

    // Ecouteur de calcul
    //------------------------------------------------------------------
    class MyCalcListener implements CalcFieldsListener
    {
        public void calcFields(ReadRow from, DataRow to, boolean compute)
                throws DataSetException
        {

        }
    } // MyCalcListener

    class HeureFinChangeListener extends ColumnChangeAdapter
    {
        public void changed(DataSet dataSet, Column column, Variant changedTo)
                throws DataSetException
        {

        }
    } // HeureFinChangeListener

    // My Methods
    //-----------------------------------------------------

    public void setMaster(DataSet ds) throws Exception
    {
        // The two arrays pair by position: the master's "code" column drives this table's
        // Code_liste_variable column.
        String[] masterCols =
        { "code" };
        String[] detailCols =
        { Fvariableobjet.Code_liste_variable };
        this.close();

        // Built from the same column pairs that make up the SQL condition below, so the link and
        // the where clause agree on which columns join.
        MasterLinkDescriptor md = new MasterLinkDescriptor(ds, masterCols,
                detailCols, true, true, true);
        setMasterLink(md);
        DataSet mds = ds;
        Database database = fm.getDatabase();
        // The condition comes from LocalFindModule.getQueryCondition over the same column pairs,
        // and the master data set is passed as the parameter row, so the where clause is filled
        // from the master's current row.
        QueryDescriptor query = new QueryDescriptor(database,
                "select * from variableobjet" + " where "
                        + LocalFindModule.getQueryCondition(masterCols,
                                detailCols), mds);
        setQuery(query);

    }

    /**
     * Returns the fixed category code as an int, the same value jbInit passed to setCodeCategorie.
     */
    public int getCodeCategorie()
    {
        return CODE_CATEGORIE;
    }

    /**
     * Same code as text, matching the key used with hasDataSet, setProcesses and setReports in the
     * constructor.
     */
    public String getCategorie()
    {
        return String.valueOf(CODE_CATEGORIE);
    }
    
        //Class Fields Accessors
    //------------------------------------------------------------------
    public String getCode()
    {
    	try{
        	return myds.getString( Fvariableobjet.Code);
        }catch(Exception e){
        	return null;
        }
    }
    /**
     * Setters, unlike getters, let the data set's exception propagate, so a failed write is seen
     * by the caller.
     */
    public void setCode(String code) throws Exception
    {
    	myds.setString( Fvariableobjet.Code, code);
    }
    	/**
    	 * Overloads that take a ReadRow read from that row instead of from this data set's cursor,
    	 * which lets a caller inspect another row, such as a listener's or a master's, without
    	 * moving the current row; failures still give null or 0.
    	 */
    	public String getCode(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Code);
        }catch(Exception e){
        	return null;
        }
    }
    /**
     * Writes into the given row rather than into this data set; the caller decides when and
     * whether that row is posted.
     */
    public void setCode(String code,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Code, code);
    }
    /**
     * Code_liste_variable is the detail column that setMaster joins to the master's "code".
     */
    public String getCodeListeVariable()
    {
    	try{
        	return myds.getString( Fvariableobjet.Code_liste_variable);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeListeVariable(String codeListeVariable) throws Exception
    {
    	myds.setString( Fvariableobjet.Code_liste_variable, codeListeVariable);
    }
    	public String getCodeListeVariable(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Code_liste_variable);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeListeVariable(String codeListeVariable,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Code_liste_variable, codeListeVariable);
    }
    public String getCodeVariable()
    {
    	try{
        	return myds.getString( Fvariableobjet.Code_variable);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeVariable(String codeVariable) throws Exception
    {
    	myds.setString( Fvariableobjet.Code_variable, codeVariable);
    }
    	public String getCodeVariable(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Code_variable);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeVariable(String codeVariable,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Code_variable, codeVariable);
    }
    /**
     * Int getters return 0 on any failure, so a stored 0 and a failed read look the same to the
     * caller.
     */
    public int getTypeElementLie()
    {
    	try{
        	return myds.getInt( Fvariableobjet.Type_element_lie);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setTypeElementLie(int typeElementLie) throws Exception
    {
    	myds.setInt( Fvariableobjet.Type_element_lie, typeElementLie);
    }
    	public int getTypeElementLie(ReadRow r)
    {
    	try{
            return r.getInt( Fvariableobjet.Type_element_lie);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setTypeElementLie(int typeElementLie,ReadWriteRow r) throws Exception
    {
    	r.setInt( Fvariableobjet.Type_element_lie, typeElementLie);
    }
    public int getElementLie()
    {
    	try{
        	return myds.getInt( Fvariableobjet.Element_lie);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setElementLie(int elementLie) throws Exception
    {
    	myds.setInt( Fvariableobjet.Element_lie, elementLie);
    }
    	public int getElementLie(ReadRow r)
    {
    	try{
            return r.getInt( Fvariableobjet.Element_lie);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setElementLie(int elementLie,ReadWriteRow r) throws Exception
    {
    	r.setInt( Fvariableobjet.Element_lie, elementLie);
    }
    /**
     * The accessor name and the column differ: ChoixValeurStatique reads and writes the
     * Valeur_statique column.
     */
    public String getChoixValeurStatique()
    {
    	try{
        	return myds.getString( Fvariableobjet.Valeur_statique);
        }catch(Exception e){
        	return null;
        }
    }
    public void setChoixValeurStatique(String choixValeurStatique) throws Exception
    {
    	myds.setString( Fvariableobjet.Valeur_statique, choixValeurStatique);
    }
    	public String getChoixValeurStatique(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Valeur_statique);
        }catch(Exception e){
        	return null;
        }
    }
    public void setChoixValeurStatique(String choixValeurStatique,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Valeur_statique, choixValeurStatique);
    }
    public String getFormuleValeur()
    {
    	try{
        	return myds.getString( Fvariableobjet.Formule_valeur);
        }catch(Exception e){
        	return null;
        }
    }
    public void setFormuleValeur(String formuleValeur) throws Exception
    {
    	myds.setString( Fvariableobjet.Formule_valeur, formuleValeur);
    }
    	public String getFormuleValeur(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Formule_valeur);
        }catch(Exception e){
        	return null;
        }
    }
    public void setFormuleValeur(String formuleValeur,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Formule_valeur, formuleValeur);
    }
    /**
     * The accessor name and the column differ here as well: CodeModeleChamp maps to the Modele
     * column, and its setter's parameter is named codeModele.
     */
    public String getCodeModeleChamp()
    {
    	try{
        	return myds.getString( Fvariableobjet.Modele);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeModeleChamp(String codeModele) throws Exception
    {
    	myds.setString( Fvariableobjet.Modele, codeModele);
    }
    	public String getCodeModeleChamp(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Modele);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeModeleChamp(String codeModele,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Modele, codeModele);
    }
    public String getCodeRole()
    {
    	try{
        	return myds.getString( Fvariableobjet.Code_role);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeRole(String codeRole) throws Exception
    {
    	myds.setString( Fvariableobjet.Code_role, codeRole);
    }
    	public String getCodeRole(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Code_role);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeRole(String codeRole,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Code_role, codeRole);
    }
    public String getCodeNature()
    {
    	try{
        	return myds.getString( Fvariableobjet.Code_nature);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeNature(String codeNature) throws Exception
    {
    	myds.setString( Fvariableobjet.Code_nature, codeNature);
    }
    	public String getCodeNature(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Code_nature);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeNature(String codeNature,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Code_nature, codeNature);
    }
    public String getPeriodicite()
    {
    	try{
        	return myds.getString( Fvariableobjet.Periodicite);
        }catch(Exception e){
        	return null;
        }
    }
    public void setPeriodicite(String periodicite) throws Exception
    {
    	myds.setString( Fvariableobjet.Periodicite, periodicite);
    }
    	public String getPeriodicite(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Periodicite);
        }catch(Exception e){
        	return null;
        }
    }
    public void setPeriodicite(String periodicite,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Periodicite, periodicite);
    }
    public String getRaisonVariable()
    {
    	try{
        	return myds.getString( Fvariableobjet.Raison_variable);
        }catch(Exception e){
        	return null;
        }
    }
    public void setRaisonVariable(String raisonVariable) throws Exception
    {
    	myds.setString( Fvariableobjet.Raison_variable, raisonVariable);
    }
    	public String getRaisonVariable(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Raison_variable);
        }catch(Exception e){
        	return null;
        }
    }
    public void setRaisonVariable(String raisonVariable,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Raison_variable, raisonVariable);
    }
    /**
     * Dates and times in this table are read and written as strings, not as date values, so no
     * parsing or separator handling happens in these accessors.
     */
    public String getDateActivation()
    {
    	try{
        	return myds.getString( Fvariableobjet.Date_activation);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateActivation(String dateActivation) throws Exception
    {
    	myds.setString( Fvariableobjet.Date_activation, dateActivation);
    }
    	public String getDateActivation(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Date_activation);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateActivation(String dateActivation,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Date_activation, dateActivation);
    }
    public String getDateCloture()
    {
    	try{
        	return myds.getString( Fvariableobjet.Date_cloture);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateCloture(String dateCloture) throws Exception
    {
    	myds.setString( Fvariableobjet.Date_cloture, dateCloture);
    }
    	public String getDateCloture(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Date_cloture);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateCloture(String dateCloture,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Date_cloture, dateCloture);
    }
    /**
     * CodeStatutVie maps to the Statutvie column, which has no separator in its name, unlike
     * Motif_statut_vie, Date_statut_vie and Heure_statut_vie below.
     */
    public String getCodeStatutVie()
    {
    	try{
        	return myds.getString( Fvariableobjet.Statutvie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeStatutVie(String codeStatutVie) throws Exception
    {
    	myds.setString( Fvariableobjet.Statutvie, codeStatutVie);
    }
    	public String getCodeStatutVie(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Statutvie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeStatutVie(String codeStatutVie,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Statutvie, codeStatutVie);
    }
    public String getMotifStatutVie()
    {
    	try{
        	return myds.getString( Fvariableobjet.Motif_statut_vie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setMotifStatutVie(String motifStatutVie) throws Exception
    {
    	myds.setString( Fvariableobjet.Motif_statut_vie, motifStatutVie);
    }
    	public String getMotifStatutVie(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Motif_statut_vie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setMotifStatutVie(String motifStatutVie,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Motif_statut_vie, motifStatutVie);
    }
    public String getDateStatutVie()
    {
    	try{
        	return myds.getString( Fvariableobjet.Date_statut_vie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateStatutVie(String dateStatutVie) throws Exception
    {
    	myds.setString( Fvariableobjet.Date_statut_vie, dateStatutVie);
    }
    	public String getDateStatutVie(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Date_statut_vie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateStatutVie(String dateStatutVie,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Date_statut_vie, dateStatutVie);
    }
    public String getHeureStatutVie()
    {
    	try{
        	return myds.getString( Fvariableobjet.Heure_statut_vie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setHeureStatutVie(String heureStatutVie) throws Exception
    {
    	myds.setString( Fvariableobjet.Heure_statut_vie, heureStatutVie);
    }
    	public String getHeureStatutVie(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Heure_statut_vie);
        }catch(Exception e){
        	return null;
        }
    }
    public void setHeureStatutVie(String heureStatutVie,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Heure_statut_vie, heureStatutVie);
    }
    public String getCodeCentreGestion()
    {
    	try{
        	return myds.getString( Fvariableobjet.Code_centre_gestion);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeCentreGestion(String codeCentreGestion) throws Exception
    {
    	myds.setString( Fvariableobjet.Code_centre_gestion, codeCentreGestion);
    }
    	public String getCodeCentreGestion(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Code_centre_gestion);
        }catch(Exception e){
        	return null;
        }
    }
    public void setCodeCentreGestion(String codeCentreGestion,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Code_centre_gestion, codeCentreGestion);
    }
    /**
     * Creator and modifier codes are int columns, so their getters fall back to 0 on failure and
     * their setters take an int.
     */
    public int getCodeCreateur()
    {
    	try{
        	return myds.getInt( Fvariableobjet.Code_createur);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setCodeCreateur(int codeCreateur) throws Exception
    {
    	myds.setInt( Fvariableobjet.Code_createur, codeCreateur);
    }
    	public int getCodeCreateur(ReadRow r)
    {
    	try{
            return r.getInt( Fvariableobjet.Code_createur);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setCodeCreateur(int codeCreateur,ReadWriteRow r) throws Exception
    {
    	r.setInt( Fvariableobjet.Code_createur, codeCreateur);
    }
    public int getCodeModificateur()
    {
    	try{
        	return myds.getInt( Fvariableobjet.Code_modificateur);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setCodeModificateur(int codeModificateur) throws Exception
    {
    	myds.setInt( Fvariableobjet.Code_modificateur, codeModificateur);
    }
    	public int getCodeModificateur(ReadRow r)
    {
    	try{
            return r.getInt( Fvariableobjet.Code_modificateur);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setCodeModificateur(int codeModificateur,ReadWriteRow r) throws Exception
    {
    	r.setInt( Fvariableobjet.Code_modificateur, codeModificateur);
    }
    /**
     * Creation and last-update dates follow the string pattern of the other date columns.
     */
    public String getDateCreation()
    {
    	try{
        	return myds.getString( Fvariableobjet.Date_creation);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateCreation(String dateCreation) throws Exception
    {
    	myds.setString( Fvariableobjet.Date_creation, dateCreation);
    }
    	public String getDateCreation(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Date_creation);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateCreation(String dateCreation,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Date_creation, dateCreation);
    }
    public String getDateDerniereMaj()
    {
    	try{
        	return myds.getString( Fvariableobjet.Date_derniere_maj);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateDerniereMaj(String dateDerniereMaj) throws Exception
    {
    	myds.setString( Fvariableobjet.Date_derniere_maj, dateDerniereMaj);
    }
    	public String getDateDerniereMaj(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Date_derniere_maj);
        }catch(Exception e){
        	return null;
        }
    }
    public void setDateDerniereMaj(String dateDerniereMaj,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Date_derniere_maj, dateDerniereMaj);
    }
    /**
     * Codeobjet is an int column read and written through getInt and setInt, with the same 0
     * fallback.
     */
    public int getCodeobjet()
    {
    	try{
        	return myds.getInt( Fvariableobjet.Codeobjet);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setCodeobjet(int codeobjet) throws Exception
    {
    	myds.setInt( Fvariableobjet.Codeobjet, codeobjet);
    }
    	public int getCodeobjet(ReadRow r)
    {
    	try{
            return r.getInt( Fvariableobjet.Codeobjet);
        }catch(Exception e){
        	return 0;
        }
    }
    public void setCodeobjet(int codeobjet,ReadWriteRow r) throws Exception
    {
    	r.setInt( Fvariableobjet.Codeobjet, codeobjet);
    }
    /**
     * The value is stored and returned as plain text; nothing in this data set loads or checks the
     * class it names.
     */
    public String getAlertProcessorClass()
    {
    	try{
        	return myds.getString( Fvariableobjet.Alert_processor_class);
        }catch(Exception e){
        	return null;
        }
    }
    public void setAlertProcessorClass(String alertProcessorClass) throws Exception
    {
    	myds.setString( Fvariableobjet.Alert_processor_class, alertProcessorClass);
    }
    	public String getAlertProcessorClass(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Alert_processor_class);
        }catch(Exception e){
        	return null;
        }
    }
    public void setAlertProcessorClass(String alertProcessorClass,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Alert_processor_class, alertProcessorClass);
    }
    /**
     * Signature is handled like any other text column; these accessors neither compute it nor
     * verify it.
     */
    public String getSignature()
    {
    	try{
        	return myds.getString( Fvariableobjet.Signature);
        }catch(Exception e){
        	return null;
        }
    }
    public void setSignature(String signature) throws Exception
    {
    	myds.setString( Fvariableobjet.Signature, signature);
    }
    	public String getSignature(ReadRow r)
    {
    	try{
            return r.getString( Fvariableobjet.Signature);
        }catch(Exception e){
        	return null;
        }
    }
    public void setSignature(String signature,ReadWriteRow r) throws Exception
    {
    	r.setString( Fvariableobjet.Signature, signature);
    }


	/**
	 * Overrides the SimpleDataSet hook by wrapping the given row in a Variableobjet. The
	 * column-to-MD5 map and the metadata are passed on as received.
	 */
	@Override
	protected DataRowValue getValueObject(ReadRow from, Map<String, Integer> colstoMd5Map, RowValueMetaData rvmd) {
		return new Variableobjet(from, colstoMd5Map,rvmd);
	}
}
