/*
 * Formats and parses double values for dataset columns, either with a DecimalFormat pattern or by
 * rounding to a decimal count through ArrondiDouble. When the pattern constructor was used, df
 * takes precedence in both format and parse.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.text.DecimalFormat;

public class ArrondiDoubleFormatter extends VariantFormatter {
  /**
   * Decimal count for rounding, 3 by default; ignored when df is set.
   */
  int nbDecimales;
  DecimalFormat df;
  public ArrondiDoubleFormatter(int nbdec){
    nbDecimales=nbdec;
  }
  public ArrondiDoubleFormatter(){
    this(3);
  }
  
  public ArrondiDoubleFormatter(String pat){
	  df = new DecimalFormat();
	  df.applyPattern(pat);
  }

  public final String format(double value) {
    Variant v = new Variant(Variant.DOUBLE);
    v.setDouble(value);
    return this.format(v);
  }

  /**
   * A null Variant or one holding null formats to an empty string.
   */
  public final String format(Variant value) {
	  return (value == null || value.isNull())? "" : 
		  (df != null)? df.format(value.getAsDouble()) : ArrondiDouble.format( ArrondiDouble.getArrondi(value.getAsDouble(), nbDecimales));
  }
  public int getVariantType(){
    return Variant.DOUBLE;
  }
  private int type = Variant.DOUBLE;
  public final void parse(String stringValue, Variant value)
      throws InvalidFormatException {

	// Empty or null input clears the value instead of failing; any exception while parsing becomes
	// an InvalidFormatException.
	if(stringValue==null||stringValue.length()==0){
      value.setUnassignedNull();
      return;
    }
    try {
      setFromDouble(value, type, 
    		  (df != null)? df.parse(stringValue).doubleValue() : Double.valueOf(stringValue).doubleValue());
            return;
    }
    catch(Exception e){
      throw new InvalidFormatException(stringValue);
    }
  }
}
