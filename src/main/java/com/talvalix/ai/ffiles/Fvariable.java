/*
 * Holds the column names of one table as public static, non-final String fields, read at run time.
 * Lower-casing gives the column for every field except Statutvie. Libelle, Libelle_reduit,
 * Notation and Produit appear here but not in Fvariableobjet, which instead adds
 * Code_liste_variable, Code_variable, Element_lie and Type_element_lie.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the variable table.
 */
public class Fvariable{
public static String Alert_processor_class="alert_processor_class";
public static String Code="code";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modificateur="code_modificateur";
public static String Code_nature="code_nature";
public static String Code_role="code_role";
public static String Codeobjet="codeobjet";
public static String Date_activation="date_activation";
public static String Date_cloture="date_cloture";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_statut_vie="date_statut_vie";
public static String Formule_valeur="formule_valeur";
public static String Heure_statut_vie="heure_statut_vie";
public static String Libelle="libelle";
public static String Libelle_reduit="libelle_reduit";
public static String Modele="modele";
public static String Motif_statut_vie="motif_statut_vie";
public static String Notation="notation";
public static String Periodicite="periodicite";
public static String Produit="produit";
public static String Raison_variable="raison_variable";
public static String Signature="signature";
/**
 * Field and column differ here: the column is code_statut_vie.
 */
public static String Statutvie="code_statut_vie";
public static String Valeur_statique="valeur_statique";
}
