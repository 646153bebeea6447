/*
 * Holds, as public static strings, the column names of an attached piece. CreateurPieceJointe
 * reads Element_base to restrict its attached-piece data set to one object. It reads Nature_piece
 * to collect the natures already present before it inserts rows.
 */
package com.talvalix.ai.joineddoc.ffiles;

public class Fpiecejointe{
  public static String Code="code";
  /**
   * The value "element__base" has a double underscore; the select call in CreateurPieceJointe
   * filters on this exact name, with the object code passed as text.
   */
  public static String Element_base="element__base";
  public static String Libelle_element_base="LIBELLE_ELEMENT BASE";
  public static String Type_element_base="type_element_base";
  public static String Code_document="code_document";
  /**
   * The existing values of this column decide which required pieces are skipped when rows are
   * created.
   */
  public static String Nature_piece="nature_piece";
  public static String Designation="designation";
  public static String Numero_piece="numero_piece";
  public static String Date_signature="date_signature";
  public static String Personne_signataire="personne__signataire";
  public static String Nom_prenoms_personne_signataire="NOM_PRENOMS_PERSONNE SIGNATAIRE_";
  public static String Nom_signataire="nom_signataire";
  public static String Lieu_signature_piece="lieu__signature_piece";
  public static String Libelle_lieu_signature_piece="LIBELLE_LIEU SIGNATURE_PIECE_";
  public static String Date_expiration="date_expiration";
  public static String Type_fournisseur_piece="type_fournisseur_piece";
  public static String Etat_fourniture_piece="etat_fourniture_piece";
  public static String Date_fourniture_piece="date_fourniture_piece";
  public static String Heure_fourniture_piece="heure_fourniture_piece";
  public static String Chemin_upload_document="chemin_upload_document";
  public static String Commentaires="memo_commentaires";
  public static String Code_createur="code_createur";
  public static String Code_modificateur="code_modificateur";
  public static String Date_creation="date_creation";
  public static String Date_derniere_maj="date_derniere_maj";
  public static String Temps_derniere_maj="temps_derniere_maj";
  public static String Signature="signature";
  public static String Codeobjet="codeobjet";
}
