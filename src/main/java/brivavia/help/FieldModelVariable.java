/*
 * Collects the string names of template variables used in field models: labels, descriptions,
 * category names and a family of link placeholders for navigation, creation, search, editing and
 * duplication. Besides the constants it keeps one piece of mutable static state, the main form
 * title, which every caller in the JVM shares.
 */
package brivavia.help;

public class FieldModelVariable {
	
public static final String LIBELLE  = "libelle";
public static final	String DESCRIPTION = "description";
public static final	String FORM_TITLE = "custumtitleform";
public static final	String EXEMPLE_COL = "exemplecol";
public static final String LIBELLE_CATEGORIE = "catlibelle";
public static final	String APPELATION_CATEGORIE = "catappelation";




public static final String LIEN_FENETRE_SECONDAIRE = "liensec";
public static final String LIEN_FENETRE_PRIMAIRE = "lienprim" ;



public static final String LIEN_CREER = "liencreer";
public static final String LIEN_CREER_SECONDAIRE = "liencreersecondaire";
public static final String LIEN_CHAMPS = "lienchamps";
public static final String LIEN_RELATIONS = "lienrelations";
public static final String LIEN_VALEUR_DEFAUT = "lienvaleurdefaut";



public static final String LIEN_DESCRIPTION_SECONDAIRE = "liendescriptionsec";
public static final String LIEN_DUPLIQUER = "liendupliquer";
public static final String LIEN_MODIFIER = "lienmodifier";


public static final String LIEN_RECHERCHER = "lienrechercher";
public static final String LIEN_RECHERCHER_SECONDAIRE = "lienrecherchersecondaire";
public static final String LIEN_RECHERCHER_PRIMAIRE = "lienrechercherprimaire";
public static final String LIEN_RESULTAT = "lienresultat";
public static final String LIEN_ALLER_RUBRIQUE = "lienrubrique";
public static final String LIEN_CREATION_SUITE = "liencreationssuite";

/**
 * Holds the same string as APPLITITLE, so both constants name one and the same template variable.
 */
public static final String ACCEDER_RUBRIQUE_APPLITITLE = "applititle";
public static final String GROUPEMENT = "groupement";
public static final String APPLITITLE = "applititle";
public static final String ACCEDER_RUBRIQUE_CHEMIN_CATEGORIE = "chemin";

public static final String APPELATION_CATEGORIE_ZOOM = "custumappelation";
/**
 * Starts null and changes only through the static setter; no synchronisation guards it.
 */
private static String titreFormulairePrincipal;

public static String getTitreFormulairePrincipal() {
	return titreFormulairePrincipal;
}

public static void setTitreFormulairePrincipal(String newTitreFormulairePrincipal) {
	titreFormulairePrincipal = newTitreFormulairePrincipal;
}
}
