/*
 * Holds the column names that Typeevenement passes to a DataSet, both when its DataSet constructor
 * reads a row and when updateDataSet writes one back. Each string must match the dataset's column
 * name exactly, including the trailing underscore of "criticite_" and the double underscore of
 * "delai__traitement". Because the read and the write both use the same constant, changing one
 * value redirects both for that field at once.
 */
package com.talvalix.alerte;

public class Ftypeevenement {
  public Ftypeevenement() {
  }
  public static final java.lang.String Code = "code";
  public static final java.lang.String Libelle = "libelle";
  public static final java.lang.String Provoque = "choix__provoque";
  public static final java.lang.String Libelle_provoque = "LIBELLE_PROVOQUE";
  public static final java.lang.String Description = "memo_description";
  public static final java.lang.String Liste__parties_prenantes = "liste__parties_prenantes";
  public static final java.lang.String Liste_documents = "liste_documents";
  public static final java.lang.String Chemin_upload_procedure = "chemin_upload_procedure";
  public static final java.lang.String Criticite = "criticite_";
  public static final java.lang.String Delai__traitement = "delai__traitement";
  public static final java.lang.String Calendrier__traitement = "calendrier__traitement";
  public static final java.lang.String Concerne = "type_element__concerne";
  public static final java.lang.String Libelle_concerne = "LIBELLE_CONCERNE";
  public static final java.lang.String Probabilite = "probabilite_";
  /**
   * Unlike most entries, this value keeps a capital first letter, and Typeevenement passes it to
   * the DataSet unchanged.
   */
  public static final java.lang.String Personne__responsable_traitement =
    "Personne__responsable_traitement";
  public static final java.lang.String Impact = "impact";
  public static final java.lang.String Formule_loi = "formule_loi";
  public static final java.lang.String Cout = "cout";
  /**
   * Typeevenement reads and writes Code_alerte and Code_variable even though ITypeevenement has no
   * accessor for them.
   */
  public static final java.lang.String Code_alerte = "Code_alerte";
  public static final java.lang.String Code_variable = "Code_variable";
  public static final java.lang.String Gain = "gain";
  public static final java.lang.String Path = "path";
  public static final java.lang.String Max_child = "max_child";
  public static final java.lang.String Parent = "parent";
  public static final java.lang.String Nature_unite = "nature_unite";
  public static final java.lang.String Code_createur = "code_createur";
  public static final java.lang.String Code_modificateur = "code_modificateur";
  public static final java.lang.String Date_creation = "date_creation";
  public static final java.lang.String Date_derniere_maj = "date_derniere_maj";
  public static final java.lang.String Signature = "signature";

  /**
   * The statut vie group, Code_centre_gestion and Codeobjet feed fields that exist only on the
   * concrete Typeevenement class.
   */
  public static final java.lang.String Statutvie = "code_statut_vie";
  public static final java.lang.String Libelle_statutvie =
    "libelle_statutvie_";
  public static final java.lang.String Motif_statut_vie = "motif_statut_vie";
  public static final java.lang.String Date_statut_vie = "date_statut_vie";
  public static final java.lang.String Heure_statut_vie = "heure_statut_vie";
  public static final java.lang.String Code_centre_gestion =
    "code_centre_gestion";
  /**
   * Typeevenement reads this column with getInt and writes it with setInt, so the column must hold
   * an integer.
   */
  public static final java.lang.String Codeobjet = "codeobjet";

}
