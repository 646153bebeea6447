/*
 * Formats and parses TIMESTAMP variants. format prints Timestamp.toString() without a trailing
 * ".0". parse reads JDBC escape text through Timestamp.valueOf and turns its
 * IllegalArgumentException into InvalidFormatException.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.sql.Timestamp;

public class TimestampFormatter extends VariantFormatter {
  private int type = Variant.TIMESTAMP;

  @Override
  public final String format(Variant value) {
    if (value == null || value.isNull()) {
        return "";
    }
     Timestamp ts=value.getTimestamp();
     String tsval=ts.toString().trim();
     //enlever le .0 qui termine la chaine
     if(tsval.endsWith(".0")) {
         tsval=tsval.substring(0,tsval.length()-2);
     }
    return tsval;
  }

  public int getVariantType() { return type; }

  @Override
  public final void parse(String stringValue, Variant value) throws InvalidFormatException
  {
    // Empty or null text stores an unassigned null instead of failing.
    if (stringValue == null || stringValue.length() == 0) {
      value.setUnassignedNull();
      return;
    }
    Timestamp ts;
    try {
      ts=Timestamp.valueOf(stringValue);
    } catch (IllegalArgumentException e) {
      throw new InvalidFormatException(e.getMessage());
    }
   Thread.dumpStack();
    value.setTimestamp(ts);


  }
}
