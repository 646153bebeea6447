/*
 * Maps a BIT column between strings, JDBC statements, DataExpress rows and value objects as a
 * boolean. Text "1" and "0" are rewritten to "True" and "False" before Boolean.valueOf, which
 * ignores case and turns any other text into false.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

class BitField extends Field {
  public BitField(String libelle) {
    super(libelle, java.sql.Types.BIT);
  }

  public void set(Object vo, DataSet rwr) throws Exception {
    Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle,
        false));
    rwr.setBoolean(libelle,((Boolean)m.invoke(vo)).booleanValue());

  }
  /**
   * Exposes the boolean as 1.0 or 0.0 for numeric expression evaluation.
   */
  public double getDoubleValue(ReadWriteRow rwr) throws Exception {
    boolean bool = rwr.getBoolean(libelle);
    if (bool) {
      return 1.0;
    }
    return 0.0;
  }

  public void parse(String s) throws Exception {
   if(s.equals("1"))
   s="True";
   else
   if(s.equals("0"))
   s="False";

   // The result is discarded, and Boolean.valueOf does not reject text, so "yes" passes here and
   // later binds as false.
   Boolean.valueOf(s).booleanValue();
 }

  public void set(PreparedStatement ps, int i, String value) throws Exception {
    // Example: "1" binds true, "0" binds false, "TRUE" binds true, "yes" binds false.
    if(value.equals("1"))
    value="True";
    else
    if(value.equals("0"))
    value="False";

    ps.setBoolean(i, Boolean.valueOf(value).booleanValue());
  }

  public void set(ReadWriteRow ps, int i, String value) throws Exception {
    if (setNullValue(ps, i, value)) {
      return;
    }
    if(value.equals("1"))
    value="True";
    else
    if(value.equals("0"))
    value="False";
    ps.setBoolean(i, Boolean.valueOf(value).booleanValue());
  }

 public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws
      Exception {
    // Looks up the accessor taking a primitive boolean when the caller passes no Method.
    if (m == null) {
      m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle,
          setter), boolean.class);
    }

    m.invoke(vo,new Boolean(ds.getBoolean(libelle)));
  }

}
