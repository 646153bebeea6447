/*
 * Moves a NUMERIC column's value as BigDecimal between value objects, DataExpress rows and JDBC
 * statements, with the column named by libelle. Reflection finds the value object's accessor under
 * the name getVoAccessor builds from the table name and libelle.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Types;

class NumericField extends Field {
  public NumericField(String libelle) {
    super(libelle, Types.NUMERIC);
  }

  public void set(Object vo, DataSet rwr) throws Exception {
    Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false));
    rwr.setBigDecimal(libelle, (BigDecimal) m.invoke(vo));
  }

  public double getDoubleValue(ReadWriteRow rwr) throws Exception {
    BigDecimal bd = (BigDecimal) rwr.getBigDecimal(libelle);
    // Converting BigDecimal to double can lose digits when the value has more precision than a
    // double holds.
    return bd.doubleValue();
  }

  public void set(PreparedStatement ps, int i, String value) throws Exception {
    // new BigDecimal throws NumberFormatException for text that is not a plain number, such as
    // "1,5".
    ps.setBigDecimal(i, new BigDecimal(value));
  }

  @Override
public void set(ReadWriteRow ps, int i, String value) throws Exception {
    // The BigDecimal is written only when setNullValue reports it has not handled the value
    // itself.
    if (!setNullValue(ps, i, value)) {
      ps.setBigDecimal(i, new BigDecimal(value));
    }
  }

  @Override
public void parse(String s) throws Exception {
    // Only validates: Double.valueOf throws NumberFormatException on bad text, and the parsed
    // result is discarded.
    Double.valueOf(s);
  }

  @Override
public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
    if (m == null) {
      // With no method supplied, the lookup asks for one taking a single BigDecimal, the type
      // passed below.
      m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), new Class[] { BigDecimal.class });
    }
    m.invoke(vo, new Object[] { ds.getBigDecimal(libelle) });

  }
}
