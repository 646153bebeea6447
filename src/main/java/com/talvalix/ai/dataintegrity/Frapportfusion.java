/*
 * Maps field names to column names for a fusion report row: kept and modified values, a category
 * code, a label, lists of aggregated, erased, minimised and maximised fields, start and end lines
 * and a deduplication time. It ends with the same audit and life-status columns as
 * Fdetailrapportfusion, and several names, such as code and temps_dedoublonnage, are identical in
 * both tables.
 */
package com.talvalix.ai.dataintegrity;

public class Frapportfusion
{    	
	public static String Code = "code"; 
	public static String Valeur_conservee = "valeur_conservee"; 
	public static String Valeur_modifiee = "valeur_modifiee"; 
	public static String Code_categorie = "code_categorie"; 
	public static String Libelle = "libelle"; 
	public static String Champs_aggreges = "champs_aggreges"; 
	public static String Champs_effaces = "champs_effaces"; 
	public static String Champs_minimises = "champs_minimises"; 
	public static String Champs_maximises = "champs_maximises"; 
	public static String Ligne_depart = "ligne_depart"; 
	public static String Ligne_arrivee = "ligne_arrivee"; 
	/**
	 * Same column name as in the detail table.
	 */
	public static String Temps_dedoublonnage = "temps_dedoublonnage"; 
	public static String Date_creation = "date_creation"; 
	public static String Date_derniere_maj = "date_derniere_maj"; 
	public static String Createur = "code_createur"; 
	public static String Login_createur = "login_createur_"; 
	public static String Modificateur = "code_modificateur"; 
	public static String Login_modificateur = "login_modificateur_"; 
    public static String Statutvie = "code_statut_vie";
	public static String Libelle_statutvie = "libelle_statutvie_";
}
