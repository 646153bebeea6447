/*
 * Names the fields of an operation record and holds a DDL string for the OPERATION table.
 */
package brivavia.security;

public class FOperation
{
  /**
   * These three names are static but not final, so any code can reassign them for every user of
   * the class.
   */
  public static String choixAuthentificationDifferentiee = "authentification_differentiee";
  /**
   * Differs from the short form only by the choix__ prefix.
   */
  public static String choixAuthentificationDifferentieeLong = "choix__authentification_differentiee";
  public static String phases_autorisees = "phases_autorisees";



  String query = " CREATE TABLE OPERATION " +
      " CODE INTEGER PRIMARY KEY, LIBELLE CHAR(30) NOT NULL, "+
      " TYPE INTEGER NOT NULL, " +
      " CODEPRECEDENT INTEGER, " +
      " COMMANDE CHAR(50) NOT NULL, " +
      " CODEENTITE INTEGER " ;

  public static final String CODE =  "code";

  public static final String LIBELLE =  "libelle";

  public static final String DESCRIPTION =  "memo_description";

  public static final String TYPE =  "type";


  public static final String CODE_PRECEDENT =  "code_precedent";

  public static final String COMMANDE =  "commande";

  /**
   * Entity link field, matching the CODEENTITE column in the DDL.
   */
  public static final String CODEENTITE =  "codeentite";

}
