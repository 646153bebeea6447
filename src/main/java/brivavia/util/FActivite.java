package brivavia.util;

/**
 * Noms de champs pour la table activite
 */
public class FActivite 
{
  /**
   * Values are column names. The last three constants name totals rather than stored fields.
   */
  public static final String CODE_ACTIVITE="code_activite";
  public static final String DUREE="duree";
  public static final String GAIN="gain";
  //Champs supplementaires
  public static final String DUREE_TOTALE_ACTIVITE="duree_totale_activite";
  public static final String TOTAL_COUT_ACTIVITE="total_cout_activite";
  public static final String TOTAL_GAIN_ACTIVITE="total_gain_activite";
}
