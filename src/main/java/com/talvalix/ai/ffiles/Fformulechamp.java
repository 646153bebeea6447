/*
 * Holds the column names of one table as public static, non-final String fields, so their values
 * are read at run time rather than inlined. Lower-casing a field's name gives its column for every
 * field except Statutvie.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the formulechamp table (field formulas).
 */
public class Fformulechamp{
public static String Autres_filtres="autres_filtres";
public static String Code="code";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modele_filtre="code_modele_filtre";
public static String Code_modificateur="code_modificateur";
public static String Codeobjet="codeobjet";
public static String Date_activation="date_activation";
public static String Date_cloture="date_cloture";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_statut_vie="date_statut_vie";
/**
 * Filtres_comparaison and Filtres_egalite carry the same words as the champs_filtres_comparaison
 * and champs_filtres_egalite columns listed in Fmodelefiltre.
 */
public static String Filtres_comparaison="filtres_comparaison";
public static String Filtres_egalite="filtres_egalite";
public static String Formules="formules";
public static String Heure_statut_vie="heure_statut_vie";
public static String Libelle="libelle";
public static String Motif_statut_vie="motif_statut_vie";
public static String Nomtable="nomtable";
public static String Reference="reference";
public static String Signature="signature";
/**
 * Mapped to code_statut_vie, just as Statutvie is in Fvariable and Fmodelefiltre.
 */
public static String Statutvie="code_statut_vie";
public static String Type_formule="type_formule";
public static String Valide="valide";
}
