/*
 * Holds one row of a transition-matrix view as plain fields. The constructor copies columns of the
 * DataSet's current row into those fields, and updateDataSet copies most of them back; the getters
 * and setters let callers read and edit the values in between. getPredicat turns the stored
 * predicate text into an Operation through an ArithmeticParser bound to a LocalFindModule.
 * getStateListener loads the class named by the auditor column by reflection, initialises it with
 * the find module and the line, and caches it on the line so later calls reuse it. Rights columns
 * are loaded only when the two-argument constructor gets complete set to true.
 */
package com.talvalix.security.transition;

import com.borland.dx.dataset.DataSet;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.security.Predicate;
import brivavia.security.StateListener;

/**
 * The interface is the parameter type of the static getStateListener, so any implementation, not
 * only this class, can carry a cached listener.
 */
public class Vuematricestransition implements IVuematricestransition {

    /**
     * Leaves every field at its Java default until setters are called: 0 for the int codes and
     * null for the strings. Unlike the DataSet constructors it reads nothing.
     */
    public Vuematricestransition() {
    }
    /**
     * Code matrice
     */
    private int codeMatrice;

    public int getCodeMatrice() {
        return codeMatrice;
    }

    /**
     * Like the other setters here, it stores the value with no check, and the body itself never
     * throws the declared Exception.
     */
    public void setCodeMatrice(int value) throws Exception {
        codeMatrice = value;
    }
    /**
     * Libelle matrice
     */
    private String libelleMatrice;

    public String getLibelleMatrice() {
        return libelleMatrice;
    }

    public void setLibelleMatrice(String value) throws Exception {
        libelleMatrice = value;
    }
    /**
     * Cle de la transition
     */
    private String transitionKey;

    public String getTransitionKey() {
        return transitionKey;
    }

    /**
     * The key is read from and written to the Transition_key column only; nothing here checks it
     * for null or uniqueness.
     */
    public void setTransitionKey(String value) throws Exception {
        transitionKey = value;
    }
    /**
     * Code ligne transition
     */
    private int codeLigneTransition;

    public int getCodeLigneTransition() {
        return codeLigneTransition;
    }

    public void setCodeLigneTransition(int value) throws Exception {
        codeLigneTransition = value;
    }
    /**
     * Libelle ligne transition
     */
    private String libelleLigneTransition;

    public String getLibelleLigneTransition() {
        return libelleLigneTransition;
    }

    public void setLibelleLigneTransition(String value) throws Exception {
        libelleLigneTransition = value;
    }
    /**
     * Code operation
     */
    private int codeOperation;

    public int getCodeOperation() {
        return codeOperation;
    }

    public void setCodeOperation(int value) throws Exception {
        codeOperation = value;
    }
    /**
     * Champ audite
     */
    private String champAudite;

    public String getChampAudite() {
        return champAudite;
    }

    public void setChampAudite(String value) throws Exception {
        champAudite = value;
    }
    /**
     * Valeur initiale
     */
    private String valeurInitiale;

    public String getValeurInitiale() {
        return valeurInitiale;
    }

    public void setValeurInitiale(String value) throws Exception {
        valeurInitiale = value;
    }
    /**
     * Valeur modifiee
     */
    private String valeurModifiee;

    public String getValeurModifiee() {
        return valeurModifiee;
    }

    public void setValeurModifiee(String value) throws Exception {
        valeurModifiee = value;
    }
    /**
     * Predicat de la transition
     */
    private String predicatTransition;

    public String getPredicatTransition() {
        return predicatTransition;
    }

    /**
     * getPredicat parses this text on each call and keeps no earlier parse, so a new value takes
     * effect on the next getPredicat call.
     */
    public void setPredicatTransition(String value) throws Exception {
        predicatTransition = value;
    }
    /**
     * Code statut vie
     */
    private String codeStatutVie;

    public String getCodeStatutVie() {
        return codeStatutVie;
    }

    public void setCodeStatutVie(String value) throws Exception {
        codeStatutVie = value;
    }
    /**
     * Libelle operation
     */
    private String libelleOperation;

    public String getLibelleOperation() {
        return libelleOperation;
    }

    public void setLibelleOperation(String value) throws Exception {
        libelleOperation = value;
    }
    /**
     * Description operation
     */
    private String descriptionOperation;

    public String getDescriptionOperation() {
        return descriptionOperation;
    }

    public void setDescriptionOperation(String value) throws Exception {
        descriptionOperation = value;
    }
    /**
     * Type operation
     */
    private String typeOperation;

    public String getTypeOperation() {
        return typeOperation;
    }

    public void setTypeOperation(String value) throws Exception {
        typeOperation = value;
    }
    /**
     * Parametres operation
     */
    private String parametresOperation;

    public String getParametresOperation() {
        return parametresOperation;
    }

    public void setParametresOperation(String value) throws Exception {
        parametresOperation = value;
    }
    /**
     * Commande a executer
     */
    private String commande;

    public String getCommande() {
        return commande;
    }

    public void setCommande(String value) throws Exception {
        commande = value;
    }
    /**
     * Code categorie
     */
    private int codeCategorie;

    /**
     * Exposes the codeCategorie field under the CategorieOperation name; both the constructor and
     * updateDataSet map it to the Code_categorie column.
     */
    public int getCategorieOperation() {
        return codeCategorie;
    }

    public void setCategorieOperation(int value) throws Exception {
        codeCategorie = value;
    }
    /**
     * Parametres droit
     */
    private String parametresDroit;

    public String getParametresDroit() {
        return parametresDroit;
    }

    public void setParametresDroit(String value) throws Exception {
        parametresDroit = value;
    }
    /**
     * Groupe operation
     */
    private String groupeOperation;

    public String getGroupeOperation() {
        return groupeOperation;
    }

    public void setGroupeOperation(String value) throws Exception {
        groupeOperation = value;
    }
    /**
     * Code groupe
     */
    private int codeGroupe;

    public int getCodeGroupe() {
        return codeGroupe;
    }

    public void setCodeGroupe(int value) throws Exception {
        codeGroupe = value;
    }
    /**
     * Code utilisateur
     */
    private int codeUtilisateur;

    public int getCodeUtilisateur() {
        return codeUtilisateur;
    }

    public void setCodeUtilisateur(int value) throws Exception {
        codeUtilisateur = value;
    }
    /**
     * Code type heritage
     */
    private String codeTypeHeritage;

    public String getCodeTypeHeritage() {
        return codeTypeHeritage;
    }

    public void setCodeTypeHeritage(String value) throws Exception {
        codeTypeHeritage = value;
    }
    /**
     * Groupe utilisateur
     */
    private int groupeUtilisateur;

    public int getGroupeUtilisateur() {
        return groupeUtilisateur;
    }

    public void setGroupeUtilisateur(int value) throws Exception {
        groupeUtilisateur = value;
    }
    /**
     * Groupe droit
     */
    private int groupeDroit;

    public int getGroupeDroit() {
        return groupeDroit;
    }

    public void setGroupeDroit(int value) throws Exception {
        groupeDroit = value;
    }
    /**
     * Niveau groupe droit
     */
    private int niveauGroupeDroit;

    public int getNiveauGroupeDroit() {
        return niveauGroupeDroit;
    }

    public void setNiveauGroupeDroit(int value) throws Exception {
        niveauGroupeDroit = value;
    }
    /**
     * Parametres transition
     */
    private String parametresTransition;

    public String getParametresTransition() {
        return parametresTransition;
    }

    /**
     * Unlike the other setters it declares no exception. The constructor reads this value from
     * parametres_transtion, but updateDataSet does not write it back.
     */
    public void setParametresTransition(String value) {
        parametresTransition = value;
    }
    /**
     * Mode cloture ticket
     */
    private String modeClotureTicket;

    /**
     * There is no setter for this field: only the constructor sets it, from the
     * mode_cloture_ticket column, and updateDataSet writes it back.
     */
    public String getModeClotureTicket() {
        return modeClotureTicket;
    }

    /**
     * Transition suivante
     */
    private int transitionSuivante;

    /**
     * Read-only: the constructor sets it from the transition_suivante column, and updateDataSet
     * does not write it, so the DataSet keeps its own value for that column.
     */
    public int getTransitionSuivante() {
        return transitionSuivante;
    }

    /**
     * Same as the two-argument constructor with complete set to true, so the six rights columns
     * are read as well.
     */
    public Vuematricestransition(DataSet ds) throws Exception {
        this(ds, true);
    }

    /**
     * Reads from the row the DataSet is currently positioned on, so the caller must move to the
     * wanted row first. A failing DataSet getter propagates as the declared Exception and no
     * object is built.
     */
    public Vuematricestransition(DataSet ds, boolean complete) throws Exception {
        //Matrices de transition
        codeMatrice = ds.getInt(Fvuematricestransition.Code_matrice);
        libelleMatrice = ds.getString(Fvuematricestransition.Libelle_matrice);
        transitionKey = ds.getString(Fvuematricestransition.Transition_key);
        codeLigneTransition = ds.getInt(Fvuematricestransition.Code_ligne_transition);
        libelleLigneTransition = ds.getString(Fvuematricestransition.Libelle_ligne_transition);
        codeOperation = ds.getInt(Fvuematricestransition.Code_operation);
        champAudite = ds.getString(Fvuematricestransition.Champ_audite);
        valeurInitiale = ds.getString(Fvuematricestransition.Valeur_initiale);
        valeurModifiee = ds.getString(Fvuematricestransition.Valeur_modifiee);
        predicatTransition = ds.getString(Fvuematricestransition.Predicat_transition);
        codeStatutVie = ds.getString(Fvuematricestransition.Code_statut_vie);

        //Objet
        libelleOperation = ds.getString(Fvuematricestransition.Libelle_operation);
        descriptionOperation = ds.getString(Fvuematricestransition.Description_operation);
        typeOperation = ds.getString(Fvuematricestransition.Type_operation);
        parametresOperation = ds.getString(Fvuematricestransition.Parametres_operation);
        commande = ds.getString(Fvuematricestransition.Commande);
        codeCategorie = ds.getInt(Fvuematricestransition.Code_categorie);
        parametresDroit = ds.getString(Fvuematricestransition.Parametres_droit);
        groupeOperation = ds.getString(Fvuematricestransition.Groupe_operation);
        // These four fields are declared further down the class; field order does not affect
        // assignment in a constructor.
        codeObjetLigneTransition = ds.getInt(Fvuematricestransition.CodeObjetLigneTransition);
        parametresTransition = ds.getString(Fvuematricestransition.parametres_transtion);
        modeClotureTicket = ds.getString(Fvuematricestransition.mode_cloture_ticket);
        transitionSuivante = ds.getInt(Fvuematricestransition.transition_suivante);
        auditeurChangementEtat = ds.getString(Fvuematricestransition.auditeur_changement_etat);
        // With complete false the six rights fields stay at 0 or null, and updateDataSet still
        // writes them. For example, a line built with complete false writes 0 into Code_groupe.
        if (complete) {
            //Droits
            codeGroupe = ds.getInt(Fvuematricestransition.Code_groupe);
            codeUtilisateur = ds.getInt(Fvuematricestransition.Code_utilisateur);
            codeTypeHeritage = ds.getString(Fvuematricestransition.Code_type_heritage);
            groupeUtilisateur = ds.getInt(Fvuematricestransition.Groupe_utilisateur);
            groupeDroit = ds.getInt(Fvuematricestransition.Groupe_droit);
            niveauGroupeDroit = ds.getInt(Fvuematricestransition.Niveau_groupe_droit);
        }
    }

    /**
     * Writes the field values into the DataSet's current row, so the DataSet must be positioned
     * before the call. CodeObjetLigneTransition, parametres_transtion and transition_suivante are
     * read by the constructor but not written here.
     */
    public void updateDataSet(DataSet ds) throws Exception {
        //Matrices de transition
        ds.setInt(Fvuematricestransition.Code_matrice, getCodeMatrice());
        ds.setString(Fvuematricestransition.Libelle_matrice, getLibelleMatrice());
        ds.setString(Fvuematricestransition.Transition_key, getTransitionKey());
        ds.setInt(Fvuematricestransition.Code_ligne_transition, getCodeLigneTransition());
        ds.setString(Fvuematricestransition.Libelle_ligne_transition, getLibelleLigneTransition());
        ds.setInt(Fvuematricestransition.Code_operation, getCodeOperation());
        ds.setString(Fvuematricestransition.Champ_audite, getChampAudite());
        ds.setString(Fvuematricestransition.Valeur_initiale, getValeurInitiale());
        ds.setString(Fvuematricestransition.Valeur_modifiee, getValeurModifiee());
        ds.setString(Fvuematricestransition.Predicat_transition, getPredicatTransition());
        ds.setString(Fvuematricestransition.Code_statut_vie, getCodeStatutVie());

        //Objet
        ds.setString(Fvuematricestransition.Libelle_operation, getLibelleOperation());
        ds.setString(Fvuematricestransition.Description_operation, getDescriptionOperation());
        ds.setString(Fvuematricestransition.Type_operation, getTypeOperation());
        ds.setString(Fvuematricestransition.Parametres_operation, getParametresOperation());
        ds.setString(Fvuematricestransition.Commande, getCommande());
        ds.setInt(Fvuematricestransition.Code_categorie, getCategorieOperation());
        ds.setString(Fvuematricestransition.Parametres_droit, getParametresDroit());
        ds.setString(Fvuematricestransition.Groupe_operation, getGroupeOperation());

        //Droits
        ds.setInt(Fvuematricestransition.Code_groupe, getCodeGroupe());
        ds.setInt(Fvuematricestransition.Code_utilisateur, getCodeUtilisateur());
        ds.setString(Fvuematricestransition.Code_type_heritage, getCodeTypeHeritage());
        ds.setInt(Fvuematricestransition.Groupe_utilisateur, getGroupeUtilisateur());
        ds.setInt(Fvuematricestransition.Groupe_droit, getGroupeDroit());
        ds.setInt(Fvuematricestransition.Niveau_groupe_droit, getNiveauGroupeDroit());

        //transition
        ds.setString(Fvuematricestransition.mode_cloture_ticket, getModeClotureTicket());

        //audite
        ds.setString(Fvuematricestransition.auditeur_changement_etat, getAuditeurChangementEtat());
    }

    /**
     * Returns null when the find module reports the predicate text as empty (estVide), so callers
     * must read a null result as having no predicate rather than as an error. Otherwise each call
     * builds a new ArithmeticParser on lfm and parses the text; parse errors propagate to the
     * caller.
     */
    public Predicate getPredicat(LocalFindModule lfm) throws Exception {
        if (lfm.estVide(getPredicatTransition())) {
            return null;
        }
        ArithmeticParser ap = new ArithmeticParser(lfm);
        // Trimming keeps leading or trailing blanks in the stored column away from the parser. The
        // Operation is returned as a Predicate, so any parse result can be used wherever a
        // predicate is expected.
        Operation o = ap.parse(getPredicatTransition().trim());

        return o;
    }
    private int codeObjetLigneTransition;

    public int getCodeObjetLigneTransition() {
        return codeObjetLigneTransition;
    }

    /**
     * Package-private cache for the listener that getStateListener creates. It starts null and is
     * filled through setStateListener.
     */
    StateListener sl = null;

    /**
     * Instancie et memorise l'auditeur de changement d'etat de la ligne de transition
     */
    public static StateListener getStateListener(LocalFindModule lfm, IVuematricestransition ivm) {
        // A listener already cached on the line is returned as is, so once the cache is set, no
        // further class loading or init happens for that line.
        if (ivm.getStateListener() != null) {
            return ivm.getStateListener();
        }

        boolean bool = ivm.getAuditeurChangementEtat() == null;
        // A null or blank class name returns null without caching, so each later call repeats this
        // check. For example, a value of "   " trims to length 0 and gives null.
        if (bool || (ivm.getAuditeurChangementEtat().trim().length() == 0)) {
            return null;
        }
        StateListener sl = null;
        try {
            // The trimmed name is loaded with Class.forName and created through its no-argument
            // constructor. If the class does not implement StateListener, the cast throws, and the
            // catch below handles it.
            sl = (StateListener) Class.forName(ivm.getAuditeurChangementEtat().trim()).newInstance();
            // init receives the find module under the key "fm" and the transition line itself
            // under "transline"; a listener implementation has to read these keys.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fm", lfm);
            params.put("transline", ivm);
            sl.init(params);
            // The cache is set only after init returns normally, so a listener whose init throws
            // is not stored.
            ivm.setStateListener(sl);
        } catch (Exception ex) {
            // Any failure is logged at SEVERE level and not rethrown. If loading or construction
            // failed, sl is still null and null is returned. If only init failed, the created but
            // uncached instance is returned, and the next call builds a new one.
            Logger.getLogger(Vuematricestransition.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sl;
    }

    public String getAuditeurChangementEtat() {
        return auditeurChangementEtat;
    }
    private String auditeurChangementEtat;

    /**
     * Returns the cached listener directly; unlike the static getStateListener, it never creates
     * one.
     */
    public StateListener getStateListener() {
        return sl;
    }

    /**
     * Overwrites any cached listener. Passing null clears the cache, so the next static
     * getStateListener call builds a fresh instance.
     */
    public void setStateListener(StateListener sl) {
        this.sl = sl;
    }
}
