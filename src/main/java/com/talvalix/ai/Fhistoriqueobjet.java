/*
 * Holds column-name constants for object-history records. Valeur_actuelle, Valeur_precedente and
 * Code_champ match the literal names that DataRowValue reads when it resolves a field's value at a
 * date and groups history entries.
 */
package com.talvalix.ai;

public class Fhistoriqueobjet {

  public Fhistoriqueobjet() {
  }

  /**
   * Final constants; each one is the exact column name as it is stored.
   */
  public static final String Code = "code";
  public static final String Element__historise = "element__historise";
  public static final String Type_element__historise = "type_element__historise";
  public static final String Type_element__lie = "type_element__lie";
  public static final String Code_champ = "code_champ";
  public static final String Valeur_precedente = "valeur_precedente";
  public static final String Valeur_actuelle = "valeur_actuelle";
  public static final String Date_valeur = "date_valeur";
  public static final String Heure_valeur = "heure_valeur";
  public static final String Motif_etat = "motif_etat";
  public static final String Code_liste = "code_liste";
  public static final String Description = "memo_description";
  public static final String Chemin_upload_fichier = "chemin_upload_fichier";
  public static final String Code_createur = "code_createur";
  public static final String Code_modificateur = "code_modificateur";
  public static final String Date_creation = "date_creation";
  public static final String Date_derniere_maj = "date_derniere_maj";
  public static final String Signature = "signature";

  /**
   * Non-final statics that any code can reassign at runtime. Element_historise,
   * Type_element_historise and Type_element_lie have the same values as the double-underscore
   * constants above.
   */
  public static String Element_historise="element__historise";
  /**
   * These three hold label text with spaces and capitals, not column names.
   */
  public static String Libelle_element_historise="LIBELLE ELEMENT HISTORISE";
  public static String Type_element_historise="type_element__historise";
  public static String Historise="LIBELLE TYPE_ELEMENT HISTORISE";
  public static String Type_element_lie="type_element__lie";
  public static String Lie="LIBELLE TYPE_ELEMENT LIE";

  /**
   * Statutvie has the same value as the code_statut_vie column that isCancelled and isClosed read.
   */
  public static String Statutvie="code_statut_vie";
  public static String Libelle_statutvie="libelle statutvie";
  public static String Motif_statut_vie="motif_statut_vie";
  public static String Date_statut_vie="date_statut_vie";
  public static String Heure_statut_vie="heure_statut_vie";
  public static String Code_centre_gestion="code_centre_gestion";

  public static String Codeobjet = "codeobjet";
}
