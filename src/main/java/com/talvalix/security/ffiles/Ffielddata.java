/*
 * Gives the fielddata column names as constants, so code can refer to a column through a Java name
 * instead of a bare string. For most of them the value is the Java name in lower case, e.g.
 * Code_unite_mesure is "code_unite_mesure".
 */
package com.talvalix.security.ffiles;

/**
 * Column names of the fielddata table (src/main/resources/sql/mdal-schema.sql).
 */
public class Ffielddata{
public static String Abreviation="abreviation";
public static String Blacklist="blacklist";
public static String Cle_explication="cle_explication";
public static String Cle_legende="cle_legende";
public static String Code="code";
public static String Code_groupe_affichage="code_groupe_affichage";
public static String Code_unite_mesure="code_unite_mesure";
public static String Controle_validation="controle_validation";
public static String Corrigeable="corrigeable";
/**
 * Data_type and Type_donnee name two different columns, "data_type" and "type_donnee".
 */
public static String Data_type="data_type";
public static String Description_format="description_format";
public static String Editable="editable";
public static String Editeur="editeur";
public static String Encodage="encodage";
public static String Libelle="libelle";
public static String Longueur_maximale="longueur_maximale";
public static String Longueur_minimale="longueur_minimale";
/**
 * Maximum and Minimum are separate columns from the Maximum_vraissemblable and
 * Minimum_vraissemblable pair.
 */
public static String Maximum="maximum";
public static String Maximum_vraissemblable="maximum_vraissemblable";
public static String Minimum="minimum";
public static String Minimum_vraissemblable="minimum_vraissemblable";
public static String Modele="modele";
public static String Nom_classe_auditeur="nom_classe_auditeur";
public static String Normes="normes";
public static String Numero_ordre_affichage="numero_ordre_affichage";
public static String Obligatoire="obligatoire";
public static String Pattern="pattern";
public static String Tablename="tablename";
public static String Type_calcul="type_calcul";
public static String Type_donnee="type_donnee";
public static String Type_duplication="type_duplication";
public static String Type_variation="type_variation";
public static String Valeur_par_defaut="valeur_par_defaut";
public static String Whitelist="whitelist";
/**
 * It holds the same column name as Valeur_par_defaut under an accented Java name, so both
 * constants give "valeur_par_defaut".
 */
public static String Valeur_par_défaut="valeur_par_defaut";
}
