/*
 * A VariantFormatter for numbers that uses an English-locale NumberFormat. format turns a Variant
 * into text, giving "" for null. parse reads the text back and stores it in the Variant as the
 * type given to the constructor, DOUBLE by default, through setFromDouble. Text that is not fully
 * consumed, or that holds a misplaced grouping comma, is logged and rejected with
 * InvalidFormatException.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DecoratedDoubleFormatter extends VariantFormatter
{

	/**
	 * The English locale reads '.' as the decimal separator and ',' as grouping, so 1234.5 formats
	 * as "1,234.5".
	 */
	NumberFormat formatteur = NumberFormat.getInstance(new Locale("en"));
	private int type;

	public DecoratedDoubleFormatter(int type)
	{
		this.type=type;
	}
	public DecoratedDoubleFormatter()
	{
		this(Variant.DOUBLE);
	}
	  @Override
         public final String format(Variant value) {
        return (value == null || value.isNull() ) ? "" :formatteur.format(value.getAsDouble())
                ;
    }

    @Override
         public int getVariantType() {
        // Reports DOUBLE even when the constructor was given another type.
        return Variant.DOUBLE;
    }

   @Override
    public final void parse(String stringValue, Variant value) throws InvalidFormatException
   {
        // Null or empty text stores an unassigned null instead of failing.
        if (stringValue == null || stringValue.length() == 0) {
            value.setUnassignedNull();
        } else {
          
            double dval;
            try
            {
                ParsePosition pos = new ParsePosition(0);
                Number parsed = formatteur.parse(stringValue, pos);
                // A comma is accepted only when exactly three digits then a non-digit or the end
                // follow it. So "1,234" gives 1234, while "1,23" and "1,2345" are rejected, and
                // "12.5x" is rejected for its leftover "x".
                if (parsed == null || stringValue.substring(pos.getIndex()).trim().length() != 0
                        || stringValue.matches(".*,(?!\\d{3}(\\D|$)).*"))
                {
                    // The error offset is the parser's error index when it set one, otherwise the
                    // position where parsing stopped.
                    throw new ParseException("Unparseable number: \"" + stringValue + "\"",
                            pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
                }
                dval = parsed.doubleValue();
            } catch (ParseException ex)
            {
                Logger.getLogger(DecoratedDoubleFormatter.class.getName()).log(Level.SEVERE, null, ex);
                  throw new InvalidFormatException(ex.getMessage());
            }
            setFromDouble(value, this.type, dval);
            
        }
    }

   
   /**
    * Runs parse and format on 12.55 without printing either result.
    */
   public static void main(String[] args) throws InvalidFormatException
   {
      String val="12.55";
      DecoratedDoubleFormatter ddf=new DecoratedDoubleFormatter();
      ddf.parse(val);
      
      Variant var=new Variant(Variant.DOUBLE);
      var.setDouble(12.55);
      ddf.format(var);
      
   }
}
