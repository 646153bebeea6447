/*
 * Display-only formatter that swaps a column's string value for the text the map gives it. A value
 * with no entry is shown unchanged. Parsing always throws, so editing through this formatter is
 * rejected.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.util.HashMap;
import java.util.Map;

public class MapFormatter
    extends VariantFormatter {
    
    Map map ;
    
    public MapFormatter(Map m) {
        map = m ;
    }
    
    /**
     * Keys and values are paired by index, so values needs at least as many entries as keys.
     */
    public MapFormatter(String[] keys,String[] values) {
    	map = new HashMap() ;
         for(int i = 0 ; i < keys.length ; i++){
        	 map.put(keys[i], values[i]) ;
         }
     }
    
    public MapFormatter() {
    	map = new HashMap() ;
     }
    
	public void addFormat(String key,String value){
		map.put(key,value) ;		
	}

    public final void parse(String stringValue, Variant value) throws InvalidFormatException {
        throw new InvalidFormatException("methode parse non implementee");
    }
    public final String format(Variant value){
        if (value == null || value.isNull())
            return "";
        String val = value.getString() ;
        if (val == null) val = "" ;
        
        // A blank value is looked up under the empty-string key. With {"1"→"Yes"}, "1" shows "Yes"
        // and "2" shows "2".
        if(val.trim().length() == 0) val = "" ;
        String format = (String)map.get(val) ;           
          if(format == null) return val ;
        return format;
    }

    public int getVariantType() {
        return type;
    }

    private int type = Variant.STRING;
}
