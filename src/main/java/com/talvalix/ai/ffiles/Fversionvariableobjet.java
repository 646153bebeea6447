/*
 * Holds the column names of one table in public static, non-final String fields read at run time.
 * It repeats the names of Fvariableobjet except Code_liste_variable, Date_activation and
 * Date_cloture, and adds Valide.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the versionvariableobjet table (dated versions of a variable of a list).
 */
public class Fversionvariableobjet{
public static String Alert_processor_class="alert_processor_class";
public static String Code="code";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modificateur="code_modificateur";
public static String Code_nature="code_nature";
public static String Code_role="code_role";
public static String Code_variable="code_variable";
public static String Codeobjet="codeobjet";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_statut_vie="date_statut_vie";
public static String Element_lie="element_lie";
public static String Formule_valeur="formule_valeur";
public static String Heure_statut_vie="heure_statut_vie";
public static String Modele="modele";
public static String Motif_statut_vie="motif_statut_vie";
public static String Periodicite="periodicite";
public static String Raison_variable="raison_variable";
public static String Signature="signature";
/**
 * The column for Statutvie is code_statut_vie, not the lower-cased field name.
 */
public static String Statutvie="code_statut_vie";
/**
 * Type_element_lie names type_element__lie, with the underscore doubled in the column only.
 */
public static String Type_element_lie="type_element__lie";
public static String Valeur_statique="valeur_statique";
/**
 * Valide appears here, although Fvariableobjet has no such column.
 */
public static String Valide="valide";
}
