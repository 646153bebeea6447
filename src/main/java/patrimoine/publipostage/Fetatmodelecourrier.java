package patrimoine.publipostage;

/**
 * Column names of the etatmodelecourrier table (the states a mail model links to).
 */
public class Fetatmodelecourrier{
/**
 * Column name used in queries on this table.
 */
public static String Etatcourrier="code_libelle_etatcourrier_etatcourrier";
}
