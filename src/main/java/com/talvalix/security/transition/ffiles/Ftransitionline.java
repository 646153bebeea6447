/*
 * Holds the column names that Transitionline uses to read a DataSet row in its constructor and to
 * write it back in updateDataSet. The fields are static but not final, so reassigning one changes
 * the column that every later read and write uses.
 */
package com.talvalix.security.transition.ffiles;

public class Ftransitionline {
  public Ftransitionline() {
  }

  public static  String Code = "code";
  public static  String Matricetransition = "code_matrice_transition";
  public static  String Libelle_matricetransition = "LIBELLE_MATRICETRANSITION";
  public static  String Libelle = "libelle";
  public static  String Operation = "code_operation";
  public static  String Libelle_operation = "libelle_operation_";
  public static  String Champ_audite = "champ_audite";
  public static  String Valeur_initiale = "valeur_initiale";
  public static  String Valeur_modifiee = "valeur_modifiee";
  /**
   * Transitionline reads and writes this column as plain text and never parses it.
   */
  public static  String Predicat_transition = "memo_predicat_transition";
  public static  String Statutvie = "code_statut_vie";
  public static  String Libelle_statutvie = "libelle_statutvie_";
  public static  String Parametres = "memo_parametres";
  public static  String transition_suivante = "transition_suivante";
}
