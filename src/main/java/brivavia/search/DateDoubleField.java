/*
 * Handles a date field whose values are stored as doubles. It copies values between value objects
 * and DataSets by reflection, and binds text to PreparedStatement and ReadWriteRow parameters
 * after DateDoubleFormatter turns it into a double. It also rebuilds a Date from the stored double
 * for DataSetChart.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import brivavia.util.DataSetChart;
import brivavia.util.DateDoubleFormatter;

class DateDoubleField extends Field {
  static DateFormat formatteur = DateFormat.getDateTimeInstance(DateFormat.
      SHORT,
      java.text.DateFormat.MEDIUM,Locale.FRANCE);

  public DateDoubleField(String libelle) {
    super(libelle, java.sql.Types.DOUBLE);
  }

  public void set(Object vo, DataSet rwr) throws Exception {
    Method m = vo.getClass().getMethod(getVoAccessor(rwr.getTableName(), libelle,
          false));
    // The getter must return a Double, since the result is cast and then unboxed.
    rwr.setDouble(libelle,((Double)m.invoke(vo)).doubleValue());
  }

  public double getDoubleValue(ReadWriteRow rwr) throws Exception {
    // The stored double is cast to long milliseconds, so any fractional part is dropped.
    return DataSetChart.getValue(new Date((long) rwr.getDouble(libelle)));
  }

  public void set(PreparedStatement ps, int i, String value) throws Exception {
    ps.setDouble(i, DateDoubleFormatter.getDoubleValue(value));
  }

  public void set(ReadWriteRow ps, int i, String value) throws Exception {
    // Stops here when setNullValue returns true, so no double is written.
    if (setNullValue(ps, i, value)) {
      return;
    }
    ps.setDouble(i, DateDoubleFormatter.getDoubleValue(value));
  }

  public void parse(String s) throws Exception {
    // The converted value is thrown away, so any exception from the formatter is the only result.
    DateDoubleFormatter.getDoubleValue(s);
  }

  public void invokeMethod(Object vo, Method m, DataSet ds, boolean setter) throws
      Exception {
    if (m == null) {
      // Without a supplied method, looks up an accessor that takes a single double parameter.
      m = vo.getClass().getMethod(getVoAccessor(ds.getTableName(), libelle,
          setter), double.class);
    }
    m.invoke(vo,new Double(ds.getDouble(libelle)));

  }

}
