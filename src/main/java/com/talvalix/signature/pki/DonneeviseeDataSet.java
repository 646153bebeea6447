/*
 * Maps the donneevisee table onto a data set so that each of its columns can be read and written
 * through typed accessors. A constructor picks the find module. jbInit then sets a placeholder
 * query, editors, an edit listener, a query resolver, and the category's external links and
 * required columns. When a master data set is given, setMaster then replaces the query. Each
 * exposed column has four accessors: a getter and setter on the current row through myds, and
 * overloads that take any ReadRow or ReadWriteRow. The column getters turn any exception into null
 * or 0, while the setters let it propagate.
 */
package com.talvalix.signature.pki;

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

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * Implements IDonneevisee on the current row. It adds row-parameter overloads, plus DateCreation,
 * DateDerniereMaj, CodeCreateur, CodeModificateur and Signature accessors that the interface does
 * not declare.
 */
public class DonneeviseeDataSet extends SimpleDataSet implements IDonneevisee {

    /**
     * Category key used by the category setter, the Categorie lookups, the find module's process
     * and report entries under its string form, the key provider and the edit listener.
     * EtatDataSigner also fetches this data set from the find module by it.
     */
    public static final int CODE_CATEGORIE = 10133;
    public static final int CODE_RECHERCHE = 20133;
    /**
     * Placed after code= in the opening query, giving select * from donneevisee where code='-1'
     * until a master link replaces that query.
     */
    public static final java.lang.String CODE_IND_EMPTY_REQ =
            "'-1'";

    public static final java.lang.String TABLENAME = "donneevisee";

    /**
     * Points at this data set, so the accessors without a row argument read and write its current
     * row. The row overloads take a parameter of the same name that hides this field.
     */
    DataSet myds = this;
    public static final Color COULEUR_CHAMP_OBLIGATOIRE =
            LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    Table table;

	// Constructeurs
    public DonneeviseeDataSet() {
        // No master link, and the find module comes from FindModuleProvider.
        this(null, null);
    }

    public DonneeviseeDataSet(LocalFindModule lfm) {
        this(null, lfm);
    }

    public DonneeviseeDataSet(DataSet ds) {
        this(ds, null);
    }

    public DonneeviseeDataSet(DataSet ds, LocalFindModule lfm) {
        super();
        // A module passed in wins. Otherwise the provider's module is cast to LocalFindModule
        // outside the try, so a module of another type fails the constructor with
        // ClassCastException.
        if (lfm != null) {
            fm = lfm;
        } else {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        // From here on any exception is printed and swallowed, so the constructor returns normally
        // even if jbInit or setMaster stopped part way.
        try {
            jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = CODE_CATEGORIE + "";
            // Empty process and report arrays are set for the category only when the find module
            // has no data set registered under "10133"; otherwise they are left as they are.
            if (!fm.hasDataSet(ccat)) {
                fm.setProcesses(new Traitement[0], CODE_CATEGORIE + "");
                fm.setReports(new Reportable[0], CODE_CATEGORIE + "");
            }
            // Runs after jbInit, so the master-based query replaces the placeholder one.
            if (ds != null) {
                setMaster(ds);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Sets the category, the placeholder query, the editors, the edit listener and the resolver on
     * the find module's database, then applies the category's external link and required columns.
     * Any failure propagates to the constructor's catch.
     */
    private void jbInit() throws Exception {
        setCodeCategorie(CODE_CATEGORIE);
        setQuery(new QueryDescriptor(fm.getDatabase(), "select * from " +
                TABLENAME +
                " where code=" + CODE_IND_EMPTY_REQ, null, true,
                0));
        // A static call on DateTextFormatter, so the '/' separator is not limited to this data
        // set.
        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        // The listener is built over a key provider for this category and kept in the inherited
        // iel field before being registered for edits.
        DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
        iel =
                new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        addEditListener(iel);
        
        // Saves to the same database the queries read from.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);


        // The category is looked up by its string code in this find module. Required columns are
        // marked only when it returns a non-null array; with null, no column is marked here.
        Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);

        c.createExternalLink(this, fm);
        String[] requis = c.getRequiredFields();
        if (requis != null) {
            fm.setRequiredColumn(this, requis);
        }
    }

    class MyCalcListener implements CalcFieldsListener {

        @Override
        public void calcFields(ReadRow parm1, DataRow parm2, boolean parm3) throws
                DataSetException {
        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {

        @Override
        public void changed(DataSet parm1, Column parm2, Variant parm3) throws
                DataSetException {
        }

    }

    /**
     * Closes the set, links it to master with empty master and detail column lists, and installs a
     * query that uses master as its parameter row. The where clause is whatever
     * LocalFindModule.getQueryCondition yields for the two empty arrays.
     */
    public void setMaster(DataSet master) throws Exception {
        String[] masterCols = {};
        String[] detailCols = {};

        close();
        this.setMasterLink(new MasterLinkDescriptor(master, masterCols,
                detailCols, true,
                true, true));

        Database database = fm.getDatabase();
        this.setQuery(new QueryDescriptor(database,
                "select * from " + TABLENAME + " where " +
                LocalFindModule.getQueryCondition(masterCols, detailCols)
                , master));
    }

    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    public String getCategorie() {
        return CODE_CATEGORIE + "";
    }

    /**
     * Empty body, as is setCodeCategorie below. Both category getters return the constant whatever
     * these setters receive, including jbInit's setCodeCategorie call.
     */
    public void setCategorie(String categorie) {

    }

    public void setCodeCategorie(int codeCategorie) {

    }

    /**
     * Reads the code column of the current row through myds; any exception is swallowed and null
     * returned instead. The other column getters follow this pattern, returning 0 for int columns.
     */
    @Override
    public java.lang.String getCode() {
        try {
            return myds.getString(Fdonneevisee.Code);
        } catch (Exception exp) {
            return null;
        }
    }

    /**
     * Unlike the getter, a failed write propagates to the caller.
     */
    public void setCode(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Code, value);
    }

    /**
     * The parameter myds hides the field, so this reads whichever row is passed, not this set's
     * current row.
     */
    public java.lang.String getCode(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Code);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCode(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Code, value);
    }

    /**
     * 0 is both a possible stored value and the failure result here.
     */
    @Override
    public int getTypeElementVise() {
        try {
            return myds.getInt(Fdonneevisee.Type_element__vise);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setTypeElementVise(int value) throws Exception {
        myds.setInt(Fdonneevisee.Type_element__vise, value);
    }

    public int getTypeElementVise(ReadRow myds) {
        try {
            return myds.getInt(Fdonneevisee.Type_element__vise);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setTypeElementVise(int value,
            ReadWriteRow myds) throws Exception {
        myds.setInt(Fdonneevisee.Type_element__vise, value);
    }

    /**
     * EtatDataSigner selects rows on this column with the object code it is given, which ties each
     * row to that code.
     */
    @Override
    public int getElementVise() {
        try {
            return myds.getInt(Fdonneevisee.Element__vise);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setElementVise(int value) throws Exception {
        myds.setInt(Fdonneevisee.Element__vise, value);
    }

    public int getElementVise(ReadRow myds) {
        try {
            return myds.getInt(Fdonneevisee.Element__vise);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setElementVise(int value,
            ReadWriteRow myds) throws Exception {
        myds.setInt(Fdonneevisee.Element__vise, value);
    }

    /**
     * Reads the column named in Fdonneevisee.Type_visa. EtatDataSigner compares it with "1" and
     * "2" to choose a scanned visa or scanned signature path, and a null from a failed read makes
     * its equals call throw.
     */
    @Override
    public java.lang.String getTypeVisa() {
        try {
            return myds.getString(Fdonneevisee.Type_visa);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setTypeVisa(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Type_visa, value);
    }

    public java.lang.String getTypeVisa(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Type_visa);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setTypeVisa(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Type_visa, value);
    }


    /**
     * These date columns are read and written as strings, with no parsing or format check here.
     */
    public java.lang.String getDateCreation() {
        try {
            return myds.getString(Fdonneevisee.Date_creation);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateCreation(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Date_creation, value);
    }

    public java.lang.String getDateCreation(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Date_creation);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateCreation(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Date_creation, value);
    }


    public java.lang.String getDateDerniereMaj() {
        try {
            return myds.getString(Fdonneevisee.Date_derniere_maj);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateDerniereMaj(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Date_derniere_maj, value);
    }

    public java.lang.String getDateDerniereMaj(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Date_derniere_maj);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateDerniereMaj(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Date_derniere_maj, value);
    }

    /**
     * EtatDataSigner uses this value as the id to locate a row in its utilisateur data set.
     */
    public int getCodeCreateur() {
        try {
            return myds.getInt(Fdonneevisee.Code_createur);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeCreateur(int value) throws Exception {
        myds.setInt(Fdonneevisee.Code_createur, value);
    }

    public int getCodeCreateur(ReadRow myds) {
        try {
            return myds.getInt(Fdonneevisee.Code_createur);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeCreateur(int value,
            ReadWriteRow myds) throws Exception {
        myds.setInt(Fdonneevisee.Code_createur, value);
    }

    public int getCodeModificateur() {
        try {
            return myds.getInt(Fdonneevisee.Code_modificateur);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeModificateur(int value) throws Exception {
        myds.setInt(Fdonneevisee.Code_modificateur, value);
    }

    public int getCodeModificateur(ReadRow myds) {
        try {
            return myds.getInt(Fdonneevisee.Code_modificateur);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeModificateur(int value,
            ReadWriteRow myds) throws Exception {
        myds.setInt(Fdonneevisee.Code_modificateur, value);
    }
    
     @Override
    public java.lang.String getCodeStatutVie() {
        try {
            return myds.getString(Fdonneevisee.Code_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCodeStatutVie(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Code_statut_vie, value);
    }

    public java.lang.String getCodeStatutVie(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Code_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCodeStatutVie(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Code_statut_vie, value);
    }

    @Override
    public java.lang.String getMotifStatutVie() {
        try {
            return myds.getString(Fdonneevisee.Motif_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setMotifStatutVie(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Motif_statut_vie, value);
    }

    public java.lang.String getMotifStatutVie(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Motif_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setMotifStatutVie(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Motif_statut_vie, value);
    }

    @Override
    public java.lang.String getDateStatutVie() {
        try {
            return myds.getString(Fdonneevisee.Date_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateStatutVie(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Date_statut_vie, value);
    }

    public java.lang.String getDateStatutVie(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Date_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateStatutVie(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Date_statut_vie, value);
    }

    @Override
    public java.lang.String getHeureStatutVie() {
        try {
            return myds.getString(Fdonneevisee.Heure_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setHeureStatutVie(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Heure_statut_vie, value);
    }

    public java.lang.String getHeureStatutVie(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Heure_statut_vie);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setHeureStatutVie(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Heure_statut_vie, value);
    }

    @Override
    public java.lang.String getCodeCentreGestion() {
        try {
            return myds.getString(Fdonneevisee.Code_centre_gestion);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCodeCentreGestion(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Code_centre_gestion, value);
    }

    public java.lang.String getCodeCentreGestion(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Code_centre_gestion);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCodeCentreGestion(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Code_centre_gestion, value);
    }

    /**
     * The signature column is a plain string here; nothing in this class produces or checks its
     * content.
     */
    @Override
    public java.lang.String getSignature() {
        try {
            return myds.getString(Fdonneevisee.Signature);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setSignature(java.lang.String value) throws Exception {
        myds.setString(Fdonneevisee.Signature, value);
    }

    public java.lang.String getSignature(ReadRow myds) {
        try {
            return myds.getString(Fdonneevisee.Signature);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setSignature(java.lang.String value,
            ReadWriteRow myds) throws Exception {
        myds.setString(Fdonneevisee.Signature, value);
    }
    @Override

    public int getCodeobjet() {
        // Codeobjet is its own column, separate from element__vise, which is the column
        // EtatDataSigner selects on.
        try {
            return myds.getInt(Fdonneevisee.Codeobjet);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeobjet(int value) throws Exception {
        myds.setInt(Fdonneevisee.Codeobjet, value);
    }

    public int getCodeobjet(ReadRow myds) {
        try {
            return myds.getInt(Fdonneevisee.Codeobjet);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeobjet(int value,
            ReadWriteRow myds) throws Exception {
        myds.setInt(Fdonneevisee.Codeobjet, value);
    }
}
