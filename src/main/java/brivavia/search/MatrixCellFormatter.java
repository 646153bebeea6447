/*
 * Formats DataSet values that hold a MatrixCell by handing each to that cell's own format, so one
 * column can show several sub-values. Parsing only turns empty input into an unassigned null and
 * otherwise leaves the value unchanged.
 */
package brivavia.search;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.text.DateFormat;
import java.util.Locale;

public class MatrixCellFormatter extends VariantFormatter {
    static DateFormat formatteur = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                   DateFormat.MEDIUM, Locale.FRANCE);

    public MatrixCellFormatter(int type) {
        this.type = type;
    }
    public MatrixCellFormatter(  ) {
        this(17);
    }
    
    public final String format(Variant value) {
        if (value == null || value.isNull())
             return  "";
       
        
            MatrixCell mc=(MatrixCell)value.getObject();
            return   mc.format(value);
     
       
    }


    /**
     * Reports the same constant whatever type was passed to the constructor.
     */
    public int getVariantType() {
        return 17;
    }

    public final void parse(String stringValue, Variant value) throws InvalidFormatException {
        if (stringValue == null || stringValue.length() == 0) value.setUnassignedNull();
    }
    
    private int type ;
}
