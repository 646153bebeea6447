/*
 * Maps a BIGINT column named by libelle between text values, JDBC prepared statements, DataExpress
 * rows and value objects, converting text through longValue and reaching value-object accessors by
 * reflection via getVoAccessor.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

class BigIntField extends Field {
  public BigIntField(String libelle) {
    super(libelle, java.sql.Types.BIGINT);
    dataType = 10;
  }

  public double getDoubleValue(ReadWriteRow rwr) throws Exception {
    return rwr.getLong(libelle);
  }

  public void set(PreparedStatement ps, int i, String value) throws Exception {
    ps.setLong(i, longValue(value));
  }

  public void set(ReadWriteRow ps, int i, String value) throws Exception {
    // When setNullValue reports true the method returns before longValue parses the text.
    if (setNullValue(ps, i, value)) {
      return;
    }
    ps.setLong(i, longValue(value));
  }

  public void parse(String s) throws Exception {
     // The parsed long is discarded, so parse succeeds or fails exactly as longValue does on s.
     longValue(s);
   }

  public void set(Object vo, DataSet rwr) throws Exception {
    Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle,
        false));
    rwr.setLong(libelle,((Long)m.invoke(vo)).longValue());
  }

  public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws
      Exception {
    if (m == null) {
      // With no Method supplied, the accessor taking a primitive long is looked up; the row's long
      // is then boxed for the reflective call.
      m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle,
          setter), long.class);
    }
    m.invoke(vo,new Long(ds.getLong(libelle)));
  }
}
