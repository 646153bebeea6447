/*
 * Condition comparing two columns instead of a column and a literal, rendered as "(a = b)". Column
 * names are resolved through a Table when the term knows its table, then wrapped by the Dao. No
 * literal is bound, so the parameter methods report size 0 and return the position unchanged.
 * Other terms' parameter indexes therefore stay aligned.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;

public class FieldComparatorTerm extends ComparatorTerm {
    public FieldComparatorTerm( String field1, String field2, String comparator) {
       super(field1, field2, comparator);
        
    }
    public String toString(){
        // The display form joins both columns' captions with the comparator.
        StringBuffer bf =new StringBuffer(Field.getCaption(property));
        bf.append(comparator).append(Field.getCaption(getValue()));
        return bf.toString();
    }
    public StringBuffer getQueryCondition(StringBuffer bf,brivavia.util.Dao dao) {
        String table=getTableName(null);
        // With a known table, the work is delegated so that column labels come from that Table's
        // fields. Otherwise the raw names are used.
        if(table!=null) return getQueryCondition(bf,dao,Table.getTable(table));
        if(bf==null)
        	bf=new StringBuffer();
        bf.append(" (").append(dao.wrap(getProperty())).append(getOperator()).append(dao.wrap(getValue()));
        bf.append(") ");
        return bf;

    }

    /**
     * A null t falls back to the raw names. A null bf starts a new buffer, and the buffer is
     * returned either way so calls can be chained.
     */
    public StringBuffer getQueryCondition(StringBuffer bf,brivavia.util.Dao dao,Table t){
         if(bf==null)
         	bf=new StringBuffer();
         // getField must find both columns in t or this throws NullPointerException.
         bf.append(" (").append(dao.wrap((t==null)?getProperty(): t.getField(getProperty()).getLibelle())).append(getOperator()).append(dao.wrap((t==null)?getValue(): t.getField(getValue()).getLibelle()));
         bf.append(") ");
         return bf;

     }

    public int getParamSize() {
      return 0;
    }

    public int setParams(Table t, PreparedStatement ps, int posinit) throws Exception {
      // Nothing is bound, so the next term starts at the same position.
      return posinit;
    }

    public int createParamsColumns(Table t, Column[] colonnes, int posinit) {
        return posinit;
    }

    public int setParams(Table t, ReadWriteRow pr, int posinit) throws Exception {
      return posinit;
    }

}
