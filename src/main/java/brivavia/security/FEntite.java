/*
 * Holds DDL for the ENTITE table and field names for code, label and description.
 */
package brivavia.security;

public class FEntite
{
    String query = " CREATE TABLE ENTITE "
            + "  (CODE INTEGER PRIMARY KEY , LIBELLE CHAR(30) not null, DESCRIPTION CHAR(200))";

    public static final String CODE = "code";

    public static final String LIBELLE = "libelle";

    /**
     * The description field is named memo_description.
     */
    public static final String DESCRIPTION = "memo_description";
}
