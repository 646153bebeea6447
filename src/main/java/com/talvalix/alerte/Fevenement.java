/*
 * Holds the column names of an event row as string constants. BaseAlertProcessor builds its search
 * terms from them on the source element, the event type and the situation end date.
 */
package com.talvalix.alerte;

public class Fevenement {
  public static final String Code = "code";
  public static final String Libelle = "libelle";
  public static final String Code_type_evenement = "code_type_evenement";
  /**
   * Set from the event type's flag, or to yes when the type is unknown.
   */
  public static final String Choix__provoque = "choix__provoque";
  public static final String Date_debut = "date_debut";
  public static final String Heure_debut = "heure_debut";
  public static final String Criticite = "criticite_";
  public static final String Date_signalement = "date_signalement";
  public static final String Heure_signalement = "heure_signalement";
  public static final String Delai_traitement = "delai_traitement";
  public static final String Partenaire = "personne__partenaire";
  public static final String Calendrier_traitement = "calendrier_traitement";
  public static final String Date_delai_traitement = "date_delai_traitement";
  public static final String Type_element__source = "type_element__source";
  /**
   * Main source object id; events are matched on it together with the type.
   */
  public static final String Element__source_principale = "element__source_principale";
  public static final String Type_element__cause = "type_element__cause";
  public static final String Element__cause_principale = "element__cause_principale";
  public static final String Liste_parties_prenantes = "liste_parties_prenantes";
  public static final String Liste_documents = "liste_documents";
  public static final String Signaleur = "personne__signaleur";
  public static final String Zone__geographique_evenement = "zone__geographique_evenement";
  public static final String Lieu_evenement = "lieu_evenement";
  public static final String Repere_evenement = "repere_evenement";
  public static final String Responsable_traitement = "personne__responsable_traitement";
  /**
   * Upper case and ending in an underscore, unlike most other names here.
   */
  public static final String Nom_prenoms_personne = "NOM_PRENOMS_PERSONNE_";
  /**
   * Set to OUVERT on each event that insertEvent creates.
   */
  public static final String Code_statut_resolution = "code_statut_resolution";
  public static final String Niveau_traitement = "niveau_traitement";
  public static final String Duree_traitement = "duree_traitement";
  public static final String Date_fin_traitement = "date_fin_traitement";
  public static final String Heure_fin_traitement = "heure_fin_traitement";
  public static final String Duree_situation = "duree_situation";
  /**
   * A null value here marks an event as still open when registered events are located.
   */
  public static final String Date_fin_situation = "date_fin_situation";
  public static final String Heure_fin_situation = "heure_fin_situation";
  public static final String Cout = "cout";
  public static final String Gain = "gain";
  public static final String Description = "memo_description";
  public static final String Parametres = "memo_parametres";
  public static final String Choix__support_exterieur = "choix__support_exterieur";
  public static final String Choix__deplacement_site = "choix__deplacement_site";
  public static final String Chemin_upload_rapport = "chemin_upload_rapport";
  public static final String Index1 = "index1";
  public static final String Mots_cles = "mots_cles";
  public static final String Index2 = "index2";

  /**
   * Not final, unlike the other names, so any code can reassign it.
   */
  public static String Ecart_duree_traitement="Ecart_duree_traitement";

  public Fevenement() {
  }
}
