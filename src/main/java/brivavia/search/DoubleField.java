package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

class DoubleField extends Field {
    public DoubleField(String libelle) {
        super(libelle, java.sql.Types.DOUBLE);
    }

    public double getDoubleValue(ReadWriteRow rwr) throws Exception {
        return rwr.getDouble(libelle);
    }

    public void set(Object vo, DataSet rwr) throws Exception {
        Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false), new Class[]{});

        // A null getter result causes a NullPointerException when it is unboxed.
        rwr.setDouble(libelle, ((Double) m.invoke(vo, new Object[]{})).doubleValue());
    }

    public void set(PreparedStatement ps, int i, String value) throws Exception {
        // Unlike the ReadWriteRow overload, blank values are not turned into null here.
        ps.setDouble(i, doubleValue(value));
    }

    /**
     * Blank values are stored as null; anything else must parse as a double.
     */
    public void set(ReadWriteRow ps, int i, String value) throws Exception {
        if (!setNullValue(ps, i, value)) {
            ps.setDouble(i, doubleValue(value));
        }
    }

    public void parse(String s) throws Exception {
        doubleValue(s);
    }

    public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
        if (m == null) {
            m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), new Class[]{double.class});
        }
        m.invoke(vo, new Object[]{Double.valueOf(ds.getDouble(libelle))});
    }
}
