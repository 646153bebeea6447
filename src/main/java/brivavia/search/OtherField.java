/*
 * Moves a column of SQL type OTHER as a plain Object between value objects, DataExpress rows and
 * JDBC statements, finding value-object accessors by reflection.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.Types;

class OtherField extends Field {
  public OtherField(String libelle) {
    super(libelle, Types.OTHER);
  }

  public void set(Object vo, DataSet rwr) throws Exception {
    Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle, false));
    rwr.setObject(libelle, m.invoke(vo));
  }

  public double getDoubleValue(ReadWriteRow rwr) throws Exception {
    // The row's object must be non-null here, because toString is called on it.
    String st = rwr.getObject(libelle).toString();
    // The find module is fetched on first use and kept in fm for later calls.
    if (fm == null) {
      fm = ( (LocalFindModule) FindModuleProvider.getFindModule());
    }
    if (fm.estVide(st)) {
      return 0;
    }
    else {
      // compareTo against the empty string gives the string's length, so a non-empty "abc" yields
      // 3.
      return st.compareTo("");
    }

  }

  public void set(PreparedStatement ps, int i, String value) throws Exception {
    ps.setObject(i, value);
  }

  @Override
public void set(ReadWriteRow ps, int i, String value) throws Exception {
    ps.setObject(i, value);
  }

  @Override
public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws Exception {
    if (m == null) {
      // With no method supplied, the lookup asks for one taking a single Object, matching the
      // value passed below.
      m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle, setter), new Class[] { Object.class });
    }
    m.invoke(vo, new Object[] { ds.getObject(libelle) });

  }
}
