/*
 * Holds the column names of the ticket view as string constants, which report code uses to build
 * criteria and aggregate column names. The report uses Date_ouverture for its date filters and
 * Duree_entre_activation_cloture for its aggregates.
 */
package com.talvalix.workflow.reports;

/**
 * Fields are public and not final, so assigning one changes the name seen by every user of the
 * class for the rest of the run.
 */
public class Fvuetempsmoyenticketmdaljouretat {
	public static String Code="code";
	public static String Libelle="libelle";
	/**
	 * The memo_ prefix, also on Observations, is part of the column name and is kept as is.
	 */
	public static String Description="memo_description";
	/**
	 * Values are the exact column names, including prefixes such as zoom_code_ or
	 * code_code_libelle_ and any trailing underscore, and must match the view character for
	 * character.
	 */
	public static String Nature	="zoom_code_912_nature";
	public static String Projet="zoom_code_30_projet";
	public static String Libelle_projet="LIBELLE_PROJET";
	public static String Code_partenaire="code_partenaire";
	public static String Etat="code_code_libelle_etatticket_etat";
	public static String Libelle_etat="libelle_etat_";
	public static String Type_element_principal="type_element__principal";
	public static String Element_principal="element__principal";
	/**
	 * Some values are upper case, and this one contains a space; they are kept exactly as the
	 * column is named.
	 */
	public static String Libelle_element_principal="LIBELLE_ELEMENT PRINCIPAL";
	public static String Cloturer_avant_principal="choix__cloturer_avant_principal_";
	public static String Libelle_cloturer_avant_principal="libelle_cloturer_avant_principal__";
	public static String Code_parent="code_parent";
	public static String Priorite="code_libelle_priorite_priorite";
	public static String Libelle_priorite="libelle_priorite_";
	/**
	 * The report filters this column with >= and <= against the period bounds, so it decides which
	 * tickets fall within the range.
	 */
	public static String Date_ouverture="date_ouverture";
	public static String Date_debut_traitement="date_debut_traitement";
	public static String Date_fin_traitement="date_fin_traitement";
	public static String Date_delai_traitement="date_delai_traitement";
	public static String Date_delai_etape="date_delai_etape";
	public static String Responsable="code_responsable";
	public static String Nom_prenoms_responsable="nom_prenoms_responsable_";
	public static String Code_section="code_section";
	public static String Nombre_unites="nombre_unites";
	public static String Duree="duree";
	public static String Jours_ouvrables="jours_ouvrables";
	public static String Poste_responsable="poste_responsable";
	public static String Naturedelai="code_libelle_naturedelai_naturedelai";
	public static String Libelle_naturedelai="libelle_naturedelai_";
	public static String Opportunite="zoom_code_3215005_Opportunite";
	public static String Libelle_opportunite="LIBELLE_OPPORTUNITE";
	public static String Delai_traitement="delai_traitement";
	public static String Code_liste_documents="code_liste_documents";
	public static String Chemin_fichier="chemin_fichier";
	public static String Chemin_upload_fichier="chemin_upload_fichier";
	public static String Nombre_pieces_transmises="nombre_pieces_transmises";
	public static String Date_etat="date_etat";
	public static String Retard="retard";
	public static String Retard_etape="retard_etape";
	public static String Tempsrestant="tempsrestant";
	public static String Nombre_jours_traitements="nombre_jours_traitements";
	public static String Nombre_relances="nombre_relances";
	public static String Observations="memo_observations";
	public static String Date_initiale_delai_traitement="date_initiale_delai_traitement";
	public static String Duree_prevue="duree_prevue";
	public static String Duree_traitement_etape="duree_traitement_etape";
	public static String Demandeur="code_demandeur";
	/**
	 * Upper case with a trailing underscore, like several other names here; the case and
	 * underscore belong to the name.
	 */
	public static String Nom_prenoms_demandeur="NOM_PRENOMS_DEMANDEUR_";
	public static String Cout_prevu="cout_prevu";
	public static String Gain_prevu="gain_prevu";
	public static String Cout="cout";
	public static String Gain="gain";
	public static String Confirm="confirm";
	public static String Date_creation="date_creation";
	public static String Date_derniere_maj="date_derniere_maj";
	public static String Code_createur="code_createur";
	public static String Code_modificateur="code_modificateur";
	public static String Niveau="niveau";
	public static String Max_child="max_child";
	public static String Path="path";
	public static String Code_statut="code_statut";
	public static String Motif_statut="motif_statut";
	public static String Date_activation="date_activation";
	public static String Statutvie="code_statut_vie";
	public static String Libelle_statutvie="libelle_statutvie_";
	public static String Motif_statut_vie="motif_statut_vie";
	public static String Date_statut_vie="date_statut_vie";
	public static String Heure_statut_vie="heure_statut_vie";
	public static String Code_centre_gestion="code_centre_gestion";
	public static String Signature="signature";
	public static String Codeobjet="codeobjet";
	public static String Temps_rappel="temps_rappel";
	public static String Heure_ouverture="heure_ouverture";
	public static String Heure_fin_traitement="heure_fin_traitement";
	public static String Heure_activation="heure_activation";
	public static String Heure_etat="heure_etat";
	public static String Libelle_nature="libelle_nature";
	public static String Duree_entre_activation_etat="duree_entre_activation_etat_";
	/**
	 * The trailing underscore is part of the name. The report prefixes avg_, max_ and min_, giving
	 * e.g. max_duree_entre_activation_cloture_, which must match the aggregate column of the
	 * result.
	 */
	public static String Duree_entre_activation_cloture="duree_entre_activation_cloture_";
	public static String Duree_en_heure="duree_en_heure";
	public static String Annee_activation="annee_activation";
	public static String Mois_activation="mois_activation";
	public static String Semaine_activation="semaine_activation";
	public static String Jour_semaine_activation="jour_semaine_activation";
	public static String Annee_etat="annee_etat";
	public static String Mois_etat="mois_etat";
	public static String Jour_semaine_etat="jour_semaine_etat";
	public static String Semaine_etat="semaine_etat";

}
