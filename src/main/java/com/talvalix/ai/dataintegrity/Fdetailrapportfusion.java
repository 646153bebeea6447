/*
 * Maps logical field names to the column names of the detailrapportfusion table, so the value
 * object and the dataset read and write columns through one shared set of strings instead of
 * literals. Changing a value here changes which column both sides read and write.
 */
package com.talvalix.ai.dataintegrity;

public class Fdetailrapportfusion
{    	
	public static String Code = "code"; 
	public static String Code_rapport_fusion = "code_rapport_fusion"; 
	public static String Table_ligne_modifiee = "table_ligne_modifiee"; 
	public static String Champ_modifie = "champ_modifie"; 
	public static String Codes_lignes_modifiees = "codes_lignes_modifiees"; 
	public static String Temps_dedoublonnage = "temps_dedoublonnage"; 
	public static String Date_creation = "date_creation"; 
	public static String Date_derniere_maj = "date_derniere_maj"; 
	/**
	 * The creator and modifier entries point at the code_ columns, which hold integers read with
	 * getInt.
	 */
	public static String Createur = "code_createur"; 
	public static String Login_createur = "login_createur_"; 
	public static String Modificateur = "code_modificateur"; 
	public static String Login_modificateur = "login_modificateur_"; 
    public static String Statutvie = "code_statut_vie";
	public static String Libelle_statutvie = "libelle_statutvie_";
}
