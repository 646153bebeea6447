/*
 * Holds the column names of one table in public static, non-final String fields, fetched at run
 * time. Unlike most sibling classes here, it has no Date_activation or Date_cloture, and it holds
 * a value both as Valeur_caractere and as Valeur_numerique.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the valeurvariable table (dated values of a variable for a linked element).
 */
public class Fvaleurvariable{
public static String Code="code";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modificateur="code_modificateur";
public static String Code_valeur="code_valeur";
public static String Code_variable="code_variable";
public static String Codeobjet="codeobjet";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_statut_vie="date_statut_vie";
public static String Date_valeur="date_valeur";
public static String Element_lie="element_lie";
public static String Heure_statut_vie="heure_statut_vie";
public static String Motif_statut_vie="motif_statut_vie";
/**
 * The column memo_observations keeps a prefix that the field name leaves out.
 */
public static String Observations="memo_observations";
public static String Signature="signature";
public static String Statutvie="code_statut_vie";
/**
 * The underscore is doubled in the column, type_element__lie, but not in the field.
 */
public static String Type_element_lie="type_element__lie";
public static String Valeur_caractere="valeur_caractere";
public static String Valeur_numerique="valeur_numerique";
public static String Valide="valide";
}
