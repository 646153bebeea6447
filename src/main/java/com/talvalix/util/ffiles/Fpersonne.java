package com.talvalix.util.ffiles;

/**
 * Fonctionnalite: Cette feuille de programmation contient les constantes des champs de la table "personne" de la base de données.<br>
 * Table Personne: C’est la table qui contient les clients et fournisseurs de votre organisation<br>
 *
 */

public class Fpersonne {

    /**
     * <b>CodeName</b>=code;</br>
     */
    public static final String Code = "code";

    /**
     * <b>CodeName</b>=nom;</br>
     */
    public static final String Nom = "nom";

    /**
     * <b>CodeName</b>=prenoms;</br>
     */
    public static final String Prenoms = "prenoms";

    /**
     * <b>CodeName</b>=sigle;</br>
     */
    public static final String Sigle = "sigle";

    /**
     * <b>CodeName</b>=categorie_personne_;</br>
     */
    public static final String Categorie_personne = "categorie_personne_";

    /**
     * <b>CodeName</b>=libelle Categorie;</br>
     */
    public static final String Libelle_categorie = "libelle Categorie";

    /**
     * <b>CodeName</b>=E_Mail;</br>
     */
    public static final String E_mail = "E_Mail";

    /**
     * <b>CodeName</b>=Cad_code;</br>
     */
    public static final String Cad_code = "Cad_code";

    /**
     * <b>CodeName</b>=telephone;</br>
     */
    public static final String Telephone = "telephone";

    /**
     * <b>CodeName</b>=telephone_mobile;</br>
     */
    public static final String Telephone_mobile = "telephone_mobile";

    /**
     * <b>CodeName</b>=fax;</br>
     */
    public static final String Fax = "fax";

    /**
     * <b>CodeName</b>=boite_postale;</br>
     */
    public static final String Boite_postale = "boite_postale";

    /**
     * <b>CodeName</b>=site_web;</br>
     */
    public static final String Site_web = "site_web";

    /**
     * <b>CodeName</b>=activite_principale;</br>
     */
    public static final String Activite_principale = "activite_principale";

    /**
     * <b>CodeName</b>=forme_juridique;</br>
     */
    public static final String Forme_juridique = "forme_juridique";

    /**
     * <b>CodeName</b>=localisation;</br>
     */
    public static final String Localisation = "localisation";

    /**
     * <b>CodeName</b>=rive_rue;</br>
     */
    public static final String Rive_rue = "rive_rue";

    /**
     * <b>CodeName</b>=Adresse_repere;</br>
     */
    public static final String Adresse_repere = "Adresse_repere";

    /**
     * <b>CodeName</b>=code_niveau_social;</br>
     */
    public static final String Code_niveau_social = "code_niveau_social";

    /**
     * <b>CodeName</b>=origine_geographique;</br>
     */
    public static final String Origine_geographique = "origine_geographique";

    /**
     * <b>CodeName</b>=nationalite;</br>
     */
    public static final String Nationalite = "nationalite";

    /**
     * <b>CodeName</b>=date_naissance;</br>
     */
    public static final String Date_naissance = "date_naissance";

    /**
     * <b>CodeName</b>=numero_contribuable;</br>
     */
    public static final String Numero_contribuable = "numero_contribuable";

    /**
     * <b>CodeName</b>=numero_identification;</br>
     */
    public static final String Numero_identification = "numero_identification";

    /**
     * <b>CodeName</b>=liste_prix;</br>
     */
    public static final String Liste_prix = "liste_prix";

    /**
     * <b>CodeName</b>=Mode_Reglement_Defaut;</br>
     */
    public static final String Mrdefaut = "Mode_Reglement_Defaut";

    /**
     * <b>CodeName</b>=libelle MRDefaut;</br>
     */
    public static final String Libelle_mrdefaut = "libelle MRDefaut";

    /**
     * <b>CodeName</b>=taux_precompte;</br>
     */
    public static final String Taux_precompte = "taux_precompte";

    /**
     * <b>CodeName</b>=coefficient_tva;</br>
     */
    public static final String Coefficient_tva = "coefficient_tva";

    /**
     * <b>CodeName</b>=coefficient_retenue_source;</br>
     */
    public static final String Coefficient_retenue_source = "coefficient_retenue_source";

    /**
     * <b>CodeName</b>=code_payeur;</br>
     */
    public static final String Code_payeur = "code_payeur";

    /**
     * <b>CodeName</b>=memo_informations_utiles;</br>
     */
    public static final String Informations_utiles = "memo_informations_utiles";

    /**
     * <b>CodeName</b>=Homonyme;</br>
     */
    public static final String Homonyme = "Homonyme";

    /**
     * <b>CodeName</b>=metaphone;</br>
     */
    public static final String Metaphone = "metaphone";

    /**
     * <b>CodeName</b>=date_creation;</br>
     */
    public static final String Date_creation = "date_creation";

    /**
     * <b>CodeName</b>=date_derniere_maj;</br>
     */
    public static final String Date_derniere_maj = "date_derniere_maj";

    /**
     * <b>CodeName</b>=code_createur;</br>
     */
    public static final String Code_createur = "code_createur";

    /**
     * <b>CodeName</b>=code_modificateur;</br>
     */
    public static final String Code_modificateur = "code_modificateur";

    /**
     * <b>CodeName</b>=numero;</br>
     */
    public static final String Numero = "numero";

    /**
     * <b>CodeName</b>=valid_email;</br>
     */
    public static final String Valid_email = "valid_email";

    /**
     * <b>CodeName</b>=debit_compte_client;</br>
     */
    public static final String Debit_compte_client = "debit_compte_client";

    /**
     * <b>CodeName</b>=credit_compte_client;</br>
     */
    public static final String Credit_compte_client = "credit_compte_client";

    /**
     * <b>CodeName</b>=total_reglement_client;</br>
     */
    public static final String Total_reglement_client = "total_reglement_client";

    /**
     * <b>CodeName</b>=debit_compte_fournisseur;</br>
     */
    public static final String Debit_compte_fournisseur = "debit_compte_fournisseur";

    /**
     * <b>CodeName</b>=credit_compte_fournisseur;</br>
     */
    public static final String Credit_compte_fournisseur = "credit_compte_fournisseur";

    /**
     * <b>CodeName</b>=total_reglement_fournisseur;</br>
     */
    public static final String Total_reglement_fournisseur = "total_reglement_fournisseur";

    /**
     * <b>CodeName</b>=solde_client;</br>
     */
    public static final String Solde_client = "solde_client";

    /**
     * <b>CodeName</b>=solde_fournisseur;</br>
     */
    public static final String Solde_fournisseur = "solde_fournisseur";
}
