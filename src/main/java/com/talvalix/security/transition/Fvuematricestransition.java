/*
 * Holds the field names that code uses to read and write transition-matrix records, as public
 * static String members grouped by concern: the matrix and its transition lines, the operation
 * they trigger, the audited field with its before and after values, and the rights groups and
 * users. The members are not final, so assigning one anywhere changes the name that every later
 * reader sees.
 */
package com.talvalix.security.transition;

public class Fvuematricestransition {
   
  public static String Abreviation="abreviation";
  
    /**
     * Codecategorie and Code_categorie at 107 are separate names that differ in case and
     * underscore, so the two cannot stand in for each other.
     */
    public static String Codecategorie="codecategorie";
    public static String Libelle="libelle";
    public static String mode_cloture_ticket="mode_cloture_ticket";
    public static String transition_suivante="transition_suivante";
  public static String auditeur_changement_etat="auditeur_changement_etat";
  
  public static String Description="description";
  public static String Code="code";
  public static String Codeobjet="codeobjet";
  public static String Codebase="codebase";
  public static String Code_element="code_element";
  public static String CodeObjetLigneTransition="codeobjetlignetransition";
  /**
   * From here the value keeps the constant's own capitalised spelling, whereas the names above are
   * all lower case.
   */
  public static String Code_matrice="Code_matrice";
  public static String Libelle_matrice="Libelle_matrice";
  public static String Transition_key="Transition_key";
    public static String Code_ligne_transition="Code_ligne_transition";
    public static String Libelle_ligne_transition="Libelle_ligne_transition";
    public static String Code_operation="Code_operation";
    public static String Champ_audite="Champ_audite";
    public static String Valeur_initiale="Valeur_initiale";
    public static String Valeur_modifiee="Valeur_modifiee";
    /**
     * The value adds a memo_ prefix that the constant's name does not show, so this name cannot be
     * rebuilt from the constant's name.
     */
    public static String Predicat_transition="memo_predicat_transition";
    public static String Code_statut_vie="Code_statut_vie";
    public static String Libelle_operation="Libelle_operation";
    public static String Description_operation="memo_description_operation";
    public static String Type_operation="Type_operation";
    public static String Parametres_operation="Parametres_operation";
    public static String Commande="Commande";
    public static String Code_categorie="Code_categorie";
    public static String Parametres_droit="Parametres_droit";
    public static String Groupe_operation="Groupe_operation";
    public static String Code_groupe="Code_groupe";
    public static String Code_utilisateur="Code_utilisateur";
    public static String Code_type_heritage="Code_type_heritage";
    public static String Groupe_utilisateur="Groupe_utilisateur";
    public static String Groupe_droit="Groupe_droit";
    public static String Niveau_groupe_droit="Niveau_groupe_droit";
    /**
     * The constant is spelled parametres_transtion, but its value is the full
     * memo_parametres_transition.
     */
    public static String parametres_transtion="memo_parametres_transition";
    

}
