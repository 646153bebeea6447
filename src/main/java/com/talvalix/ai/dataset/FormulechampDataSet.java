/*
 * Binds a DataExpress dataset to the formulechamp table and registers it with a find module under
 * category 1071. It also exposes each column through typed getter and setter pairs. The
 * constructor picks a find module, and jbInit then installs a placeholder query, editors, an edit
 * listener, a resolver and the required columns. After that, setMaster may link the dataset to a
 * parent and replace the query. The plain accessors use the current row of this dataset through
 * myds, and the overloads use a row the caller passes in. Getters turn any exception into null or
 * 0, and setters let exceptions propagate.
 */
package com.talvalix.ai.dataset;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.ffiles.Fformulechamp;
import com.talvalix.ai.impl.IFormulechamp;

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
 * Extends SimpleDataSet, so the instance is itself the row store that the accessors read. The fm
 * and iel fields assigned below are not declared here, so they come from the superclass chain.
 */
public class FormulechampDataSet extends SimpleDataSet implements IFormulechamp {

    /**
    * Instanciation valide : Table formulechamp
    */
    /**
     * La dataset connectée à la table
     */
    DataSet myds = this;
    /** Code categorie de la table constante CODE_CATEGORIE = 1071*/
    public final static int CODE_CATEGORIE = 1071;
    /** Code Recherche de la table constante CODE_RECHERCHE = 11071*/
    public final static int CODE_RECHERCHE = 11071;
    /** Valeur NULL de la valeur de la condition de jointure CODE_IND_EMPTY_REQ = "'-1'"*/
    public final static String CODE_IND_EMPTY_REQ = "'-1'";
    /** Nom de la table TABLENAME = "formulechamp"*/
    public final static String TABLENAME = "formulechamp";
    /** Code couleur champ obligatoire*/
    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

    /**
     * Constructeur par défaut
     */
    public FormulechampDataSet() {
        // Passes no parent and no module, so the module comes from FindModuleProvider and no
        // master link is made.
        this(null, null);
    }

    /**
     * @param lfm Module de recherche Maitre
     */
    public FormulechampDataSet(LocalFindModule lfm) {
        // Uses the given module but leaves the dataset unlinked. setMaster can still be called
        // later to attach a parent.
        this(null, lfm);
    }

    /**
     * @param ds La dataSet mère
     */
    public FormulechampDataSet(DataSet ds) {
        // Links to the given parent dataset and takes the default module from FindModuleProvider.
        this(ds, null);
    }

    /**
     * @param ds La dataSet mère
     * @param lfm Module de recherche Maitre
     */
    public FormulechampDataSet(DataSet ds, LocalFindModule lfm) {
        // A module supplied by the caller takes precedence. The fallback cast to LocalFindModule
        // runs before the try block below, so a ClassCastException from it leaves the constructor.
        if (lfm != null) {
            this.fm = lfm;
        } else {
            this.fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        // Every exception thrown inside this block, including any from setMaster, is printed and
        // then dropped. Construction therefore completes even when only some of the steps ran.
        try { // create the dataset and apply the query descriptor

            // jbInit must run first, because it reads fm, which is assigned above. It also
            // installs the query that setMaster later replaces.
            jbInit();
            // Looks up category 1071 by its numeric code. The returned object is not kept.
            Categorie.get(CODE_CATEGORIE);
            // The string form of CODE_CATEGORIE, used as the key for this category's registrations
            // in the module.
            String ccat = "1071";
            // Registers the process and report lists only when the module has no dataset for this
            // category yet, so a later instance does not overwrite what an earlier one set. Both
            // lists registered here are empty.
            if (!fm.hasDataSet(ccat)) {
                fm.setProcesses(new Traitement[] {
                }, ccat);
                fm.setReports(new Reportable[] {
                }, ccat);

            }
            // Without a parent, the dataset keeps the placeholder query set by jbInit.
            if (ds != null) {
                setMaster(ds);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Configures the dataset in this order: category code, placeholder query, editors, edit
     * listener, resolver, then external links and required columns from the category definition.
     * Almost every step goes through fm, so fm must be assigned before this is called.
     */
    private void jbInit() throws Exception {
        setCodeCategorie(CODE_CATEGORIE);
        // Appending CODE_IND_EMPTY_REQ gives the query text "select * from formulechamp where
        // code='-1'". Until a master link replaces it, the dataset fetches only rows whose code
        // column equals '-1'.
        setQuery(new QueryDescriptor(fm.getDatabase(), "select * from formulechamp where code="+CODE_IND_EMPTY_REQ, null, true, 0));
        // Called on the class rather than on this instance, so the '/' date separator is set as a
        // shared default. It is set again each time an instance is built.
        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        // The key provider and the update listener both take CODE_CATEGORIE, which ties this
        // dataset's edits to category 1071.
        DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys, this.fm, CODE_CATEGORIE);
        // Once added, the listener stored in iel receives this dataset's edit events.
        addEditListener(iel);
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        // Passes mode 2 as it stands. The resolver uses the same Database object as the query, so
        // reads and writes go through one connection object.
        qr.setUpdateMode(2);
        setResolver(qr);
        // Fetches the category a second time, now with the module, so it can build external links
        // on this dataset and supply the list of required fields.
        Categorie c = Categorie.get("1071", fm);
        c.createExternalLink(this, fm);
        // on transmet qu'on les champs requis dans la propriété requiredfields

        String requis[] = c.getRequiredFields();
        // When the category defines no required fields, the module is not called and the column
        // requirements stay unchanged.
        if (requis != null) {
            fm.setRequiredColumn(this, requis);
        }

    }




    public String getFiltresEgalite(String referenceDate, Map params) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getFormules(String referenceDate) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    class MyCalcListener implements com.borland.dx.dataset.CalcFieldsListener {

        public void calcFields(com.borland.dx.dataset.ReadRow readRow, com.borland.dx.dataset.DataRow dataRow,
                boolean flag) throws com.borland.dx.dataset.DataSetException {
        }
    }

    class HeureFinChangeListener extends com.borland.dx.dataset.ColumnChangeAdapter {

        public void changed(com.borland.dx.dataset.DataSet dataSet, com.borland.dx.dataset.Column column,
                com.borland.dx.dataset.Variant variant) throws com.borland.dx.dataset.DataSetException {
        }
    }

    /**
     * @param master La Dataset mère
     * @throws Exception
     */
    public void setMaster(DataSet master) throws Exception {
        String master_column[] = {
        };
        String detail_column[] = {
        };

        // Closes the dataset before swapping the master link and the query, so the new definition
        // applies when the dataset is next opened.
        this.close();
        // The link pairs master_column with detail_column position by position. Both arrays are
        // empty here, and the same arrays also feed the query condition below.
        setMasterLink(new MasterLinkDescriptor(master, master_column, detail_column, true,
                true, true));
        Database database = fm.getDatabase();
        // Passes the master dataset as the query's parameter row, so the WHERE clause built by
        // LocalFindModule.getQueryCondition is read against the parent dataset.
        setQuery(new QueryDescriptor(database, "select * from formulechamp where "
                + LocalFindModule.getQueryCondition(master_column, detail_column), master));
    }

    /**
     * Returns the constant directly rather than reading back the value given to setCodeCategorie
     * in jbInit. Both are 1071.
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    /**
     * The same category as text, matching the "1071" key the constructor uses for module
     * registrations.
     */
    public String getCategorie() {
        return "1071";

    }

    /**
     * Reads the current row of this dataset, because myds is initialised to this. Any exception
     * becomes null, so a null result does not distinguish a missing value from a failed read.
     */
    public java.lang.String getCode() {
        try {
            return myds.getString(Fformulechamp.Code);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes to the current row of this dataset. Unlike the getter, failures reach the caller.
     */
    public void setCode(java.lang.String code) throws Exception {
        myds.setString(Fformulechamp.Code, code);
    }

    /**
     * Reads from the row supplied instead of the current row. It therefore works on any row that
     * has a column of this name, such as one handed to a listener.
     */
    public java.lang.String getCode(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Code);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes into the caller's row. Posting or saving that row is left to the caller.
     */
    public void setCode(java.lang.String code, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Code, code);
    }

    /**
     * The label column follows the same pattern: it is read from the current row, and any error
     * yields null.
     */
    public java.lang.String getLibelle() {
        try {
            return myds.getString(Fformulechamp.Libelle);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelle(java.lang.String libelle) throws Exception {
        myds.setString(Fformulechamp.Libelle, libelle);
    }

    public java.lang.String getLibelle(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Libelle);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelle(java.lang.String libelle, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Libelle, libelle);
    }

    /**
     * Bound to the Type_formule column and read as text.
     */
    public java.lang.String getTypeFormule() {
        try {
            return myds.getString(Fformulechamp.Type_formule);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTypeFormule(java.lang.String type_formule) throws Exception {
        myds.setString(Fformulechamp.Type_formule, type_formule);
    }

    public java.lang.String getTypeFormule(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Type_formule);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTypeFormule(java.lang.String type_formule, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Type_formule, type_formule);
    }

    /**
     * Bound to the Reference column and read as text, with null for both a missing value and a
     * failed read.
     */
    public java.lang.String getReference() {
        try {
            return myds.getString(Fformulechamp.Reference);
        } catch (Exception e) {
            return null;
        }
    }

    public void setReference(java.lang.String reference) throws Exception {
        myds.setString(Fformulechamp.Reference, reference);
    }

    public java.lang.String getReference(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Reference);
        } catch (Exception e) {
            return null;
        }
    }

    public void setReference(java.lang.String reference, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Reference, reference);
    }

    /**
     * Reads the Nomtable column of the current row.
     */
    public java.lang.String getNomtable() {
        try {
            return myds.getString(Fformulechamp.Nomtable);
        } catch (Exception e) {
            return null;
        }
    }

    public void setNomtable(java.lang.String nomtable) throws Exception {
        myds.setString(Fformulechamp.Nomtable, nomtable);
    }

    public java.lang.String getNomtable(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Nomtable);
        } catch (Exception e) {
            return null;
        }
    }

    public void setNomtable(java.lang.String nomtable, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Nomtable, nomtable);
    }

    /**
     * Bound to the Code_modele_filtre column and read as text.
     */
    public java.lang.String getCodeModeleFiltre() {
        try {
            return myds.getString(Fformulechamp.Code_modele_filtre);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeModeleFiltre(java.lang.String code_modele_filtre) throws Exception {
        myds.setString(Fformulechamp.Code_modele_filtre, code_modele_filtre);
    }

    public java.lang.String getCodeModeleFiltre(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Code_modele_filtre);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeModeleFiltre(java.lang.String code_modele_filtre, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Code_modele_filtre, code_modele_filtre);
    }

    /**
     * This overload takes no arguments and simply reads the Filtres_egalite column. It is separate
     * from the two-argument getFiltresEgalite above.
     */
    public java.lang.String getFiltresEgalite() {
        try {
            return myds.getString(Fformulechamp.Filtres_egalite);
        } catch (Exception e) {
            return null;
        }
    }

    public void setFiltresEgalite(java.lang.String filtres_egalite) throws Exception {
        myds.setString(Fformulechamp.Filtres_egalite, filtres_egalite);
    }

    public java.lang.String getFiltresEgalite(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Filtres_egalite);
        } catch (Exception e) {
            return null;
        }
    }

    public void setFiltresEgalite(java.lang.String filtres_egalite, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Filtres_egalite, filtres_egalite);
    }

    /**
     * Reads the Filtres_comparaison column of the current row and returns null on any error.
     */
    public java.lang.String getFiltresComparaison() {
        try {
            return myds.getString(Fformulechamp.Filtres_comparaison);
        } catch (Exception e) {
            return null;
        }
    }

    public void setFiltresComparaison(java.lang.String filtres_comparaison) throws Exception {
        myds.setString(Fformulechamp.Filtres_comparaison, filtres_comparaison);
    }

    public java.lang.String getFiltresComparaison(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Filtres_comparaison);
        } catch (Exception e) {
            return null;
        }
    }

    public void setFiltresComparaison(java.lang.String filtres_comparaison, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Filtres_comparaison, filtres_comparaison);
    }

    /**
     * Bound to the Autres_filtres column and read as text.
     */
    public java.lang.String getAutresFiltres() {
        try {
            return myds.getString(Fformulechamp.Autres_filtres);
        } catch (Exception e) {
            return null;
        }
    }

    public void setAutresFiltres(java.lang.String autres_filtres) throws Exception {
        myds.setString(Fformulechamp.Autres_filtres, autres_filtres);
    }

    public java.lang.String getAutresFiltres(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Autres_filtres);
        } catch (Exception e) {
            return null;
        }
    }

    public void setAutresFiltres(java.lang.String autres_filtres, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Autres_filtres, autres_filtres);
    }

    /**
     * Reads the Formules column. This is distinct from getFormules(String referenceDate) above,
     * which takes a date argument.
     */
    public java.lang.String getFormules() {
        try {
            return myds.getString(Fformulechamp.Formules);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The parameter is named formule, but the value is stored in the Formules column.
     */
    public void setFormules(java.lang.String formule) throws Exception {
        myds.setString(Fformulechamp.Formules, formule);
    }

    public java.lang.String getFormules(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Formules);
        } catch (Exception e) {
            return null;
        }
    }

    public void setFormules(java.lang.String formule, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Formules, formule);
    }

    /**
     * Valide is read and written as a string, so any flag values are whatever text the column
     * holds.
     */
    public java.lang.String getValide() {
        try {
            return myds.getString(Fformulechamp.Valide);
        } catch (Exception e) {
            return null;
        }
    }

    public void setValide(java.lang.String valide) throws Exception {
        myds.setString(Fformulechamp.Valide, valide);
    }

    public java.lang.String getValide(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Valide);
        } catch (Exception e) {
            return null;
        }
    }

    public void setValide(java.lang.String valide, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Valide, valide);
    }

    /**
     * Activation dates are read as strings rather than date values. Their format is therefore
     * whatever text the column stores.
     */
    public java.lang.String getDateActivation() {
        try {
            return myds.getString(Fformulechamp.Date_activation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateActivation(java.lang.String date_activation) throws Exception {
        myds.setString(Fformulechamp.Date_activation, date_activation);
    }

    public java.lang.String getDateActivation(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Date_activation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateActivation(java.lang.String date_activation, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Date_activation, date_activation);
    }

    /**
     * The closing date is also handled as text, in the same way as the activation date.
     */
    public java.lang.String getDateCloture() {
        try {
            return myds.getString(Fformulechamp.Date_cloture);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateCloture(java.lang.String date_cloture) throws Exception {
        myds.setString(Fformulechamp.Date_cloture, date_cloture);
    }

    public java.lang.String getDateCloture(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Date_cloture);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateCloture(java.lang.String date_cloture, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Date_cloture, date_cloture);
    }

    /**
     * The accessor is named CodeStatutVie but is bound to the Statutvie column constant.
     */
    public java.lang.String getCodeStatutVie() {
        try {
            return myds.getString(Fformulechamp.Statutvie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeStatutVie(java.lang.String statutvie) throws Exception {
        myds.setString(Fformulechamp.Statutvie, statutvie);
    }

    public java.lang.String getCodeStatutVie(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Statutvie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeStatutVie(java.lang.String statutvie, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Statutvie, statutvie);
    }

    /**
     * Reads the Motif_statut_vie column of the current row and returns null on any error.
     */
    public java.lang.String getMotifStatutVie() {
        try {
            return myds.getString(Fformulechamp.Motif_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setMotifStatutVie(java.lang.String motif_statut_vie) throws Exception {
        myds.setString(Fformulechamp.Motif_statut_vie, motif_statut_vie);
    }

    public java.lang.String getMotifStatutVie(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Motif_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setMotifStatutVie(java.lang.String motif_statut_vie, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Motif_statut_vie, motif_statut_vie);
    }

    /**
     * The lifecycle status date is stored and returned as text.
     */
    public java.lang.String getDateStatutVie() {
        try {
            return myds.getString(Fformulechamp.Date_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateStatutVie(java.lang.String date_statut_vie) throws Exception {
        myds.setString(Fformulechamp.Date_statut_vie, date_statut_vie);
    }

    public java.lang.String getDateStatutVie(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Date_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateStatutVie(java.lang.String date_statut_vie, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Date_statut_vie, date_statut_vie);
    }

    /**
     * The lifecycle status time is also a string column, read separately from its date.
     */
    public java.lang.String getHeureStatutVie() {
        try {
            return myds.getString(Fformulechamp.Heure_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setHeureStatutVie(java.lang.String heure_statut_vie) throws Exception {
        myds.setString(Fformulechamp.Heure_statut_vie, heure_statut_vie);
    }

    public java.lang.String getHeureStatutVie(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Heure_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setHeureStatutVie(java.lang.String heure_statut_vie, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Heure_statut_vie, heure_statut_vie);
    }

    /**
     * Bound to the Code_centre_gestion column and read as text.
     */
    public java.lang.String getCodeCentreGestion() {
        try {
            return myds.getString(Fformulechamp.Code_centre_gestion);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeCentreGestion(java.lang.String code_centre_gestion) throws Exception {
        myds.setString(Fformulechamp.Code_centre_gestion, code_centre_gestion);
    }

    public java.lang.String getCodeCentreGestion(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Code_centre_gestion);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeCentreGestion(java.lang.String code_centre_gestion, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Code_centre_gestion, code_centre_gestion);
    }

    /**
     * An int column. Any exception returns 0, so a stored 0 cannot be told apart from a failed
     * read.
     */
    public int getCodeCreateur() {
        try {
            return myds.getInt(Fformulechamp.Code_createur);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes an int into the current row. Exceptions propagate, as with the other setters.
     */
    public void setCodeCreateur(int code_createur) throws Exception {
        myds.setInt(Fformulechamp.Code_createur, code_createur);
    }

    /**
     * The row-based int read also falls back to 0 on any error.
     */
    public int getCodeCreateur(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getInt(Fformulechamp.Code_createur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeCreateur(int code_createur, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setInt(Fformulechamp.Code_createur, code_createur);
    }

    /**
     * Bound to the Code_modificateur column, with the same 0 fallback as the creator code.
     */
    public int getCodeModificateur() {
        try {
            return myds.getInt(Fformulechamp.Code_modificateur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeModificateur(int code_modificateur) throws Exception {
        myds.setInt(Fformulechamp.Code_modificateur, code_modificateur);
    }

    public int getCodeModificateur(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getInt(Fformulechamp.Code_modificateur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeModificateur(int code_modificateur, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setInt(Fformulechamp.Code_modificateur, code_modificateur);
    }

    /**
     * The creation date is read as text from the current row.
     */
    public java.lang.String getDateCreation() {
        try {
            return myds.getString(Fformulechamp.Date_creation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateCreation(java.lang.String date_creation) throws Exception {
        myds.setString(Fformulechamp.Date_creation, date_creation);
    }

    public java.lang.String getDateCreation(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Date_creation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateCreation(java.lang.String date_creation, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Date_creation, date_creation);
    }

    /**
     * The last-update date is read as text, with null on any error.
     */
    public java.lang.String getDateDerniereMaj() {
        try {
            return myds.getString(Fformulechamp.Date_derniere_maj);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateDerniereMaj(java.lang.String date_derniere_maj) throws Exception {
        myds.setString(Fformulechamp.Date_derniere_maj, date_derniere_maj);
    }

    public java.lang.String getDateDerniereMaj(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Date_derniere_maj);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDateDerniereMaj(java.lang.String date_derniere_maj, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Date_derniere_maj, date_derniere_maj);
    }

    /**
     * Codeobjet is an int column. Reading it returns 0 on any error, with the same ambiguity as
     * the other int getters.
     */
    public int getCodeobjet() {
        try {
            return myds.getInt(Fformulechamp.Codeobjet);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeobjet(int codeobjet) throws Exception {
        myds.setInt(Fformulechamp.Codeobjet, codeobjet);
    }

    public int getCodeobjet(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getInt(Fformulechamp.Codeobjet);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeobjet(int codeobjet, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setInt(Fformulechamp.Codeobjet, codeobjet);
    }

    /**
     * Reads the Signature column of the current row and returns null if the read throws.
     */
    public java.lang.String getSignature() {
        try {
            return myds.getString(Fformulechamp.Signature);
        } catch (Exception e) {
            return null;
        }
    }

    public void setSignature(java.lang.String signature) throws Exception {
        myds.setString(Fformulechamp.Signature, signature);
    }
    /**
     * Reads Signature from the supplied row rather than from this dataset's current row.
     */
    public java.lang.String getSignature(com.borland.dx.dataset.ReadRow ds) {
        try {
            return ds.getString(Fformulechamp.Signature);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes Signature into the caller's row, and errors reach the caller.
     */
    public void setSignature(java.lang.String signature, com.borland.dx.dataset.ReadWriteRow ds) throws Exception {
        ds.setString(Fformulechamp.Signature, signature);
    }
}
