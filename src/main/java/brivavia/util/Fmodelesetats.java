/*
 * Four public string constants whose values equal their field names, so callers can refer to these
 * keys by field rather than by literal.
 */
package brivavia.util;

public class Fmodelesetats
{    
    //libelle
    public final static String libelle = "libelle";    
    
    //chemin_fichier
    public final static String chemin_fichier = "chemin_fichier";    
    
    //code_categorie
    public final static String code_categorie = "code_categorie";    
    
    //memo_description
    public final static String memo_description = "memo_description";    
    
}
