/*
 * Converts one integer column between text values, prepared statement parameters, data set rows
 * and value objects; the value object's accessor is found by reflection from the table name and
 * the column name libelle through getVoAccessor.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

/**
 * Maps a string to a SQL INTEGER; blank values are stored as null in a row.
 */
class IntegerField extends Field {
    public IntegerField(String libelle) {
        super(libelle, java.sql.Types.INTEGER);
    }

    public double getDoubleValue(ReadWriteRow rwr) throws Exception {
        return rwr.getInt(libelle);
    }

    public void set(Object vo, DataSet rwr) throws Exception {
        Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false));
        // The getter's result is cast to Integer, so a getter returning a primitive int also works
        // once reflection boxes it; a null result makes the unboxing throw NullPointerException.
        rwr.setInt(libelle, ((Integer) m.invoke(vo)).intValue());
    }

    public void set(PreparedStatement ps, int i, String value) throws Exception {
        // Trimming first means " 42 " gives 42, while "4.5" or a blank string throws
        // NumberFormatException.
        ps.setInt(i, Integer.parseInt(value.trim()));
    }

    public void set(ReadWriteRow ps, int i, String value) throws Exception {
        if (!setNullValue(ps, i, value)) {
            ps.setInt(i, Integer.parseInt(value.trim()));
        }
    }

    public void parse(String s) throws Exception {
        Integer.parseInt(s.trim());
    }

    public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
        if (m == null) {
            m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), int.class);
        }
        m.invoke(vo, Integer.valueOf(ds.getInt(libelle)));
    }
}
