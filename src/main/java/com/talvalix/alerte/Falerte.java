/*
 * Holds the column names of an alert row as string constants; saveAlert writes the same names as
 * literals.
 */
package com.talvalix.alerte;

public class Falerte {
  public static final String Code = "code";
  public static final String Libelle = "libelle";
  public static final String Code_alerte_reference = "code_alerte_reference";
  /**
   * Main source element id, matched on the same column name as in events.
   */
  public static final String Source_principale = "element__source_principale";
  public static final String Type_source = "type_element__source";
  public static final String probabilite="probabilite";
  public static final String Date_alerte = "date_alerte";
  public static final String Heure_alerte = "heure_alerte";
  public static final String temps_alerte = "temps_alerte";
  public static final String Description = "memo_description";
  public static final String StatutVie = "code_statut_vie";
  public static final String Date_signalement = "date_signalement";
  public static final String Heure_signalement = "heure_signalement";
  public static final String temps_signalement = "temps_signalement";
  /**
   * Receives the si key, or a fixed default code when si is empty.
   */
  public static final String Signaleur = "personne__signaleur";
  public Falerte() {
  }
}
