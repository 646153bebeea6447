/*
 * Holds the column names that Transitionmatrix uses to read a DataSet row in its constructor and
 * to write it back in updateDataSet. The fields are static but not final, so reassigning one
 * redirects every later read and write.
 */
package com.talvalix.security.transition.ffiles;

public class Ftransitionmatrix {
  public Ftransitionmatrix() {
  }

  public static  String Code = "code";
  public static  String Libelle = "libelle";
  public static  String Transition_key = "transition_key";
  public static  String Codeobjet = "codeobjet";
  /**
   * This is the same string as Statutvie in Ftransitionline and Ftransitionmatrixtable, so all
   * three value objects read one status column name.
   */
  public static  String Statutvie = "code_statut_vie";
  public static  String Libelle_statutvie = "libelle_statutvie_";
  public static  String Motif_statut_vie = "motif_statut_vie";
  public static  String Date_statut_vie = "date_statut_vie";
  public static  String Heure_statut_vie = "heure_statut_vie";
  public static  String Code_centre_gestion = "code_centre_gestion";
  public static  String Code_createur = "code_createur";
  public static  String Code_modificateur = "code_modificateur";
  public static  String Date_creation = "date_creation";
  public static  String Date_derniere_maj = "date_derniere_maj";
  public static  String Signature = "signature";
}
