/*
 * Maps a CHAR column between strings, JDBC statements, DataExpress rows and value objects, passing
 * text through unchanged and reaching value-object accessors by reflection via getVoAccessor.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;

class CharField extends Field {
  public CharField(String libelle) {
    super(libelle, java.sql.Types.CHAR);
  }

  public void set(Object vo, DataSet rwr) throws Exception {
    Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle,
        false));
    rwr.setString(libelle,(String)m.invoke(vo));
  }

  /**
   * Numeric view for expressions: text fm.estVide deems empty gives 0.0, otherwise compareTo("")
   * returns the length, so "abc" yields 3.0.
   */
  public double getDoubleValue(ReadWriteRow rwr) throws Exception {
    String st = rwr.getString(libelle);
    // fm is fetched from FindModuleProvider on first use and kept.
    if (fm == null) {
        fm = (LocalFindModule) FindModuleProvider.getFindModule();
      }
    if (fm.estVide(st)) {
      return 0.0;
    }
    return st.compareTo("");
  }

  /**
   * Any text is accepted for a character column, so there is nothing to check.
   */
  public void parse(String s) throws Exception {
  }

  public void set(PreparedStatement ps, int i, String value) throws Exception {
    ps.setString(i, value);
  }

  public void set(ReadWriteRow ps, int i, String value) throws Exception {
    if (setNullValue(ps, i, value)) {
      return;
    }
    ps.setString(i, value);
  }

  public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws
      Exception {
    if (m == null) {
      m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle,
          setter), String.class);
    }
    m.invoke(vo,ds.getString(libelle));
  }
}
