/*
 * Holds column names, such as code_groupe, code_utilisateur and code_role_utilisateur, as static
 * string fields, so other code can name these columns by field rather than by literal.
 */
package com.talvalix.security;

public class Fusergroup{
public static String Code_groupe="code_groupe";
public static String Code_utilisateur="code_utilisateur";
public static String Date_inscription="date_inscription";
public static String Statutvie="code_statut_vie";
public static String Libelle_statutvie="libelle_statutvie_";
public static String Motif_statut_vie="motif_statut_vie";
public static String Date_statut_vie="date_statut_vie";
public static String Heure_statut_vie="heure_statut_vie";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modificateur="code_modificateur";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Signature="signature";
public static String Codeobjet="codeobjet";
public static String Code_liste_utilisateur="code_liste_utilisateur";
public static String Code_role_utilisateur="code_role_utilisateur";
public static String Code="code";
}
