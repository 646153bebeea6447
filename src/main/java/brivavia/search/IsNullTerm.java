/*
 * Builds a null test on one column with no bound value: the comparator text chosen in the
 * constructor follows the column, and the parameter methods hand back the position they were
 * given.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;

/**
 * "column is null" or, with isNull false, "column is not null": it binds no query parameters.
 */
public class IsNullTerm extends ComparatorTerm {

    public IsNullTerm(String property) {
        this(property, true);
    }

    public IsNullTerm(String property, boolean isNull) {
        super(property, null, isNull ? " is null " : " is not null ");
    }

    public String toString() {
        StringBuffer bf = new StringBuffer(Field.getCaption(property));
        bf.append(comparator);
        return bf.toString();
    }

    public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao) {
        if (bf == null)
            bf = new StringBuffer();
        bf.append(" (").append(dao == null ? getProperty() : dao.wrap(getProperty())).append(getOperator()).append(") ");
        return bf;
    }

    public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao, Table t) {
        if (bf == null)
            bf = new StringBuffer();
        // With a table, the column is the matched field's libelle, else the property itself; a
        // given dao wraps the name.
        Field f = (t == null) ? null : t.getField(getProperty());
        String col = (f == null) ? getProperty() : f.getLibelle();
        bf.append(" (").append(dao == null ? col : dao.wrap(col)).append(getOperator()).append(") ");
        return bf;
    }

    public int getParamSize() {
        return 0;
    }

    /**
     * posinit comes back unchanged because this term has no placeholder, which keeps the positions
     * of the following terms aligned.
     */
    public int setParams(Table t, PreparedStatement ps, int posinit) throws Exception {
        return posinit;
    }

    public int createParamsColumns(Table t, Column[] colonnes, int posinit) {
        return posinit;
    }

    public int setParams(Table t, ReadWriteRow pr, int posinit) throws Exception {
        return posinit;
    }
}
