/*
 * Names the columns of a scheduled-task row as static strings, so that Scheduledtask reads a row
 * from a DataSet and writes it back under the same keys. Each value is the exact column name
 * passed to the DataSet getters and setters, so changing one here changes both the load and the
 * save.
 */
package com.talvalix.workflow.scheduledtask;

/**
 * Classe stockant les noms des champs d'une tâche planifiée
 *
 */
public class Fscheduledtask
{
   public static String Code="code";
   public static String Element_base="element__base";
   /**
    * The libelle names differ in form from the other keys, with capitals, spaces and trailing
    * underscores, and Scheduledtask neither reads nor writes them.
    */
   public static String Libelle_element_base="LIBELLE_ELEMENT BASE";
   public static String Type_element_base="type_element__base";
   public static String Libelle_type_element_base="LIBELLE_TYPE_ELEMENT BASE_";
   public static String Temps_execution="temps_execution";
   public static String Delai__execution="delai__execution";
   public static String Code_prochaine_tache="code_prochaine_tache";
   public static String Delai__prochaine_tache="delai__prochaine_tache";
   public static String Calendrier_delai_prochain="calendrier_delai_prochain";
   public static String Predicat ="memo_predicat";
   public static String Filtre ="memo_filtre";
   public static String Parametres ="memo_parametres";
   public static String Nom_classe="nom_classe";
   public static String Statutvie ="code_statut_vie";
   public static String Libelle_statutvie="libelle_statutvie_";
   public static String Temps_debut_execution="temps_debut_execution";
   public static String Temps_fin_execution="temps_fin_execution";
   public static String Temps_dernier_signalement="temps_dernier_signalement";
   public static String Utiliser_thread="choix__utiliser_thread";
   public static String Libelle_utiliser_thread="libelle_utiliser_thread__";
   public static String Statut_job="statut_job";
   /**
    * Creator, modifier, dates and signature are also outside the columns Scheduledtask copies, so
    * updateDataSet leaves them as they are in the row.
    */
   public static String Code_createur="code_createur";
   public static String Code_modificateur="code_modificateur";
   public static String Date_creation="date_creation";
   public static String Date_derniere_maj="date_derniere_maj";
   public static String Signature ="signature";
}
