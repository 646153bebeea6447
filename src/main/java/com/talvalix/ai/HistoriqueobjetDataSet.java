/*
 * Binds a DataExpress dataset to the historiqueobjet table and exposes each column through typed
 * getters and setters. A constructor picks the given find module or the shared one from
 * FindModuleProvider. jbInit then sets the category, a placeholder query, editors, an edit
 * listener, a QueryResolver, external links and required columns, and setMaster can afterwards
 * relink the dataset as a detail of another one. Each column has four accessors: two act on this
 * dataset's current row through myds, and two act on a row passed in. Getters catch any Exception
 * and return 0 or null, while setters let exceptions reach the caller.
 */
package com.talvalix.ai;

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

public class HistoriqueobjetDataSet extends SimpleDataSet implements IHistoriqueobjet {
    /**
     * Find module that supplies the database, editors, required columns and category data; the
     * main constructor assigns it before jbInit, which reads it at once.
     */
    LocalFindModule fm;
    public static final int CODE_CATEGORIE = 1014;
    public static final int CODE_RECHERCHE = 11014;
    /**
     * SQL string literal with its quotes included, so it can be placed straight into a where
     * clause.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "historiqueobjet";
    /**
     * Points at this object, so the accessors without a row argument read and write the dataset's
     * current row.
     */
    SimpleDataSet myds = this;
    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    Table table;

    /**
     * Uses the shared find module and no master, so the placeholder query from jbInit stays in
     * place.
     */
    public HistoriqueobjetDataSet() {
        this(null, null);
    }

    public HistoriqueobjetDataSet(LocalFindModule lfm) {
        this(null, lfm);
    }

    /**
     * Links to ds as a detail right away, using the shared find module.
     */
    public HistoriqueobjetDataSet(DataSet ds) {
        this(ds, null);
    }

    /**
     * The find module is chosen before jbInit because every setup step reads it. Any exception is
     * printed and swallowed, so a failed setup still returns a partly configured object instead of
     * throwing.
     */
    public HistoriqueobjetDataSet(DataSet ds, LocalFindModule lfm) {
        if (lfm != null) {
            this.fm = lfm;
        } else {
            this.fm = ((LocalFindModule) FindModuleProvider.getFindModule());
        }
        try {
            jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = "1014";
            // When the find module has nothing registered for this category, empty process and
            // report arrays are set for it.
            if (!this.fm.hasDataSet(ccat)) {
                this.fm.setProcesses(new Traitement[0], "1014");
                this.fm.setReports(new Reportable[0], "1014");
            }
            // Runs last, replacing the placeholder query that jbInit installed with the
            // master-linked query.
            if (ds != null) {
                setMaster(ds);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setCodeCategorie(CODE_CATEGORIE);
        // Starting query filters on code='-1' and lasts only until setMaster replaces it.
        setQuery(new QueryDescriptor(this.fm.getDatabase(), "select * from historiqueobjet where code='-1'", null, true, 0));

        DateTextFormatter.setDefaultSep('/');

        this.fm.setEditors(this, false, CODE_CATEGORIE, true);

        // Edits are routed through an UpdaterEditListener built on a key provider for the same
        // category; the listener is kept in the inherited iel field.
        DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
        this.iel = new UpdaterEditListener(keys1, this.fm, CODE_CATEGORIE);
        addEditListener(this.iel);

        // Changes are written back through a QueryResolver bound to the same database the query
        // reads from.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(this.fm.getDatabase());
        qr.setUpdateMode(2);

        setResolver(qr);

        // The category is looked up again by its string code together with this find module, both
        // to create external links and to read its required fields.
        Categorie c = Categorie.get("1014", this.fm);
        c.createExternalLink(this, this.fm);

        String[] requis = c.getRequiredFields();
        // Required columns are marked only when the category returns an array; when it returns
        // null, this step is skipped.
        if (requis != null) {
            this.fm.setRequiredColumn(this, requis);
        }
    }

    class MyCalcListener implements CalcFieldsListener {
        MyCalcListener() {
        }

        public void calcFields(ReadRow readrow, DataRow datarow, boolean first)
                throws DataSetException {
        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {
        HeureFinChangeListener() {
        }

        public void changed(DataSet ds, Column col, Variant val)
                throws DataSetException {
        }
    }

    /**
     * Closes the dataset before relinking, since the master link and the query are replaced
     * together. The master is the historized object's dataset: the link and the where clause pair
     * its codeobjet with element__historise.
     */
    public void setMaster(DataSet master) throws Exception {
        // One link pair, for example a master row with codeobjet 57 selects the history rows whose
        // element__historise is 57.
        String[] masterCols = new String[] {"codeobjet"};
        String[] detailCols = new String[] {"element__historise"};
        close();
        setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));

        Database database = this.fm.getDatabase();
        StringBuilder builder = new StringBuilder().append("select * from historiqueobjet where ");
        LocalFindModule localfindmodule = this.fm;
        // The where clause comes from getQueryCondition over the same two arrays, and master is
        // passed as the parameter row, so the condition is filled from the master's current row.
        setQuery(new QueryDescriptor(database,
                builder.append(LocalFindModule.getQueryCondition(masterCols, detailCols)).toString(), master));
    }


    /**
     * Integer form of the category code; getCategorie returns the same code as text, 1014 and
     * "1014".
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    public String getCategorie() {
        return "1014";
    }

    /**
     * Reads code from the current row; any exception from getInt yields 0, so a returned 0 cannot
     * be told apart from a stored 0.
     */
    public int getCode() {
        try {
            return this.myds.getInt("code");
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike the getters, setters let exceptions from the dataset reach the caller.
     */
    public void setCode(int value)
            throws Exception {
        this.myds.setInt("code", value);
    }

    /**
     * The parameter shadows the myds field, so this overload reads the row passed in, which may
     * belong to another dataset or be a standalone DataRow.
     */
    public int getCode(ReadRow myds) {
        try {
            return myds.getInt("code");
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Writes only to the row passed in; this dataset's current row is left untouched.
     */
    public void setCode(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("code", value);
    }

    /**
     * element__historise is the detail column that setMaster links to the master's codeobjet.
     */
    public int getElementHistorise() {
        try {
            return this.myds.getInt("element__historise");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setElementHistorise(int value)
            throws Exception {
        this.myds.setInt("element__historise", value);
    }

    public int getElementHistorise(ReadRow myds) {
        try {
            return myds.getInt("element__historise");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setElementHistorise(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("element__historise", value);
    }

    public int getTypeElementHistorise() {
        try {
            return this.myds.getInt("type_element__historise");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setTypeElementHistorise(int value)
            throws Exception {
        this.myds.setInt("type_element__historise", value);
    }

    public int getTypeElementHistorise(ReadRow myds) {
        try {
            return myds.getInt("type_element__historise");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setTypeElementHistorise(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("type_element__historise", value);
    }

    public int getTypeElementLie() {
        try {
            return this.myds.getInt("type_element__lie");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setTypeElementLie(int value)
            throws Exception {
        this.myds.setInt("type_element__lie", value);
    }

    public int getTypeElementLie(ReadRow myds) {
        try {
            return myds.getInt("type_element__lie");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setTypeElementLie(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("type_element__lie", value);
    }

    /**
     * String getters return null on any exception, so null may come from a failed read as well as
     * from the row's data.
     */
    public String getCodeChamp() {
        try {
            return this.myds.getString("code_champ");
        } catch (Exception e) {
        }
        return null;
    }

    public void setCodeChamp(String value)
            throws Exception {
        this.myds.setString("code_champ", value);
    }

    public String getCodeChamp(ReadRow myds) {
        try {
            return myds.getString("code_champ");
        } catch (Exception e) {
        }
        return null;
    }

    public void setCodeChamp(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("code_champ", value);
    }

    public String getValeurPrecedente() {
        try {
            return this.myds.getString("valeur_precedente");
        } catch (Exception e) {
        }
        return null;
    }

    public void setValeurPrecedente(String value)
            throws Exception {
        this.myds.setString("valeur_precedente", value);
    }

    public String getValeurPrecedente(ReadRow myds) {
        try {
            return myds.getString("valeur_precedente");
        } catch (Exception e) {
        }
        return null;
    }

    public void setValeurPrecedente(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("valeur_precedente", value);
    }

    public String getValeurActuelle() {
        try {
            return this.myds.getString("valeur_actuelle");
        } catch (Exception e) {
        }
        return null;
    }

    public void setValeurActuelle(String value)
            throws Exception {
        this.myds.setString("valeur_actuelle", value);
    }

    public String getValeurActuelle(ReadRow myds) {
        try {
            return myds.getString("valeur_actuelle");
        } catch (Exception e) {
        }
        return null;
    }

    public void setValeurActuelle(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("valeur_actuelle", value);
    }

    /**
     * Dates and times are read and written as text through getString and setString, not as date
     * values.
     */
    public String getDateValeur() {
        try {
            return this.myds.getString("date_valeur");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDateValeur(String value)
            throws Exception {
        this.myds.setString("date_valeur", value);
    }

    public String getDateValeur(ReadRow myds) {
        try {
            return myds.getString("date_valeur");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDateValeur(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("date_valeur", value);
    }

    public String getHeureValeur() {
        try {
            return this.myds.getString("heure_valeur");
        } catch (Exception e) {
        }
        return null;
    }

    public void setHeureValeur(String value)
            throws Exception {
        this.myds.setString("heure_valeur", value);
    }

    public String getHeureValeur(ReadRow myds) {
        try {
            return myds.getString("heure_valeur");
        } catch (Exception e) {
        }
        return null;
    }

    public void setHeureValeur(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("heure_valeur", value);
    }

    public String getMotifEtat() {
        try {
            return this.myds.getString("motif_etat");
        } catch (Exception e) {
        }
        return null;
    }

    public void setMotifEtat(String value)
            throws Exception {
        this.myds.setString("motif_etat", value);
    }

    public String getMotifEtat(ReadRow myds) {
        try {
            return myds.getString("motif_etat");
        } catch (Exception e) {
        }
        return null;
    }

    public void setMotifEtat(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("motif_etat", value);
    }

    public int getCodeListe() {
        try {
            return this.myds.getInt("code_liste");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setCodeListe(int value)
            throws Exception {
        this.myds.setInt("code_liste", value);
    }

    public int getCodeListe(ReadRow myds) {
        try {
            return myds.getInt("code_liste");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setCodeListe(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("code_liste", value);
    }

    /**
     * The description lives in the memo_description column, not in a column named after the
     * accessor.
     */
    public String getDescription() {
        try {
            return this.myds.getString("memo_description");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDescription(String value)
            throws Exception {
        this.myds.setString("memo_description", value);
    }

    public String getDescription(ReadRow myds) {
        try {
            return myds.getString("memo_description");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDescription(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("memo_description", value);
    }

    public String getCheminUploadFichier() {
        try {
            return this.myds.getString("chemin_upload_fichier");
        } catch (Exception e) {
        }
        return null;
    }

    public void setCheminUploadFichier(String value)
            throws Exception {
        this.myds.setString("chemin_upload_fichier", value);
    }

    public String getCheminUploadFichier(ReadRow myds) {
        try {
            return myds.getString("chemin_upload_fichier");
        } catch (Exception e) {
        }
        return null;
    }

    public void setCheminUploadFichier(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("chemin_upload_fichier", value);
    }

    /**
     * These creator, modifier, date and signature accessors are public, but IHistoriqueobjet does
     * not declare them.
     */
    public int getCodeCreateur() {
        try {
            return this.myds.getInt("code_createur");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setCodeCreateur(int value)
            throws Exception {
        this.myds.setInt("code_createur", value);
    }

    public int getCodeCreateur(ReadRow myds) {
        try {
            return myds.getInt("code_createur");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setCodeCreateur(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("code_createur", value);
    }

    public int getCodeModificateur() {
        try {
            return this.myds.getInt("code_modificateur");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setCodeModificateur(int value)
            throws Exception {
        this.myds.setInt("code_modificateur", value);
    }

    public int getCodeModificateur(ReadRow myds) {
        try {
            return myds.getInt("code_modificateur");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setCodeModificateur(int value, ReadWriteRow myds)
            throws Exception {
        myds.setInt("code_modificateur", value);
    }

    public String getDateCreation() {
        try {
            return this.myds.getString("date_creation");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDateCreation(String value)
            throws Exception {
        this.myds.setString("date_creation", value);
    }

    public String getDateCreation(ReadRow myds) {
        try {
            return myds.getString("date_creation");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDateCreation(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("date_creation", value);
    }

    public String getDateDerniereMaj() {
        try {
            return this.myds.getString("date_derniere_maj");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDateDerniereMaj(String value)
            throws Exception {
        this.myds.setString("date_derniere_maj", value);
    }

    public String getDateDerniereMaj(ReadRow myds) {
        try {
            return myds.getString("date_derniere_maj");
        } catch (Exception e) {
        }
        return null;
    }

    public void setDateDerniereMaj(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("date_derniere_maj", value);
    }

    public String getSignature() {
        try {
            return this.myds.getString("signature");
        } catch (Exception e) {
        }
        return null;
    }

    public void setSignature(String value)
            throws Exception {
        this.myds.setString("signature", value);
    }

    public String getSignature(ReadRow myds) {
        try {
            return myds.getString("signature");
        } catch (Exception e) {
        }
        return null;
    }

    public void setSignature(String value, ReadWriteRow myds)
            throws Exception {
        myds.setString("signature", value);
    }
}
