/*
 * Lists the column names of the transition matrix view as public static strings. The capitalised
 * block mirrors the accessors of the view's row interface, so Code_matrice goes with
 * getCodeMatrice and Niveau_groupe_droit goes with getNiveauGroupeDroit.
 */
package com.talvalix.security.transition2;

public class Fvuematricestransition {
    /**
     * Names in this first block are all lower case, while those from Code_matrice on start with a
     * capital letter.
     */
    static 	public	String	Abreviation = "abreviation";    
    static 	public	String	Codecategorie = "codecategorie";    
    static 	public	String	Libelle = "libelle";    
    static 	public	String	Description = "description";    
    static 	public	String	Code = "code";    
    /**
     * Same value as Fproduit.Codeobjet.
     */
    static 	public	String	Codeobjet = "codeobjet";    
    static 	public	String	Codebase = "codebase";    
    static 	public	String	Code_element = "code_element";    

    /**
     * Read through getCodeObjetLigneTransition, the one accessor of the row interface that has no
     * setter.
     */
    static 	public	String	CodeObjetLigneTransition = "codeobjetlignetransition";    

    static 	public	String	Code_matrice = "Code_matrice";    
    static 	public	String	Libelle_matrice = "Libelle_matrice";    
    static 	public	String	Transition_key = "Transition_key";    
    static 	public	String	Code_ligne_transition = "Code_ligne_transition";    
    static 	public	String	Libelle_ligne_transition = "Libelle_ligne_transition";    
    static 	public	String	Code_operation = "Code_operation";    
    static 	public	String	Champ_audite = "Champ_audite";    
    static 	public	String	Valeur_initiale = "Valeur_initiale";    
    static 	public	String	Valeur_modifiee = "Valeur_modifiee";    
    static 	public	String	Predicat_transition = "Predicat_transition";    
    /**
     * Differs in case from the code_statut_vie value that Fproduit.Statutvie holds, so the two
     * strings are not equal.
     */
    static 	public	String	Code_statut_vie = "Code_statut_vie";    
    static 	public	String	Libelle_operation = "Libelle_operation";    
    static 	public	String	Description_operation = "Description_operation";    
    static 	public	String	Type_operation = "Type_operation";    
    static 	public	String	Parametres_operation = "Parametres_operation";    
    static 	public	String	Commande = "Commande";    
    static 	public	String	Code_categorie = "Code_categorie";    
    static 	public	String	Parametres_droit = "Parametres_droit";    
    static 	public	String	Groupe_operation = "Groupe_operation";    
    static 	public	String	Code_groupe = "Code_groupe";    
    static 	public	String	Code_utilisateur = "Code_utilisateur";    
    static 	public	String	Code_type_heritage = "Code_type_heritage";    
    static 	public	String	Groupe_utilisateur = "Groupe_utilisateur";    
    static 	public	String	Groupe_droit = "Groupe_droit";    
    static 	public	String	Niveau_groupe_droit = "Niveau_groupe_droit";    

}
