/*
 * Holds DDL for the GROUPE table, where label and description are required, and field names for
 * code, label and description.
 */
package brivavia.security;

public class FGroup
{
    String query = "CREATE TABLE GROUPE "
            + "   (CODE INTEGER PRIMARY KEY,    "
            + " LIBELLE CHAR(30) NOT NULL,    "
            + " DESCRIPTION CHAR(200) NOT NULL)";

    public static final String CODE = "code";

    public static final String LIBELLE = "libelle";

    public static final String DESCRIPTION = "memo_description";
}
