/*
 * Maps each product attribute to the column name used in the produit data set, as public static
 * strings that callers pass in place of literals, for example to setString when a product's life
 * status is changed. The class has no behaviour, and each value is read where it is used, so
 * changing a string changes the column that every caller addresses.
 */
package com.talvalix.security.transition2;

/**
 * None of the fields is final, so an assignment anywhere in the program would change the name seen
 * by all later callers.
 */
public class Fproduit {
   
	static  public  String  Code    = "code"; 
	static  public  String  Libelle    = "libelle"; 
	static  public  String  Libelle_production    = "libelle_production"; 
	/**
	 * The stored name carries a memo_ prefix that the field name lacks, so search by value rather
	 * than by field name when tracing this column.
	 */
	static  public  String  Description    = "memo_description"; 
	static  public  String  Libelle_reduit    = "libelle_reduit"; 
	static  public  String  Famille    = "famille"; 
	/**
	 * Reference columns come in pairs: a code field whose value starts with code_code_libelle_,
	 * then a Libelle_ field whose value ends in an underscore, as with Analytique and
	 * Libelle_analytique here.
	 */
	static  public  String  Analytique    = "code_code_libelle_analytique_analytique"; 
	static  public  String  Libelle_analytique    = "libelle_analytique_"; 
	static  public  String  Prix_achat    = "prix_achat"; 
	static  public  String  Prix_vente    = "prix_vente"; 
	static  public  String  Prix_fourniture    = "prix_fourniture"; 
	static  public  String  Prix_fourniture_pose    = "prix_fourniture_pose"; 
	static  public  String  Formule_prix    = "formule_prix"; 
	static  public  String  Formule_cout    = "formule_cout"; 
	static  public  String  Coefficient_prix_largeur    = "coefficient_prix_largeur"; 
	static  public  String  Coefficient_prix_hauteur    = "coefficient_prix_hauteur"; 
	static  public  String  Coefficient_prix_surface    = "coefficient_prix_surface"; 
	static  public  String  Cout_accessoires    = "cout_accessoires"; 
	static  public  String  Masse_volumique    = "masse_volumique"; 
	static  public  String  Masse    = "masse"; 
	static  public  String  Unite    = "unite"; 
	static  public  String  Longueur_unite    = "longueur_unite"; 
	static  public  String  Hauteur_unite    = "hauteur_unite"; 
	static  public  String  Epaisseur_scie    = "epaisseur_scie"; 
	static  public  String  Longueur_minimale_utilisable    = "longueur_minimale_utilisable"; 
	static  public  String  Longueur_chute_negligeable    = "longueur_chute_negligeable"; 
	/**
	 * The value has an upper-case T inside it, unlike the lower-case names around it.
	 */
	static  public  String  Basetauxcommission    = "baseTauxcommission"; 
	static  public  String  Compte_achat    = "compte_achat"; 
	static  public  String  Compte_vente    = "compte_vente"; 
	static  public  String  Substitut    = "code_code_libelle_produit_substitut"; 
	static  public  String  Libelle_substitut    = "libelle_substitut_"; 
	static  public  String  Emballagevente    = "code_code_libelle_conditionnement_emballagevente"; 
	static  public  String  Libelle_emballagevente    = "libelle_emballagevente_"; 
	static  public  String  Taux_tva    = "taux_tva"; 
	static  public  String  Typeproduit    = "code_code_libelle_typeproduit_typeproduit"; 
	static  public  String  Libelle_typeproduit    = "libelle_typeproduit_"; 
	static  public  String  Stockable    = "stockable"; 
	static  public  String  Perissable    = "perissable"; 
	/**
	 * This pair is written fully in upper case, unlike the lower-case names around it.
	 */
	static  public  String  Categorie    = "CODE_CODE_LIBELLE_CATEGORIEPRODUIT_CATEGORIE"; 
	static  public  String  Libelle_categorie    = "LIBELLE_CATEGORIE_"; 
	static  public  String  Homonyme    = "homonyme"; 
	static  public  String  Compte_variation_stock    = "compte_variation_stock"; 
	static  public  String  Compte_stock    = "compte_stock"; 
	static  public  String  Couleur    = "couleur"; 
	static  public  String  Reference_fournisseur    = "reference_fournisseur"; 
	static  public  String  Delai_minimal_approvisionnement    = "delai_minimal_approvisionnement"; 
	static  public  String  Date_creation    = "date_creation"; 
	static  public  String  Date_derniere_maj    = "date_derniere_maj"; 
	static  public  String  Code_createur    = "code_createur"; 
	static  public  String  Code_modificateur    = "code_modificateur"; 
	static  public  String  Valeur_accessoires    = "valeur_accessoires"; 
	static  public  String  Cout_largeur    = "cout_largeur"; 
	static  public  String  Cout_hauteur    = "cout_hauteur"; 
	static  public  String  Formule_cout_stockage    = "formule_cout_stockage"; 
	/**
	 * Ends in an underscore like the Libelle_ fields but has no code field paired with it.
	 */
	static  public  String  Memo_formules_prix_taxes    = "memo_formules_prix_taxes_"; 
	static  public  String  Chemin_image_fabrication    = "chemin_image_fabrication"; 
	/**
	 * The prefix here has a single code_, unlike the code_code_libelle_ of the other reference
	 * columns.
	 */
	static  public  String  Typetarif    = "code_libelle_typetarif_typetarif"; 
	static  public  String  Libelle_typetarif    = "libelle_typetarif_"; 
	static  public  String  Tmvcpt    = "tmvcpt"; 
	static  public  String  Tmvap    = "tmvap"; 
	static  public  String  Tmvreg    = "tmvreg"; 
	static  public  String  Tmvav    = "tmvav"; 
	static  public  String  Priorite_reglement    = "priorite_reglement"; 
	static  public  String  Priorite_tva    = "priorite_tva"; 
	/**
	 * The test driver writes a product's new life status through this field. Its lower-case value
	 * is not equal to the Code_statut_vie string of the transition matrix view.
	 */
	static  public  String  Statutvie    = "code_statut_vie"; 
	static  public  String  Libelle_statutvie    = "libelle_statutvie_"; 
	static  public  String  Motif_statut_vie    = "motif_statut_vie"; 
	static  public  String  Date_statut_vie    = "date_statut_vie"; 
	static  public  String  Heure_statut_vie    = "heure_statut_vie"; 
	static  public  String  Code_centre_gestion    = "code_centre_gestion"; 
	static  public  String  Signature    = "signature"; 
	static  public  String  Codeobjet    = "codeobjet"; 

}
