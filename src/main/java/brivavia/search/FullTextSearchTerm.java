package brivavia.search;

/**
 * Full-text search on one column (MySQL "match(col) against (... in boolean mode)"), for the
 * columns where the find module enables it (parameter of "table.column"); it binds the searched
 * words as its one query parameter.
 */
public class FullTextSearchTerm extends ComparatorTerm {

    /**
     * The term for the property in the category's table, or null when full-text search is not
     * enabled for that column; callers then fall back to a LIKE comparison. The last argument is
     * not used.
     */
    public static FullTextSearchTerm getFullTextSearchTerm(String property, Categorie c,
            LocalFindModule lfm, Object options) throws Exception {
        Table t = c.getTable();
        if (!t.isEnableFullTextSearch(lfm, property)) {
            return null;
        }
        // The category code goes to the term along with the property.
        FullTextSearchTerm ft = new FullTextSearchTerm(property, c.getCode());
        ft.setTableName(t.getLibelle());
        return ft;
    }

    public FullTextSearchTerm(String property, int codeCat) {
        super(property, null, " contient ", codeCat);
    }

    public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao) {
        return getQueryCondition(bf, dao, null);
    }

    public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao, Table t) {
        if (bf == null)
            bf = new StringBuffer();
        // One placeholder: the words are bound as a parameter, so nothing is escaped here.
        bf.append(" (").append(match(dao, t)).append(" (? in boolean mode)) ");
        return bf;
    }

    /**
     * The same condition with the value written into it, for queries built as text (subqueries
     * "col in (select ... where <condition>)").
     */
    public StringBuffer getStaticQueryCondition(StringBuffer bf, brivavia.util.Dao dao) {
        if (bf == null)
            bf = new StringBuffer();
        String v = getValue() == null ? "" : getValue();
        // Backslashes are doubled, then quotes, so the value stays one SQL literal. For example,
        // it's gives it''s and a\b gives a\\b.
        v = v.replace("\\", "\\\\").replace("'", "''");
        bf.append(" ").append(match(dao, null)).append(" ('").append(v).append("' in boolean mode) ");
        return bf;
    }

    private String match(brivavia.util.Dao dao, Table t) {
        // With no table, or no field of that name, the property itself is the column name.
        Field f = (t == null) ? null : t.getField(getProperty());
        String col = (f == null) ? getProperty() : f.getLibelle();
        // The column goes through dao.wrap when a dao is given, and stays bare otherwise.
        return "match(" + (dao == null ? col : dao.wrap(col)) + ") against";
    }
}
