/*
 * Holds, as public static strings, the column names of a list of pieces to provide, so other code
 * names a column through a constant rather than a literal. CreateurPieceJointe uses Filtre when
 * matching lists by filter and Date_activation when loading the list cache.
 */
package com.talvalix.ai.joineddoc.ffiles;

public class Flistepieceafournir{
  public static String Code="code";
  public static String Type_element_concerne="type_element__concerne";
  public static String Libelle_type_element_concerne="LIBELLE_TYPE_ELEMENT CONCERNE_";
  public static String Code_modele_filtre="code_modele_filtre";
  /**
   * The constant's name and its column differ: Filtre resolves to "memo_filtre", the column that
   * filter lookups in CreateurPieceJointe compare against.
   */
  public static String Filtre="memo_filtre";
  public static String Valide="valide";
  public static String Date_activation="date_activation";
  public static String Date_cloture="date_cloture";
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
  public static String Codeobjet="codeobjet";
  public static String Signature="signature";
}
