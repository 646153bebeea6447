/*
 * Holds the column names of a comparison tree row as static strings, so rows are read and written
 * by these keys instead of literal names. They cover the tree fields (bounds, texts, formula,
 * value, path, parent, level, child limit) and the record's life-cycle and audit columns.
 */
package com.talvalix.ai.arbrecomparaison;

public class Farbrecomparaison {

    public static String Code = "code";
    public static String Libelle = "libelle";
    public static String Type_donnee_fils = "type_donnee_fils";
public static String Type_comparaison_plancher="type_comparaison_plancher";
public static String Borne_inferieure="borne_inferieure";
        public static String Borne_superieure="borne_superieure";
public static String Formule_valeur="formule_valeur";
public static String Valeur="valeur";
        public static String Plancher_texte="plancher_texte";
        public static String Plafond_texte="plafond_texte";
        public static String Path="path";
        public static String Max_child="max_child";
        public static String Parent="parent";
        /**
         * The column name ends in an underscore, so it differs from the plain "level" property
         * name.
         */
        public static String Level="level_";

    public static String Valide = "valide";
    public static String Date_creation = "date_creation";
    public static String Date_derniere_maj = "date_derniere_maj";
    public static String Code_createur = "code_createur";
    public static String Code_modificateur = "code_modificateur";
    public static String Statutvie = "code_statut_vie";
    public static String Libelle_statutvie = "libelle_statutvie_";
    public static String Motif_statut_vie = "motif_statut_vie";
    public static String Date_statut_vie = "date_statut_vie";
    public static String Heure_statut_vie = "heure_statut_vie";

    public static String Code_centre_gestion = "code_centre_gestion";
    public static String Signature = "signature";
    public static String Codeobjet = "codeobjet";


}
