/*
 * Groups string constants that name address and contact fields, and implementing classes can use
 * them without a qualifier.
 */
package brivavia.util;

/**
 * Les noms de champ pour une adresse
 */
public interface FAdressable {
  public static final String ADRESSE="adresse";
  /**
   * Values don't always match the names: BOITE_POSTALE holds "codePostal" and TELEPHONE holds
   * "Tel".
   */
  public static final String BOITE_POSTALE="codePostal";
  public static final String VILLE="ville";
  public static final String TELEPHONE="Tel";
  public static final String E_MAIL="e_mail";
  public static final String QUARTIER="quartier";
  //Supplement
  public static final String RUE="rue";
  public static final String NUMERO_CASE="numero_case";
  public static final String NUMERO_PORTE="numero_porte";
  //designation
  public static final String DESIGNATION="designation";
}
