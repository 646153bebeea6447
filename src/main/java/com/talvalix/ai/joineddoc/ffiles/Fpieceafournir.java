/*
 * Holds, as public static strings, the column names of a single piece to provide. The fields are
 * not final, so assigning one changes the name that every later reader sees.
 */
package com.talvalix.ai.joineddoc.ffiles;

public class Fpieceafournir{
  public static String Code="code";
  public static String Code_liste_piece="code_liste_piece";
  public static String Qualite_element="qualite_element";
  public static String Code_document="code_document";
  public static String Nature_piece="nature_piece";
  public static String Designation="designation";
  public static String Type_fournisseur_piece="type_fournisseur_piece";
  public static String Chemin_upload_modele="chemin_upload_modele";
  /**
   * Operation maps to "code_operation", which matches the int getCodeOperation accessor of
   * IPieceafournir rather than the constant's own name.
   */
  public static String Operation="code_operation";
  public static String Libelle_operation="libelle_operation_";
  public static String Commentaires="memo_commentaires";
  public static String Code_createur="code_createur";
  public static String Code_modificateur="code_modificateur";
  public static String Date_creation="date_creation";
  public static String Date_derniere_maj="date_derniere_maj";
  public static String Temps_derniere_maj="temps_derniere_maj";
  public static String Signature="signature";
  public static String Codeobjet="codeobjet";
}
