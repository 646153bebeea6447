/*
 * Converts a TINYINT column between a DataExpress row, a JDBC PreparedStatement and value-object
 * accessors found by reflection. Each instance first assumes the column works with short
 * accessors. testType probes this once by reading and rewriting the value. If the probe throws,
 * entcourt turns false and later reads and writes use byte instead. getDoubleValue and
 * set(ReadWriteRow, ...) run the probe first. set(PreparedStatement, ...) uses entcourt as it
 * stands, which is short until a probe on this instance has failed.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.Types;

/**
 * short fields
 */
class TinyintField extends Field
{
  /**
   * True while short accessors are used; testType sets it false when getShort or setShort fails.
   */
  boolean entcourt = true;
  /**
   * Makes testType probe only once per instance, whatever the outcome.
   */
  boolean tested = false;
  public TinyintField(String libelle)
  {
    super(libelle, Types.TINYINT);
  }

  public void set(Object vo,  DataSet rwr) throws Exception
  {
    Method m = vo.getClass ().getMethod (getVoAccessor(rwr.getTableName(),libelle,false), new Class[] {vo.getClass()});
    // The accessor's result is cast to Short, so it must return a Short or the cast throws
    // ClassCastException.
    rwr.setShort(libelle, ((Short)m.invoke (vo,null)).shortValue() );
  }
	
  void  testType (ReadWriteRow rwr)
  {
    if (tested) return;
    try {
      // Writing back the value just read tests both directions without changing the row's content.
      short s = rwr.getShort (libelle);
      rwr.setShort (libelle, s);
    }
    catch (Exception ig){ig.printStackTrace();entcourt=false;}
    tested = true;
  }

  public void invokeMethod (Object vo, Method m,
	DataSet ds, boolean setter)  throws Exception
  {
    if (m==null)
		m = vo.getClass ().getMethod (getVoAccessor(ds.getTableName(),libelle,setter), new Class[] {vo.getClass()});
    // The value is read with getShort and wrapped in a Short whatever entcourt says.
    m.invoke (vo, new Object[] {new Short(ds.getShort(libelle))});
  }

  public double getDoubleValue(ReadWriteRow rwr) throws Exception
  {
    testType (rwr);
    // When the short probe failed, the byte value is widened to double instead.
    return entcourt ? rwr.getShort (libelle) : rwr.getByte (libelle);
  }

  public void set(PreparedStatement ps, int i, java.lang.String value) throws Exception 
  {
    // longValue is narrowed by a cast, so out-of-range text wraps: "300" gives 44 as a byte.
    if (entcourt) ps.setShort(i,(short)longValue(value));
    else ps.setByte(i,(byte)longValue(value));
  }

  public void set(ReadWriteRow ps, int i, java.lang.String value) throws Exception 
  {
    // When setNullValue reports that it handled the value, nothing more is written.
    if (setNullValue(ps,i,value))return;
    testType (ps);
    if (entcourt) ps.setShort(i,(short)longValue(value));
    else ps.setByte(i,(byte)longValue(value));
  }

  public void parse(String s) throws Exception 
  {
    // The result is discarded; parse only checks that longValue accepts the text.
    longValue (s);
  }
}
