/*
 * Integer codes for how tree levels are stored. MP_AT equals AUTO_JOIN (1), so code cannot tell
 * the two apart.
 */
package brivavia.util;

public class TreeRepresentationType
 { 
	public final static int OTHER=0;
	
	public final static int INTERVAL=2;
        
    public final static int HORIZONTAL=4;
    public final static int VERTICAL=8;
    public final static int AUTO_JOIN=1;
    public final static int MP_AT=AUTO_JOIN;
}
