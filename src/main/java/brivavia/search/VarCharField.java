/*
 * Moves VARCHAR text between DataExpress rows, JDBC statements and value-object accessors found by
 * reflection. getDoubleValue gives the text a number for comparisons. Text the find module counts
 * as empty gives 0; other text gives its compareTo against the empty string.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.Types;

class VarCharField extends Field
{
  /**
   * Fetched from FindModuleProvider on the first getDoubleValue call and reused afterwards; the
   * cast fails if the provider returns another FindModule type.
   */
  LocalFindModule fm;

  public VarCharField(String libelle)
  {
    super(libelle, Types.VARCHAR);
  }

  public void set(Object vo,  DataSet rwr) throws Exception
  {
    // The getter takes no arguments and its result is cast to String.
    Method m = vo.getClass ().getMethod (getVoAccessor(rwr.getTableName(),libelle,false), new Class[] {});
    rwr.setString(libelle, (String)m.invoke (vo,null) );
  }
  
  public double getDoubleValue(ReadWriteRow rwr) throws Exception
  {
    String st = rwr.getString(libelle);
    if (fm==null) fm = (LocalFindModule)FindModuleProvider.getFindModule();
    // Non-empty text returns compareTo(""), which is its length, so "abc" gives 3.
    if (fm.estVide (st)) return 0;
    else return st.compareTo ("");
  }

  public void set(PreparedStatement ps, int i, java.lang.String value) throws Exception 
  {
    ps.setString(i, value);
  }

  public void set(ReadWriteRow ps, int i, java.lang.String value) throws Exception 
  {
    ps.setString(i, value);
  }

  public void invokeMethod (Object vo, Method m,
	DataSet ds, boolean setter)  throws Exception
  {
    // Without a cached method, the accessor taking a single String is looked up by the name
    // getVoAccessor builds.
    if (m==null)
		m = vo.getClass ().getMethod (getVoAccessor(ds.getTableName(),libelle,setter), new Class[] {String.class});
    m.invoke (vo, new Object[] {ds.getString (libelle)});
  }
}
