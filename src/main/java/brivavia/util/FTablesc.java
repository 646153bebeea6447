/*
 * Holds the column names of a category table; several values differ from the constant names, such
 * as NOM_TABLE holding "libelle" and TAILLE_INCREMENT holding "taillechampcle".
 */
package brivavia.util;

/**
 * Champs d'une table categorie de données.
 *
 */
public class FTablesc {
  public static final String CODE_CATEGORIE="codeCategorie";
  public static final String NOM_TABLE="libelle";
  public static final String PREFIXE="prefixe";
  public static final String CHAMP_CLE="champcle";
  public static final String VALEUR_CLE="valeurcode";
  public static final String CODE="code";
  public static final String TAILLE_INCREMENT="taillechampcle";
  public FTablesc() {
  }

}
