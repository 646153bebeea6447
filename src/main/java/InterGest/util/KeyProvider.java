package InterGest.util;

/**
 * Fournisseur de clés (numéros) pour les tables.
 */
public interface KeyProvider {
    /**
     * Renvoie la prochaine valeur de la colonne column de table, augmentée de increment.
     */
    long getNext(String table, String column, int increment) throws Exception;

    /**
     * Vérifie que le numéro number est libre (ou valide) pour le code code de table.
     */
    boolean checkKey(String code, String table, long number) throws Exception;
}
