/*
 * Describes one row of a transition-matrix view as a ValueObject. The row joins a matrix and one
 * of its transition lines, the operation that line runs, the audited field with its initial and
 * modified values, the rights group and user data, and the life status code. Most properties come
 * as a getter paired with a setter that declares Exception. getAuditeurChangementEtat,
 * getCodeObjetLigneTransition, getModeClotureTicket and getTransitionSuivante have only a getter.
 * A state listener can also be attached to the row.
 */
package com.talvalix.security.transition;

import com.talvalix.util.ValueObject;

import brivavia.search.LocalFindModule;
import brivavia.security.Predicate;
import brivavia.security.StateListener;

public interface IVuematricestransition extends ValueObject {

    /**
     * Read-only, like getCodeObjetLigneTransition, getModeClotureTicket and getTransitionSuivante,
     * so implementations fill it from the stored row rather than through this interface.
     */
    String getAuditeurChangementEtat();

    int getCodeObjetLigneTransition();

    int getCodeMatrice();

    void setCodeMatrice(int code_matrice) throws Exception;

    String getLibelleMatrice();

    void setLibelleMatrice(String libelle_matrice) throws Exception;

    String getTransitionKey();

    void setTransitionKey(String transition_key) throws Exception;

    int getCodeLigneTransition();

    void setCodeLigneTransition(int code_ligne_transition) throws Exception;

    String getLibelleLigneTransition();

    void setLibelleLigneTransition(String libelle_ligne_transition) throws Exception;

    int getCodeOperation();

    void setCodeOperation(int code_operation) throws Exception;

    String getChampAudite();

    void setChampAudite(String champ_audite) throws Exception;

    String getValeurInitiale();

    void setValeurInitiale(String valeur_initiale) throws Exception;

    String getValeurModifiee();

    void setValeurModifiee(String valeur_modifiee) throws Exception;

    /**
     * The predicate is kept here as plain text. getPredicat at 235 is the member that returns a
     * Predicate object.
     */
    String getPredicatTransition();

    void setPredicatTransition(String predicat_transition) throws Exception;

    String getCodeStatutVie();

    void setCodeStatutVie(String code_statut_vie) throws Exception;

    String getLibelleOperation();

    void setLibelleOperation(String libelle_operation) throws Exception;

   String getDescriptionOperation();

    void setDescriptionOperation(String description_operation) throws Exception;

    String getTypeOperation();

    void setTypeOperation(String type_operation) throws Exception;

    String getParametresOperation();

    void setParametresOperation(String parametres_operation) throws Exception;

    String getCommande();

    void setCommande(String commande) throws Exception;

    int getCategorieOperation();

    void setCategorieOperation(int categorie_operation) throws Exception;

    String getParametresDroit();

    void setParametresDroit(String parametres_droit) throws Exception;

    String getGroupeOperation();

    void setGroupeOperation(String groupe_operation) throws Exception;

    int getCodeGroupe();

    void setCodeGroupe(int code_groupe) throws Exception;

    int getCodeUtilisateur();

    void setCodeUtilisateur(int code_utilisateur) throws Exception;

    String getCodeTypeHeritage();

    void setCodeTypeHeritage(String code_type_heritage) throws Exception;

    int getGroupeUtilisateur();

    void setGroupeUtilisateur(int groupe_utilisateur) throws Exception;

    int getGroupeDroit();

    void setGroupeDroit(int groupe_droit) throws Exception;

    int getNiveauGroupeDroit();

    void setNiveauGroupeDroit(int niveau_groupe_droit) throws Exception;

    /**
     * This is the only getter that takes a find module and declares Exception, so an
     * implementation may need data access to produce the Predicate.
     */
    Predicate getPredicat(LocalFindModule lfm) throws Exception;

    String getParametresTransition();

    void setParametresTransition(String parametres_transition) throws Exception;

    String getModeClotureTicket();

    int getTransitionSuivante();

    StateListener getStateListener();

    /**
     * Unlike the other setters it declares no checked exception, so callers need no try block for
     * it.
     */
    void setStateListener(StateListener stateListener);

}
