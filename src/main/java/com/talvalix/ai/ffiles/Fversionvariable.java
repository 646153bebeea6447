/*
 * Holds the column names of one table in public static, non-final String fields read at run time.
 * It has Date_debut and Date_fin, but no Valide, Date_activation or Date_cloture.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the versionvariable table (dated versions of a variable).
 */
public class Fversionvariable{
public static String Code="code";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modificateur="code_modificateur";
public static String Codeobjet="codeobjet";
public static String Date_creation="date_creation";
public static String Date_debut="date_debut";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_fin="date_fin";
public static String Date_statut_vie="date_statut_vie";
public static String Formule_valeur="formule_valeur";
public static String Heure_statut_vie="heure_statut_vie";
public static String Modele="modele";
public static String Motif_statut_vie="motif_statut_vie";
public static String Signature="signature";
/**
 * Statutvie maps to code_statut_vie.
 */
public static String Statutvie="code_statut_vie";
/**
 * Variable__historisee keeps the doubled underscore of its column.
 */
public static String Variable__historisee="variable__historisee";
}
