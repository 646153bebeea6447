/*
 * Holds a readInt flag that starts true; the constructor stores neither argument.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

public class BigDecimalIntReader {

 private boolean readInt=true;
	public BigDecimalIntReader( String colname ,DataSet ds) throws Exception{
    }
   
   
}
