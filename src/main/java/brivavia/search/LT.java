package brivavia.search;

/**
 * Raccourci pour construire un LogicalTerm : chaque méthode passe à la fabrique de même forme de
 * LogicalTerm.
 */
public final class LT {

    /**
     * No instances: only static shortcuts.
     */
    private LT() {
    }

    /**
     * @param filtres "champ,operateur,valeur;champ2,est null;..." (voir LogicalTerm)
     */
    public static LogicalTerm getLogicalTerm(String filtres, String table) throws Exception {
        return LogicalTerm.getLogicalTerm(filtres, table);
    }

    /**
     * Comme getLogicalTerm(filtres, table), les valeurs -usercode-, dbtoday... étant lues dans le
     * contexte de lfm.
     */
    public static LogicalTerm getLogicalTerm(String filtres, String table, LocalFindModule lfm) throws Exception {
        return LogicalTerm.getLogicalTerm(filtres, table, lfm);
    }

    /**
     * A single condition, for example field "ville", operator "=", value "Paris".
     */
    public static LogicalTerm getLogicalTerm(String field, String operator, String value, String table) throws Exception {
        return LogicalTerm.getLogicalTerm(field, operator, value, table);
    }

    public static LogicalTerm getLogicalTerm(String[] fields, String[] values, String table) throws Exception {
        return LogicalTerm.getLogicalTerm(fields, values, table);
    }

    public static LogicalTerm getLogicalTerm(String[] fields, String[] operators, String[] values, String table) throws Exception {
        return LogicalTerm.getLogicalTerm(fields, operators, values, table);
    }
}
