/*
 * Gives typed access to the vuematricestransition view through a com.borland.dx DataSet that
 * configures itself in its constructor. The constructor first chooses a find module. It then runs
 * jbInit, which installs an initial query, editors, an edit listener, a QueryResolver, an external
 * link and required columns, all keyed to category 1056. Next it registers empty process and
 * report lists for the category when the find module has none, and it can optionally bind the
 * dataset to a master. After setup, each column has get/set methods for the current row and
 * overloads for a row the caller passes in. Getters turn any exception into 0 or null, while
 * setters let exceptions propagate. getPredicat turns the predicate column into a Predicate.
 */
package com.talvalix.security.transition2;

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
import brivavia.security.BasePredicate;
import brivavia.security.Predicate;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * Most columns have four accessors: get and set on this dataset's current row, plus get on a
 * ReadRow and set on a ReadWriteRow. The row-taking overloads work on any row of the same shape,
 * for example a row held by a listener, without moving this dataset's cursor.
 */
public class VuematricestransitionDataSet extends SimpleDataSet implements IVuematricestransition {

    /**
     * Category number used throughout setup: by the editors, the key provider, the edit listener
     * and the Categorie lookup. In its string form "1056" it is also the key for the find module's
     * process and report registrations.
     */
    public static final int CODE_CATEGORIE = 1056;


    public static final int CODE_RECHERCHE = 11056;



    public static final String CODE_IND_EMPTY_REQ = "'-1'";


    public static final String TABLENAME = "vuematricestransition";


    /**
     * Alias of this instance. The no-row accessors read and write the current row through it. The
     * row-taking overloads declare a parameter with the same name, which shadows this field inside
     * those methods.
     */
    DataSet myds = this;

    /**
     * Reuses the find module's colour object for mandatory fields, so callers can reach it through
     * this class.
     */
    public static final Color COULEUR_CHAMP_OBLIGATOIRE =
            LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

    Table table;

    /**
     * Uses the provider's global find module and installs no master link.
     */
    public VuematricestransitionDataSet() {
        this(null, null);
    }

    /**
     * Uses the given find module and installs no master link.
     */
    public VuematricestransitionDataSet(LocalFindModule lfm) {
        this(null, lfm);
    }

    /**
     * Uses the global find module and makes this dataset a detail of ds.
     */
    public VuematricestransitionDataSet(DataSet ds) {
        this(ds, null);
    }

    /**
     * fm must be assigned before jbInit runs, because jbInit reads fm.getDatabase() and passes fm
     * to the editors, the edit listener and the Categorie lookup.
     */
    public VuematricestransitionDataSet(DataSet ds, LocalFindModule lfm) {

        // A null lfm falls back to FindModuleProvider's module. That module is cast to
        // LocalFindModule outside the try block, so a ClassCastException from the cast reaches the
        // caller rather than being printed.
        if (lfm != null) {
            this.fm = lfm;
        } else {
            this.fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        try {
            jbInit();

            // The result of this lookup is discarded; the typed Categorie used for linking is
            // fetched again, with fm, inside jbInit.
            Categorie.get(CODE_CATEGORIE);
            String ccat = "" + CODE_CATEGORIE;
            // Registration depends on fm.hasDataSet("1056"). When it reports false, empty
            // Traitement and Reportable arrays are stored under that key. When it reports true,
            // whatever is already registered is left untouched.
            if (!fm.hasDataSet(ccat)) {
                Traitement services[] = new Traitement[0];
                fm.setProcesses(services, "" + CODE_CATEGORIE);
                Reportable etats[] = new Reportable[0];
                fm.setReports(etats, "" + CODE_CATEGORIE);
            }
            // When a master is given, setMaster runs after jbInit, closes the dataset and replaces
            // jbInit's query with a master-linked one.
            if (ds != null) {
                setMaster(ds);
            }
        }

        catch (Exception exp) {
            // An exception from any step above, including setMaster, is printed. The constructor
            // still returns, and steps after the failing one are not performed.
            exp.printStackTrace();
        }
    }

    /**
     * Builds the dataset's configuration in a fixed order: first the query, then the editors, then
     * the listener, the resolver, the external link and finally the required columns. Each step
     * uses the inherited fm field.
     */
    private void jbInit() throws Exception {
        setCodeCategorie(CODE_CATEGORIE);
        // The initial query returns only rows whose code is '-1'. It stays in effect until
        // setMaster installs a query derived from the master link.
        String simpleRequest =
                "select * from vuematricestransition where code='-1'";
        setQuery(new QueryDescriptor(fm.getDatabase(), simpleRequest, null, true,
                                     0));

        // Called on the DateTextFormatter class rather than on an instance, so the '/' separator
        // is not scoped to this dataset.
        DateTextFormatter.setDefaultSep('/');

        fm.setEditors(this, false, CODE_CATEGORIE, true);

        // The key provider and the edit listener are both keyed to category 1056. The listener is
        // kept in the inherited iel field and also registered as this dataset's edit listener.
        DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        this.addEditListener(iel);


        // The resolver uses the same database as the query, so changes are written back through
        // fm's connection.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        this.setResolver(qr);

        // Looks up the category by its string code together with fm, then asks it to create the
        // external link for this dataset.
        Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
        c.
                createExternalLink(this, fm);


        // When getRequiredFields returns null, no column is marked required; a non-null array is
        // passed to fm as it stands.
        String requis[] = c.getRequiredFields();
        if (requis != null) {
            fm.setRequiredColumn(this, requis);
        }
    }


    /**
     * Reads the column named by Fvuematricestransition.CodeObjetLigneTransition. Unlike the other
     * getters, it has no try/catch, so any DataSetException reaches the caller.
     */
    public int getCodeObjetLigneTransition() {
        return getInt(Fvuematricestransition.CodeObjetLigneTransition);
    }

    class MyCalcListener implements CalcFieldsListener {
        public void calcFields(ReadRow rowSource, DataRow row, boolean isServerCall) throws
                DataSetException {
        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {
        public void changed(DataSet dataSet,
                            Column column,
                            Variant oldValue) throws
                DataSetException {
        }

    }


    /**
     * Turns this dataset into a detail of master. It closes the dataset first so that the link and
     * the query can be swapped. It then installs a MasterLinkDescriptor over the two column arrays
     * and a query whose WHERE clause comes from LocalFindModule.getQueryCondition over those same
     * arrays. The master is also handed to the QueryDescriptor. Unlike the constructor, this
     * method does not catch exceptions, so a direct caller sees any failure.
     */
    public void setMaster(DataSet master) throws Exception {
        String[] masterCols = new String[0];
        String[] detailCols = new String[0];
        this.close();
        this.setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));
        // Reads the database from fm each time, so the query follows whichever database the find
        // module currently reports.
        Database database = fm.getDatabase();
        setQuery(new QueryDescriptor(database,
                                     "select * from vuematricestransition where " +
                                     LocalFindModule.getQueryCondition(masterCols, detailCols),
                                     master));
    }





    /**
     * Returns the fixed category constant 1056.
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    /**
     * Returns the category as text, built by string concatenation: "" + 1056 gives "1056".
     */
    public String getCategorie() {
        return "" + CODE_CATEGORIE;
    }

    public void setCategorie(String code) {
    }

    public void setCodeCategorie(int code) {
    }

    /**
     * Reads Code_matrice from the current row. Any exception returns 0, so a caller cannot tell a
     * failed read from a stored 0.
     */
    public int getCodeMatrice() {
        try {
            return myds.getInt(Fvuematricestransition.Code_matrice);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes Code_matrice on the current row. Nothing is caught, so a failed setInt propagates to
     * the caller.
     */
    public void setCodeMatrice(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Code_matrice, value);
    }

    /**
     * Here myds is the parameter, not the field, so this reads the given row and leaves this
     * dataset's cursor alone. It also returns 0 on any exception.
     */
    public int getCodeMatrice(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Code_matrice);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes to the caller's row; exceptions from setInt propagate.
     */
    public void setCodeMatrice(int value, ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Code_matrice, value);
    }

    /**
     * Text columns follow the same pattern as the int columns, but a failed read returns null
     * instead of 0. A null result can therefore mean either a failure or a stored null.
     */
    public String getLibelleMatrice() {
        try {
            return myds.getString(Fvuematricestransition.Libelle_matrice);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes Libelle_matrice on the current row; failures propagate to the caller.
     */
    public void setLibelleMatrice(String value) throws Exception {
        myds.setString(Fvuematricestransition.Libelle_matrice, value);
    }

    /**
     * Reads Libelle_matrice from the given row, returning null on any exception.
     */
    public String getLibelleMatrice(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Libelle_matrice);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelleMatrice(String value,
                                  ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Libelle_matrice, value);
    }



    /**
     * Reads Transition_key from the current row; a failed read returns null, as with the other
     * text getters.
     */
    public String getTransitionKey() {
        try {
            return myds.getString(Fvuematricestransition.Transition_key);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTransitionKey(String value) throws Exception {
        myds.setString(Fvuematricestransition.Transition_key, value);
    }

    /**
     * Row-taking read of Transition_key; the parameter shadows the myds field.
     */
    public String getTransitionKey(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Transition_key);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTransitionKey(String value,
                                 ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Transition_key, value);
    }

    /**
     * Reads the int column Code_ligne_transition, returning 0 on failure. Compare
     * getCodeObjetLigneTransition above, which reads a different column constant and has no
     * fallback value.
     */
    public int getCodeLigneTransition() {
        try {
            return myds.getInt(Fvuematricestransition.Code_ligne_transition);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeLigneTransition(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Code_ligne_transition, value);
    }

    /**
     * Reads Code_ligne_transition from the given row, returning 0 on any exception.
     */
    public int getCodeLigneTransition(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Code_ligne_transition);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeLigneTransition(int value,
                                       ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Code_ligne_transition, value);
    }


    /**
     * Reads the text column Libelle_ligne_transition, returning null on failure.
     */
    public String getLibelleLigneTransition() {
        try {
            return myds.getString(Fvuematricestransition.Libelle_ligne_transition);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelleLigneTransition(String value) throws Exception {
        myds.setString(Fvuematricestransition.Libelle_ligne_transition, value);
    }

    /**
     * Row-taking read of Libelle_ligne_transition, returning null on any exception.
     */
    public String getLibelleLigneTransition(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Libelle_ligne_transition);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelleLigneTransition(String value,
                                          ReadWriteRow myds) throws
            Exception {
        myds.setString(Fvuematricestransition.Libelle_ligne_transition, value);
    }




    /**
     * Reads the int column Code_operation from the current row, returning 0 on any exception.
     */
    public int getCodeOperation() {
        try {
            return myds.getInt(Fvuematricestransition.Code_operation);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeOperation(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Code_operation, value);
    }

    /**
     * Reads Code_operation from the caller's row, with the same 0 fallback.
     */
    public int getCodeOperation(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Code_operation);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeOperation(int value, ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Code_operation, value);
    }



    /**
     * Reads the text column Champ_audite, returning null on failure.
     */
    public String getChampAudite() {
        try {
            return myds.getString(Fvuematricestransition.Champ_audite);
        } catch (Exception e) {
            return null;
        }
    }

    public void setChampAudite(String value) throws Exception {
        myds.setString(Fvuematricestransition.Champ_audite, value);
    }

    public String getChampAudite(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Champ_audite);
        } catch (Exception e) {
            return null;
        }
    }

    public void setChampAudite(String value,
                               ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Champ_audite, value);
    }



    /**
     * Valeur_initiale and Valeur_modifiee, below, are separate text columns with identical
     * accessor shapes. Each getter returns null on failure.
     */
    public String getValeurInitiale() {
        try {
            return myds.getString(Fvuematricestransition.Valeur_initiale);
        } catch (Exception e) {
            return null;
        }
    }

    public void setValeurInitiale(String value) throws Exception {
        myds.setString(Fvuematricestransition.Valeur_initiale, value);
    }

    public String getValeurInitiale(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Valeur_initiale);
        } catch (Exception e) {
            return null;
        }
    }

    public void setValeurInitiale(String value,
                                  ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Valeur_initiale, value);
    }

    /**
     * Reads Valeur_modifiee from the current row, returning null on any exception.
     */
    public String getValeurModifiee() {
        try {
            return myds.getString(Fvuematricestransition.Valeur_modifiee);
        } catch (Exception e) {
            return null;
        }
    }

    public void setValeurModifiee(String value) throws Exception {
        myds.setString(Fvuematricestransition.Valeur_modifiee, value);
    }

    public String getValeurModifiee(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Valeur_modifiee);
        } catch (Exception e) {
            return null;
        }
    }

    public void setValeurModifiee(String value,
                                  ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Valeur_modifiee, value);
    }


    /**
     * Raw predicate text. getPredicat reads it through this getter, so a read failure reaches
     * getPredicat as null.
     */
    public String getPredicatTransition() {
        try {
            return myds.getString(Fvuematricestransition.Predicat_transition);
        } catch (Exception e) {
            return null;
        }
    }

    public void setPredicatTransition(String value) throws Exception {
        myds.setString(Fvuematricestransition.Predicat_transition, value);
    }

    /**
     * Row-taking read of Predicat_transition; getPredicat does not use it and always reads the
     * current row.
     */
    public String getPredicatTransition(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Predicat_transition);
        } catch (Exception e) {
            return null;
        }
    }

    public void setPredicatTransition(String value,
                                      ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Predicat_transition, value);
    }



    /**
     * Reads Code_statut_vie, which is read and written as text rather than as an int.
     */
    public String getCodeStatutVie() {
        try {
            return myds.getString(Fvuematricestransition.Code_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeStatutVie(String value) throws Exception {
        myds.setString(Fvuematricestransition.Code_statut_vie, value);
    }

    public String getCodeStatutVie(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Code_statut_vie);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeStatutVie(String value,
                                 ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Code_statut_vie, value);
    }


    /**
     * Reads the text column Libelle_operation, returning null on failure.
     */
    public String getLibelleOperation() {
        try {
            return myds.getString(Fvuematricestransition.Libelle_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelleOperation(String value) throws Exception {
        myds.setString(Fvuematricestransition.Libelle_operation, value);
    }

    public String getLibelleOperation(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Libelle_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelleOperation(String value,
                                    ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Libelle_operation, value);
    }

    /**
     * Reads the text column Description_operation, returning null on failure.
     */
    public String getDescriptionOperation() {
        try {
            return myds.getString(Fvuematricestransition.Description_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDescriptionOperation(String value) throws Exception {
        myds.setString(Fvuematricestransition.Description_operation, value);
    }

    public String getDescriptionOperation(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Description_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setDescriptionOperation(String value,
                                        ReadWriteRow myds) throws
            Exception {
        myds.setString(Fvuematricestransition.Description_operation, value);
    }

    /**
     * Reads the text column Type_operation, returning null on failure.
     */
    public String getTypeOperation() {
        try {
            return myds.getString(Fvuematricestransition.Type_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTypeOperation(String value) throws Exception {
        myds.setString(Fvuematricestransition.Type_operation, value);
    }

    public String getTypeOperation(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Type_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTypeOperation(String value,
                                 ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Type_operation, value);
    }


    /**
     * Reads the text column Parametres_operation, returning null on failure.
     */
    public String getParametresOperation() {
        try {
            return myds.getString(Fvuematricestransition.Parametres_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setParametresOperation(String value) throws Exception {
        myds.setString(Fvuematricestransition.Parametres_operation, value);
    }

    public String getParametresOperation(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Parametres_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setParametresOperation(String value,
                                       ReadWriteRow myds) throws
            Exception {
        myds.setString(Fvuematricestransition.Parametres_operation, value);
    }

    /**
     * Reads the text column Commande, returning null on failure.
     */
    public String getCommande() {
        try {
            return myds.getString(Fvuematricestransition.Commande);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCommande(String value) throws Exception {
        myds.setString(Fvuematricestransition.Commande, value);
    }

    public String getCommande(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Commande);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCommande(String value,
                            ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Commande, value);
    }

    /**
     * Returns null when fm.estVide reports the predicate text as empty; otherwise it parses the
     * text with BasePredicate.getPredicate. The parameter fm shadows the inherited field, so the
     * caller's module is used for both the emptiness check and the parse. The column is read
     * twice, once for each call. Parse errors propagate because of the throws clause.
     */
    public Predicate getPredicat(LocalFindModule fm) throws
            Exception {
        return fm.estVide(getPredicatTransition()) ? null :
                BasePredicate.getPredicate(fm,
                getPredicatTransition());
    }

    /**
     * Reads the Code_categorie column of the current row. This is a per-row value, unlike
     * getCodeCategorie, which always returns the constant 1056. It returns 0 on failure.
     */
    public int getCategorieOperation() {
        try {
            return myds.getInt(Fvuematricestransition.Code_categorie);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes Code_categorie on the current row; exceptions propagate.
     */
    public void setCategorieOperation(int code) throws Exception {
        myds.setInt(Fvuematricestransition.Code_categorie, code);
    }

    /**
     * Reads Code_categorie from the given row, returning 0 on any exception.
     */
    public int getCategorieOperation(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Code_categorie);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Row-taking setter for the same Code_categorie column that setCategorieOperation writes,
     * despite the different name. Callers looking for a setCategorieOperation overload with a row
     * parameter must use this method.
     */
    public void setCodeCategorieOperation(int code,
                                          ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Code_categorie, code);
    }


    /**
     * Reads the text column Parametres_droit, returning null on failure.
     */
    public String getParametresDroit() {
        try {
            return myds.getString(Fvuematricestransition.Parametres_droit);
        } catch (Exception e) {
            return null;
        }
    }

    public void setParametresDroit(String value) throws Exception {
        myds.setString(Fvuematricestransition.Parametres_droit, value);
    }

    public String getParametresDroit(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Parametres_droit);
        } catch (Exception e) {
            return null;
        }
    }

    public void setParametresDroit(String value,
                                   ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Parametres_droit, value);
    }



    /**
     * Reads Groupe_operation as text, whereas getCodeGroupe below reads an int column.
     */
    public String getGroupeOperation() {
        try {
            return myds.getString(Fvuematricestransition.Groupe_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setGroupeOperation(String value) throws Exception {
        myds.setString(Fvuematricestransition.Groupe_operation, value);
    }

    public String getGroupeOperation(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Groupe_operation);
        } catch (Exception e) {
            return null;
        }
    }

    public void setGroupeOperation(String value,
                                   ReadWriteRow myds) throws Exception {
        myds.setString(Fvuematricestransition.Groupe_operation, value);
    }


    /**
     * Reads the int column Code_groupe, returning 0 on failure.
     */
    public int getCodeGroupe() {
        try {
            return myds.getInt(Fvuematricestransition.Code_groupe);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeGroupe(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Code_groupe, value);
    }

    public int getCodeGroupe(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Code_groupe);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeGroupe(int value, ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Code_groupe, value);
    }

    /**
     * Reads the int column Code_utilisateur, returning 0 on failure.
     */
    public int getCodeUtilisateur() {
        try {
            return myds.getInt(Fvuematricestransition.Code_utilisateur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeUtilisateur(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Code_utilisateur, value);
    }

    public int getCodeUtilisateur(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Code_utilisateur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCodeUtilisateur(int value,
                                   ReadWriteRow myds) throws Exception {
        myds.setInt(Fvuematricestransition.Code_utilisateur, value);
    }

    /**
     * Reads Code_type_heritage as text, returning null on failure.
     */
    public String getCodeTypeHeritage() {
        try {
            return myds.getString(Fvuematricestransition.Code_type_heritage);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeTypeHeritage(String value) throws Exception {
        myds.setString(Fvuematricestransition.Code_type_heritage, value);
    }

    public String getCodeTypeHeritage(ReadRow myds) {
        try {
            return myds.getString(Fvuematricestransition.Code_type_heritage);
        } catch (Exception e) {
            return null;
        }
    }

    public void setCodeTypeHeritage(String value,
                                    ReadWriteRow myds) throws
            Exception {
        myds.setString(Fvuematricestransition.Code_type_heritage, value);
    }

    /**
     * Reads Groupe_utilisateur as an int, unlike Groupe_operation, which is text. It returns 0 on
     * failure.
     */
    public int getGroupeUtilisateur() {
        try {
            return myds.getInt(Fvuematricestransition.Groupe_utilisateur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setGroupeUtilisateur(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Groupe_utilisateur, value);
    }

    public int getGroupeUtilisateur(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Groupe_utilisateur);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setGroupeUtilisateur(int value,
                                     ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Groupe_utilisateur, value);
    }


    /**
     * Reads the int column Groupe_droit, returning 0 on failure.
     */
    public int getGroupeDroit() {
        try {
            return myds.getInt(Fvuematricestransition.Groupe_droit);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setGroupeDroit(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Groupe_droit, value);
    }

    public int getGroupeDroit(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Groupe_droit);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setGroupeDroit(int value,
                               ReadWriteRow myds) throws Exception {
        myds.setInt(Fvuematricestransition.Groupe_droit, value);
    }


    /**
     * Reads the int column Niveau_groupe_droit, returning 0 on failure.
     */
    public int getNiveauGroupeDroit() {
        try {
            return myds.getInt(Fvuematricestransition.Niveau_groupe_droit);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setNiveauGroupeDroit(int value) throws Exception {
        myds.setInt(Fvuematricestransition.Niveau_groupe_droit, value);
    }

    public int getNiveauGroupeDroit(ReadRow myds) {
        try {
            return myds.getInt(Fvuematricestransition.Niveau_groupe_droit);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes Niveau_groupe_droit on the caller's row. As with every setter here, exceptions
     * propagate and nothing is resolved to the database until the resolver runs.
     */
    public void setNiveauGroupeDroit(int value,
                                     ReadWriteRow myds) throws
            Exception {
        myds.setInt(Fvuematricestransition.Niveau_groupe_droit, value);
    }

}
