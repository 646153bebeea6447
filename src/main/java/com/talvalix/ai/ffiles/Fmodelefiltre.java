/*
 * Holds the column names of one table as public static, non-final String fields, read at run time
 * rather than inlined. Besides the columns it shares with Fformulechamp, such as Libelle, Nomtable
 * and Reference, it adds Code_categorie, Numero_ordre, Filter_value_provider and four columns
 * starting with champs_.
 */
package com.talvalix.ai.ffiles;

/**
 * Column names of the modelefiltre table (filter models of the formulas).
 */
public class Fmodelefiltre{
/**
 * Lower-casing does not give this column: it is memo_alias_champs, with a prefix the field lacks.
 */
public static String Alias_champs="memo_alias_champs";
public static String Champs_filtres_comparaison="champs_filtres_comparaison";
public static String Champs_filtres_egalite="champs_filtres_egalite";
public static String Champs_implicants="champs_implicants";
public static String Champs_modifies="champs_modifies";
public static String Code="code";
public static String Code_categorie="code_categorie";
public static String Code_centre_gestion="code_centre_gestion";
public static String Code_createur="code_createur";
public static String Code_modificateur="code_modificateur";
public static String Codeobjet="codeobjet";
public static String Date_activation="date_activation";
public static String Date_cloture="date_cloture";
public static String Date_creation="date_creation";
public static String Date_derniere_maj="date_derniere_maj";
public static String Date_statut_vie="date_statut_vie";
public static String Filter_value_provider="filter_value_provider";
public static String Heure_statut_vie="heure_statut_vie";
public static String Libelle="libelle";
public static String Motif_statut_vie="motif_statut_vie";
public static String Nomtable="nomtable";
public static String Numero_ordre="numero_ordre";
public static String Reference="reference";
public static String Signature="signature";
/**
 * Like Alias_champs, this name differs from its column, which is code_statut_vie.
 */
public static String Statutvie="code_statut_vie";
public static String Valide="valide";
}
