/*
 * Field names of droit records: group, operation, category and parameters; DroitDataSet passes
 * CODE_GROUPE when setting up its editors.
 */
package brivavia.security;

public class FDroit {
  public static final String CODE_GROUPE = "code_groupe";
  public static final String CODE_OPERATION = "operation";
  public static final String CODE_CATEGORIE = "code_categorie";
  public static final String PARAMETRES = "parametres";
}
