/*
 * Holds the column names of one table in public static, non-final String fields that are read at
 * run time. Three fields do not give their column by lower-casing: Filtre, Type_element_concerne
 * and Statutvie.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the listevariableobjet table (lists of variables attached to a type of element).
 */
public class Flistevariableobjet{
public static String Alert_processor_class="alert_processor_class";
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
 * The column carries a memo_ prefix that the field name drops.
 */
public static String Filtre="memo_filtre";
public static String Heure_statut_vie="heure_statut_vie";
public static String Motif_statut_vie="motif_statut_vie";
public static String Signature="signature";
public static String Statutvie="code_statut_vie";
/**
 * The column has a double underscore, type_element__concerne, while the field has only one.
 */
public static String Type_element_concerne="type_element__concerne";
public static String Valide="valide";
}
