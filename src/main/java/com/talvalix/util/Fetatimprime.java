/*
 * Holds the column names of a printed-item status record as public static strings, for code that
 * reads or writes those fields by name. The fields are not final, so reassigning one changes the
 * name seen by every class that reads it afterwards. The names in the Libelle_ constants end with
 * an underscore or contain a space and upper case, unlike the code column names, so copy each one
 * exactly as written.
 */
package com.talvalix.util;

public class Fetatimprime
{
	public static String	Code						= "code";
	public static String	Code_createur				= "code_createur";
	public static String	Date_derniere_maj			= "date_derniere_maj";
	public static String	Statutvie					= "code_statut_vie";
	public static String	Libelle_statutvie			= "libelle_statutvie_";
	public static String	Statut_operation__impression= "statut_operation__impression";
	public static String	Code_modificateur			= "code_modificateur";
	public static String	Element_imprime				= "element__imprime";
	public static String	Libelle_element_imprime		= "LIBELLE_ELEMENT IMPRIME";
	public static String	Codeobjet					= "codeobjet";
	public static String	Signature					= "signature";
	public static String	Date_statut_vie				= "date_statut_vie";
	public static String	Heure_statut_vie			= "heure_statut_vie";
	public static String	Code_centre_gestion			= "code_centre_gestion";
	public static String	Date_impression				= "date_impression";
	public static String	Filtres						= "memo_filtres";
	public static String	Date_creation				= "date_creation";
	public static String	Type_element_imprime		= "type_element__imprime";
	public static String	Libelle_type_element_imprime= "LIBELLE_TYPE_ELEMENT IMPRIME_";
	public static String	Heure_impression			= "heure_impression";
	public static String	Motif_statut_vie			= "motif_statut_vie";
	public static String	Operation					= "code_operation";
	public static String	Libelle_operation			= "libelle_operation_";
	public static String	Parametres					= "memo_parametres";
}
