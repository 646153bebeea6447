/*
 * Field names linking a group code to a user code.
 */
package brivavia.security;

public class FUserGroup
{
    public static final String CODE_GROUPE = "code_groupe";

    public static final String CODE_UTILISATEUR = "code_utilisateur";
}
