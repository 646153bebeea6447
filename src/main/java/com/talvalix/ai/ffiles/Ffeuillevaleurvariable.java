/*
 * Holds the column names of one table as public static String fields. Most fields name their
 * column by lower-casing their own name. The fields are not final, so readers fetch the values at
 * run time instead of having them inlined as compile-time constants.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the feuillevaleurvariable table (sheets grouping variable values of a form).
 */
public class Ffeuillevaleurvariable{
public static String Code="code";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_formulaire="code_formulaire";
public static String Code_modificateur="code_modificateur";
public static String Codeobjet="codeobjet";
public static String Date_activation="date_activation";
public static String Date_cloture="date_cloture";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_statut_vie="date_statut_vie";
public static String Heure_statut_vie="heure_statut_vie";
public static String Motif_statut_vie="motif_statut_vie";
public static String Nom_feuille="nom_feuille";
public static String Numero_ordre="numero_ordre";
public static String Signature="signature";
/**
 * Statutvie is the exception: its column is code_statut_vie, not statutvie.
 */
public static String Statutvie="code_statut_vie";
public static String Valide="valide";
public static String Variables="variables";
}
