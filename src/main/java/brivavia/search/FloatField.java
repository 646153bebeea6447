/*
 * Converts one float column between text values, prepared statement parameters, data set rows and
 * value objects; the value object's accessor is found by reflection from the table name and the
 * column name libelle through getVoAccessor.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

/**
 * Maps a string to a SQL FLOAT; blank values are stored as null in a row.
 */
class FloatField extends Field {
    public FloatField(String libelle) {
        super(libelle, java.sql.Types.FLOAT);
    }

    public double getDoubleValue(ReadWriteRow rwr) throws Exception {
        return rwr.getFloat(libelle);
    }

    public void set(Object vo, DataSet rwr) throws Exception {
        Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false));
        // The getter's result is cast to Float, so a getter returning a primitive float also works
        // once reflection boxes it; a null result makes the unboxing throw NullPointerException.
        rwr.setFloat(libelle, ((Float) m.invoke(vo)).floatValue());
    }

    public void set(PreparedStatement ps, int i, String value) throws Exception {
        ps.setFloat(i, (float) doubleValue(value));
    }

    public void set(ReadWriteRow ps, int i, String value) throws Exception {
        if (!setNullValue(ps, i, value)) {
            ps.setFloat(i, (float) doubleValue(value));
        }
    }

    public void parse(String s) throws Exception {
        doubleValue(s);
    }

    public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
        if (m == null) {
            // A Method passed in is reused as is; only a null one is looked up by name, with one
            // float parameter.
            m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), float.class);
        }
        m.invoke(vo, Float.valueOf(ds.getFloat(libelle)));
    }
}
