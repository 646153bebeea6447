/*
 * Holds string constants that give the field names for task records, covering dates, durations,
 * people, states, costs, gains, yields, control results and free or memo fields; several values
 * differ in spelling or case from their constant names.
 */
package brivavia.util;

/**
 * Les champs d'une tache.
 */
public class FTache
{
  public static final String DATE_DEBUT="date_debut";
  public static final String NIVEAU="niveau";
  public static final String DATE_FIN="date_fin";
  public static final String CODE="code";
  public static final String HEURES="heures";
  public static final String OBJET="objet";
  public static final String DUREE="duree";
  public static final String CODE_POSTE_RESPONSABLE="code_poste_responsable";
  /**
   * Value has the code_libelle_<table>_<field> shape, which PRIORITE and CODE_LIBELLE_CONTRAINTE
   * also use.
   */
  public final static String NATURE="code_libelle_naturetache_nature";
  public final static String NOMBRE_UNITES="nombre_unites";
  /**
   * Value is upper case, unlike its lower-case neighbours.
   */
  public final static String NOMBRE_ATTENDU="NOMBRE_ATTENDU";
  /**
   * Several values start with zoom_code_ followed by a number: CATEGORIE, ticket, PROJET and
   * opportunite, and ETAT in upper case.
   */
  public final static String CATEGORIE="zoom_code_912_Categorie";
  public final static String RESPONSABLE="code_responsable";
  public final static String DEMANDEUR="code_demandeur";
  /**
   * CUMUL_DUREE, CUMUL_UNITES and most cumulative, total and yield names below hold upper-case
   * values, unlike most values above.
   */
  public final static String CUMUL_DUREE="CUMUL_DUREE";
  public final static String HEURE_DEBUT="heure_debut";
  public final static String HEURE_FIN="heure_fin";
  public final static String CUMUL_UNITES="CUMUL_UNITES";
  public final static String REFERENCE1="reference1";
  public final static String REFERENCE2="reference2";
  /**
   * The constant named compte holds the partner code field.
   */
  public final static String compte="code_partenaire";
  /**
   * Cumul des unites attendues.
   */
  public final static String CUMUL_ATTENDU="CUMUL_ATTENDU";
  /**
   * Nombre d'unités par heure.
   */
  public final static String RENDEMENT="RENDEMENT";
  public final static String RENDEMENT_FINANCIER="RENDEMENT_FINANCIER";
  public final static String CUMUL_RENDEMENT_FINANCIER="CUMUL_RENDEMENT_FINANCIER";
  public final static String CUMUL_MARGE="CUMUL_MARGE";
  /**
   * calcul de la marge. c'est la différence entre le prix de vente d'un produit
   * et son cout de revient.
   */
  public final static String MARGE="MARGE";
  /**
   * Le rendements de toutes les tâches ponderées par les durées de chaque tâche.
   */
  public final static String CUMUL_RENDEMENT="CUMUL_RENDEMENT";
  public final static String CUMUL_COUT="CUMUL_COUT";
  public final static String COUT="COUT";
  public final static String GAIN="GAIN";
  /**
   * COUT_CATEGORIEL and GAIN_CATEGORIEL map to COUT_TOTAL and GAIN_TOTAL, which are different
   * strings from TOTAL_COUT further down.
   */
  public final static String COUT_CATEGORIEL="COUT_TOTAL";
  public final static String GAIN_CATEGORIEL="GAIN_TOTAL";
  public final static String CUMUL_GAIN="CUMUL_GAIN";
  public final static String NOMBRE_JOURS="NOMBRE_JOURS";
  public final static String TOTAL_UNITES_TACHES="TOTAL_UNITES_TACHES";
  public final static String DATE_CONTROLE="DATE_CONTROLE";
  public final static String TAUX_ERREUR="TAUX_ERREUR";
  public final static String ticket="zoom_code_3219011_ticket";
  public final static String ABATTEMENT="ABATTEMENT";
  public final static String DUREE_CONTROLE="DUREE_CONTROLE";
  public final static String CUMUL_ERREURS_CONSTATEES="CUMUL_ERREURS_CONSTATEES";
  public final static String CUMUL_ECHANTILLON="CUMUL_ECHANTILLON";
  /**
   * Taux d'erreur estimé après controle d'un échantillon.
   */
  public final static String RENDEMENT_CONTROLE="RENDEMENT_CONTROLE";
  public final static String NOMBRE_UNITE_RESTANTE="NOMBRE_UNITE_RESTANTE";
  public final static String RENDEMENT_APRES_CONTROLE="RENDEMENT_APRES_CONTROLE";
  /**
   * Le taux d'erreur que l'on aura à la fin du traitement.
   */
  public final static String RENDEMENT_AVANT_CONTROLE="RENDEMENT_AVANT_CONTROLE";
  public final static String GAIN_UTILISATEUR="GAIN_UTILISATEUR";
  public final static String COUT_UTILISATEUR="COUT_UTILISATEUR";
  public final static String TOTAL_DUREE_PREVUE="TOTAL_DUREE_PREVUE";
  /**
   * Value TOTAL_COUT, which is distinct from the COUT_TOTAL held by COUT_CATEGORIEL.
   */
  public final static String TOTAL_COUT="TOTAL_COUT";
  public static final String ANNEE="annee";
  public static final String HEURE_DELAI="heure_delai";
  public static final String DUREE_PREVUE="duree_prevue";
  public static final String MOIS="mois";
  public static final String JOUR_SEMAINE="jour_semaine";
  public static final String DATE_DELAI="date_delai";
  public static final String PROJET="zoom_code_30_projet";
  /**
   * ETAT and CODE_ETAT hold the same string, so both name the same field; CODE_NOM_ETAT is a
   * separate field.
   */
  public static final String ETAT="ZOOM_CODE_171_ETAT";
  public static final String CODE_ETAT="ZOOM_CODE_171_ETAT";
  public static final String CODE_NOM_ETAT="code_nom_Etat_Etat";
  public final static String LIBELLE_LIBRE1="libelle_libre1";
  /**
   * Pour les listes couramment utilisées.
   */
  public static final String LIBELLE_ETAT="LIBELLE ETAT";
  /**
   * Like LIBELLE_ETAT, these list values use spaces instead of underscores.
   */
  public static final String LIBELLE_CATEGORIE="LIBELLE CATEGORIE";
  public static final String LIBELLE_PROJET="LIBELLE PROJET";
  public static final String NOM_PRENOM_RESPONSABLE="NOM PRENOM RESPONSABLE";
  public static final String NOM_PRENOM_DEMANDEUR="NOM PRENOM DEMANDEUR";
  /**
   * PRIORITE and CODE_LIBELLE_PRIORITE differ only by the capital P in the value, so a
   * case-sensitive lookup treats them as two fields.
   */
  public static final String PRIORITE="code_libelle_priorite_priorite";
  public static final String LIBELLE_LIBRE2="libelle_libre2";
  public static final String LIBELLE_LIBRE3="libelle_libre3";
  
  public static final String CODE_CREATEUR="code_createur";
  public static final String CODE_MODIFICATEUR="code_modificateur";
  /**
   * Value is the abbreviated date_derniere_maj.
   */
  public static final String DATE_DERNIERE_MISE_A_JOUR="date_derniere_maj";
  public static final String SIGNATURE="signature";
  
  public final static String CODE_LIBELLE_PRIORITE="code_libelle_Priorite_Priorite";
  public final static String CODE_LIBELLE_CONTRAINTE="code_libelle_contrainteTemps_contrainteTemps";
  public final static String CONDITIONS_ATTENDUES="nombre_conditions_attendues";
  /**
   * Probabilité de succes(conditions réalisées) d'une tâche par rapport à
   * celles attendues.
   */
  public final static String PROBABILITE_SUCCES="probabilite_succes";
  /**
   * The constant name opportunite is lower case, like compte and ticket.
   */
  public static final String opportunite="zoom_code_3215005_Opportunite";
   /**
   * Champ de type nodetail(document).
   */
  public static final String DOCUMENTS="Documents";
  /**
   * Contenu de type memo.
   */
  public static final String MEMO_NOTES="memo_Notes";
  /**
   * Value keeps a space and shares the memo_ prefix with MEMO_NOTES.
   */
  public static final String DIFFICULTES_RENCONTREES="memo_Difficultes Rencontrees";
}
