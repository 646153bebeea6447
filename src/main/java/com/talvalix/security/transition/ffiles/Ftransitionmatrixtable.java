/*
 * Holds the column names that Transitionmatrixtable uses to read a DataSet row in its constructor
 * and to write it back in updateDataSet. The fields are static but not final, so reassigning one
 * changes the column that every later read and write uses.
 */
package com.talvalix.security.transition.ffiles;

public class Ftransitionmatrixtable {
  public Ftransitionmatrixtable() {
  }

  public static  String Code = "code";
  /**
   * This is the same string as Matricetransition in Ftransitionline. Transitionmatrixtable reads
   * it as an int into codeMatriceTransition.
   */
  public static  String Matricetransition = "code_matrice_transition";
  public static  String Libelle_matricetransition = "LIBELLE_MATRICETRANSITION";
  public static  String Nom_table = "nom_table";
  public static  String Code_categorie = "code_categorie";
  /**
   * Transitionmatrixtable only carries the class name stored here as text; nothing shown loads or
   * instantiates it.
   */
  public static  String Nomcomplet_classe_auditeur = "nomcomplet_classe_auditeur";
  public static  String Codeobjet = "codeobjet";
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
