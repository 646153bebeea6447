/*
 * Names the fields that record a state: its code, date, reason and the person responsible.
 */
package brivavia.security;

public class FEtatListenable {
  public static final String CODE_ETAT = "code_etat";
  public static final String DATE_ETAT = "date_etat";
  public static final String MOTIF_ETAT = "motif_etat";
  public static final String RESPONSABLE = "responsable_etat";
}
