/*
 * Moves one date column between value objects, DataSet rows and statement parameters. A
 * value-object getter fills the DataSet through set(Object, DataSet), and invokeMethod passes the
 * DataSet value to a value-object method. The text-based set methods and parse convert text with
 * java.sql.Date.valueOf, which accepts only the yyyy-[m]m-[d]d form.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.PreparedStatement;

import brivavia.util.DataSetChart;

class DateField extends Field {

    public DateField(String libelle) {
        super(libelle, java.sql.Types.DATE);

    }

    public void set(Object vo, DataSet rwr) throws Exception {
        // The accessor is found by name with no parameters, and its result is cast to
        // java.sql.Date, so a getter of another type fails with ClassCastException.
        Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false), new Class[]{});
        rwr.setDate(libelle, (java.sql.Date) m.invoke(vo, new Object[]{}));
    }

    public double getDoubleValue(ReadWriteRow rwr) throws Exception {
        return DataSetChart.getValue(rwr.getDate(libelle));
    }

    public void set(PreparedStatement ps, int i, String value) throws Exception {
        value.trim();
        ps.setDate(i, java.sql.Date.valueOf(value));
    }

    public void set(ReadWriteRow ps, int i, String value) throws Exception {
        // When setNullValue reports that it has handled the text, the method stops and the date is
        // never parsed.
        if (setNullValue(ps, i, value)) {
            return;
        }
        ps.setDate(i, java.sql.Date.valueOf(value));
    }

    public void parse(String s) throws Exception {
        // Validation only: the parsed Date is discarded, so bad text surfaces as
        // IllegalArgumentException.
        java.sql.Date.valueOf(s);
    }

    public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
        if (m == null) {
            // Without a cached Method, one taking a single java.sql.Date is looked up by name.
            m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), new Class[]{java.sql.Date.class});
        }
        m.invoke(vo, new Object[]{ds.getDate(libelle)});
    }
}
