/*
 * A Field for long character columns that moves its values as strings. It copies a value object's
 * property into a DataSet by reflection, binds string parameters, and passes a column's string to
 * a reflected setter.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.Types;

class LongVarCharField extends Field {
    public LongVarCharField(String libelle) {
        super(libelle, Types.LONGVARCHAR);
    }

    public void set(Object vo , DataSet rwr) throws Exception {
        Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false), new Class[] {});

        rwr.setString(libelle, (String) m.invoke(vo));
    }

    public double getDoubleValue(ReadWriteRow rwr) throws Exception {
        String st = rwr.getString(libelle);

        if (fm == null) {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }

        // Text the find module counts as empty gives 0. Otherwise String.compareTo("") returns the
        // length, so "abc" gives 3. The find module is fetched once and kept in fm.
        if (fm.estVide(st)) {
            return 0;
        }
        return st.compareTo("");
    }
public  void set(PreparedStatement ps, int i,String value) throws Exception {ps.setString(i, value) ;}
    public  void  set(ReadWriteRow ps, int i,String value) throws Exception {ps.setString(i, value) ;}
    public void parse(String s) throws Exception {
    }
    
    public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
        if (m == null) {
            m = vo.getClass().getMethod(getVoAccessor( ds.getTableName(), libelle, setter), new Class[] {String.class});
        }
        m.invoke(vo, new Object[] {ds.getString(libelle)});
    }
}
