/*
 * Spells an int out in French words, upper-cased. convert handles the sign, nombre walks
 * three-digit groups from lowest to highest, millier spells each group from the ltable words, and
 * tranche adds the scale word for the group's position.
 */
package brivavia.util;

	public class Convertisseur  {
	  /**
	   * The int cast truncates toward zero, so 3.9 is spelled as 3.
	   */
	  public static String convert(double f) {
    	  int i = (int)f;
	  	  return convert(i);
	  }
	  /**
	   * The lower-case "moins " prefix is added after nombre has already upper-cased its part, so
	   * -5 gives "moins CINQ"; zero gives " 0 " with its spaces.
	   */
	  public static String convert(int i) {
    	  if (0 > i) {
        	  return  "moins " + nombre(-i);
    	  }
    	  else {
        	  return nombre(i);
    	  }
       }
    	
		/**
		 * Row 1 is used when a group equals 1 and row 2 otherwise; columns 1 to 4 are units,
		 * thousands, millions and billions, and nombre reads only those cells.
		 */
		static String[][] tranche =  new String[3][5] ;
		/**
		 * Words for 1 to 99, each ending in a space; index 0 is never set, so reads go through
		 * centaine.
		 */
		static String[] ltable = new String[100];
    
	    /**
	     * Returns a single space for 0 instead of reading the unset ltable[0].
	     */
	    private static String centaine(int n) {
		    if (n == 0)    return " " ; 
			return ltable[n];
	    }
	    /**
	     * Spells a group of 0 to 999, where q is the hundreds digit and m the last two digits: 234
	     * gives "deux cent trente quatre " and 200 gives "deux cents " plus " ". A hundreds digit
	     * of 1 is spelled "cent " without "un", and "cent" takes its plural only when nothing
	     * follows it.
	     */
	    private static String millier(int n) {
    		
			int m = n % 100;
		
		 	String s1 = "", s2 = "", s3 = "";
		 	int q = (n - m) / 100;
		    if (q > 0) 	{
		      	s1 = centaine(q);
		      	if (q == 1) s1= "cent ";
		      	else {
		      		s1=  centaine(q);
		      		if (m > 0) s1 += "cent ";
		      		else s1 += "cents ";
      		
		      	}
		    } 
		   	else  s1 = " " ; 
		    s2 =  centaine(m );
		    s3 = s1 + s2;
		    return s3;
	  }
	  static {
		// Row 1 is singular and row 2 plural, so 2000000 reads "deux millions"; "mille" has no
		// plural in either row.
		tranche[1][1] =  "";
    	tranche[1][2] =  "mille ";
	  	tranche[1][3] =  "million ";
    	tranche[1][4] =  "milliard ";
    	tranche[2][1] =  "";
    	tranche[2][2] =  "mille ";
    	tranche[2][3] =  "millions ";
    	tranche[2][4] =  "milliards ";
    
    	ltable[1] = "un ";
	    ltable[2] = "deux ";
		ltable[3] = "trois ";
	    ltable[4] = "quatre ";
	    ltable[5] = "cinq ";
		ltable[6] = "six ";
	    ltable[7] = "sept ";
	    ltable[8] = "huit ";
	    ltable[9] = "neuf ";
	    ltable[10] = "dix ";
	    ltable[11] = "onze ";
	    ltable[12] = "douze ";
	    ltable[13] = "treize ";
	    ltable[14] = "quatorze ";
	    ltable[15] = "quinze ";
	    ltable[16] = "seize ";
	    ltable[17] = "dix-sept ";
	    ltable[18] = "dix-huit ";
	    ltable[19] = "dix-neuf ";
	    ltable[20] = "vingt ";
	    ltable[21] = "vingt-et-un ";
	    ltable[22] = "vingt deux ";
	    ltable[23] = "vingt trois ";
	    ltable[24] = "vingt quatre ";
	    ltable[25] = "vingt cinq ";
	    ltable[26] = "vingt six ";
	    ltable[27] = "vingt sept ";
	    ltable[28] = "vingt huit ";
	    ltable[29] = "vingt neuf ";
	    ltable[30] = "trente ";
	    ltable[31] = "trente un ";
	    ltable[32] = "trente deux ";
	    ltable[33] = "trente trois ";
	    ltable[34] = "trente quatre ";
	    ltable[35] = "trente cinq ";
	    ltable[36] = "trente six ";
	    ltable[37] = "trente sept ";
	    ltable[38] = "trente huit ";
	    ltable[39] = "trente neuf ";
	    ltable[40] = "quarante ";
	    ltable[41] = "quarante un ";
	    ltable[42] = "quarante deux ";
	    ltable[43] = "quarante trois ";
	    ltable[44] = "quarante quatre ";
	    ltable[45] = "quarante cinq ";
	    ltable[46] = "quarante six ";
	    ltable[47] = "quarante sept ";
	    ltable[48] = "quarante huit ";
	    ltable[49] = "quarante neuf ";
	    ltable[50] = "cinquante ";
	    ltable[51] = "cinquante un ";
	    ltable[52] = "cinquante deux ";
	    ltable[53] = "cinquante trois ";
	    ltable[54] = "cinquante quatre ";
	    ltable[55] = "cinquante cinq ";
	    ltable[56] = "cinquante six ";
	    ltable[57] = "cinquante sept ";
	    ltable[58] = "cinquante huit ";
	    ltable[59] = "cinquante neuf ";
	    ltable[60] = "soixante ";
	    ltable[61] = "soixante un ";
	    ltable[62] = "soixante deux ";
	    ltable[63] = "soixante trois ";
	    ltable[64] = "soixante quatre ";
	    ltable[65] = "soixante cinq ";
	    ltable[66] = "soixante six ";
	    ltable[67] = "soixante sept ";
	    ltable[68] = "soixante huit ";
	    ltable[69] = "soixante neuf ";
	    ltable[70] = "soixante dix ";
	    ltable[71] = "soixante onze ";
	    ltable[72] = "soixante douze ";
	    ltable[73] = "soixante treize ";
	    ltable[74] = "soixante quatorze ";
	    ltable[75] = "soixante quinze ";
	    ltable[76] = "soixante seize ";
	    ltable[77] = "soixante dix-sept ";
	    ltable[78] = "soixante dix-huit ";
	    ltable[79] = "soixante dix-neuf ";
	    ltable[80] = "quatre vingts ";
	    ltable[81] = "quatre vingt-et-un ";
	    ltable[82] = "quatre vingt deux ";
	    ltable[83] = "quatre vingt trois ";
	    ltable[84] = "quatre vingt quatre ";
	    ltable[85] = "quatre vingt cinq ";
	    ltable[86] = "quatre vingt six ";
	    ltable[87] = "quatre vingt sept ";
	    ltable[88] = "quatre vingt huit ";
	    ltable[89] = "quatre vingt neuf ";
	    ltable[90] = "quatre vingt dix ";
	    ltable[91] = "quatre vingt onze ";
	    ltable[92] = "quatre vingt douze ";
	    ltable[93] = "quatre vingt treize ";
	    ltable[94] = "quatre vingt quatorze ";
	    ltable[95] = "quatre vingt quinze ";
	    ltable[96] = "quatre vingt seize ";
	    ltable[97] = "quatre vingt dix-sept ";
	    ltable[98] = "quatre vingt dix-huit ";
	    ltable[99] = "quatre vingt dix-neuf ";
		}
		private static String nombre( int n) {
    		 
			// Zero returns early, because the loop skips empty groups and would yield an empty
			// string.
			if (n ==0) return " 0 ";
			int i = 0;
			int alpha = 0;
			String resultString = "";
			// Four passes cover every int, since ten digits fit in four groups, and each group's
			// words are prepended so that higher groups come first.
			for (i = 1; i < 5 ; i++) {
      		alpha = n % 1000;
			if (alpha > 0 ) {
        		 millier(alpha);
        		if (alpha == 1) {
          			// A lone thousand is spelled "mille" without "un": for 1234, the second pass
          			// prepends " mille " to "deux cent trente quatre ".
          			if (i == 2) {
            			resultString = " mille " + resultString;
          			}
          			else {
            			resultString = millier(alpha) + tranche[1][i] + resultString ;
          			}
        		}
        		else {
            		resultString = millier(alpha) + tranche[2][i] + resultString;
        		}
      		}
      		// Drops the group just handled, so 1234 becomes 1 and then 0.
      		n = (n - alpha) / 1000;
			}
			// Trimming removes the outer padding that centaine and millier add.
			resultString = resultString.trim().toUpperCase();
			return resultString;
  		}
	}
