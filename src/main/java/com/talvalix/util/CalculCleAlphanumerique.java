/*
 * Computes a one-letter check key for a numeric identifier, as a KeyValidator whose key length is
 * 1. getCle picks one of two digit-sum schemes from the shape of the input. Both schemes add up
 * prefixes of the digits and fold prefixes of that sum back in. The last two digits of the result
 * then pick a letter from table A: the units digit selects the row, and the tens digit, with 0
 * treated as 1, selects the column. Non-digit input throws NumberFormatException.
 */
package com.talvalix.util;

import brivavia.util.AwtUtils;

public class CalculCleAlphanumerique implements KeyValidator
{
	/**
	 * Ten rows of nine one-letter strings; the row index is a units digit 0 to 9 and the column
	 * index is a tens digit minus one, so every lookup stays in range.
	 */
	static String [][] A = new String[10][];
	  static {
			A[0] = new String[]{
         "A", "B", "C", "D", "E", "F", "G", "H", "E"};
			A[1] = new String[]{
         "S", "S", "T", "U", "V", "W", "X", "Y", "Z"};
			A[2] = new String[]{
         "J", "K", "L", "M", "N", "R", "P", "Q", "R"};
			A[3] = new String[]{
         "A", "B", "C", "D", "E", "F", "G", "H", "E"};
			A[4] = new String[]{
         "J", "K", "L", "M", "N", "R", "P", "Q", "R"};
			A[5] = new String[]{
         "A", "B", "C", "D", "E", "F", "G", "H", "E"};
			A[6] = new String[]{
         "S", "S", "T", "U", "V", "W", "X", "Y", "Z"};
			A[7] = new String[]{
         "A", "B", "C", "D", "E", "F", "G", "H", "E"};
			A[8] = new String[]{
         "S", "S", "T", "U", "V", "W", "X", "Y", "Z"};
			A[9] = new String[]{
         "J", "K", "L", "M", "N", "R", "P", "Q", "R"};


		}

	static int [] Qnum=new int[6];
	static int[]Qd=new int[4];
	static int[]Tt=new int[2];

	public int getLongueurCle(){
      return 1;
    }
    /**
     * Left-pads the decimal text of value with pad up to nbchar characters, e.g. lpad(42,5,'0')
     * gives "00042"; text already that long or longer comes back unchanged.
     */
    public static String lpad(int value,int nbchar,char pad){
	  String st=Integer.toString(value);
	  if (st.length()==nbchar)
	   return st;


	  StringBuffer bf= new StringBuffer();
	  int longueur=nbchar-st.length();
	  for (int i=0;i<longueur;i++){
       bf.append(pad);
	  }
	  bf.append(st);

	  return bf.toString();

   }




    /**
     * Expects a digit string of at least six characters that fits an int. Example "1234567":
     * 1234567+123456+12345+123+1 = 1370492, padded "01370492", plus 137049+13704+1370 gives
     * 1522615, padded "01522615", so tens 1 becomes column 0 and units 5 is the row, giving
     * A[5][0].
     */
    public String lastGetCle(String numero) {

	 int N1 = Integer.parseInt(numero.substring(0, 1));
  	 int N3 = Integer.parseInt(numero.substring(0, 3));
   	 int N5 = Integer.parseInt(numero.substring(0,5));
   	 int N6 = Integer.parseInt(numero.substring(0,6));


   	 int Som1 = Integer.parseInt(numero) + N6 + N5 + N3 + N1;

   	 // Padding to 8 makes indexes 6 and 7 the tens and units digits whenever the sum has at most 8
   	 // digits.
   	 String Somc = lpad(Som1, 8, '0');
   	 int S5 = Integer.parseInt(Somc.substring(0,5));
   	 int S6 = Integer.parseInt(Somc.substring(0,6));
   	 int S7 = Integer.parseInt(Somc.substring(0,7));

   	 Som1 = Som1 + S7 + S6 + S5;
   	 Somc = lpad(Som1, 8, '0');

   	 int Ch6 = Integer.parseInt(Somc.substring(6,7));
   	 // Tens digits 0 and 1 both map to column 0, and 2 to 9 map to columns 1 to 8.
   	 if (Ch6 == 0) Ch6 = 1; Ch6 = Ch6 - 1;

   	 int Ch7 = Integer.parseInt(Somc.substring(7,8));


   	 String cle = A[Ch7][Ch6];

	 return cle;
    }


    /**
     * Seven-character numbers go straight to lastGetCle, and other numbers starting with "0" lose
     * their first three characters first, e.g. "0001234567" becomes "1234567". Everything else
     * uses getCleGtec, and each call prints the number to standard output.
     */
    public String getCle(String numero) {
        System.out.println("calcule cle emp "+numero);
        if (numero.length() == 7) {
          return lastGetCle(numero);
        } else if(numero.startsWith("0")) {
          return lastGetCle(numero.substring(3));
        } else {
          return getCleGtec(numero);
        }
    }

  /**
   * Sums the prefixes of lengths 1, 2, 4, 6, 8, 9 and 10 taken after the first character of the
   * 11-character padded text, then adds the first 8, 9 and 10 characters of that sum padded to 11.
   * Padded to 12, index 10 is the tens digit and index 11 the units digit. Long arithmetic holds
   * the sums of ten-digit prefixes.
   */
  public String getCleGtec(String numero) {

	 numero = AwtUtils.lpad(numero,11,'0');
	 long N1 = Long.parseLong(numero.substring(1, 2));
	 long N2 = Long.parseLong(numero.substring(1, 3));

	 long N3 = Long.parseLong(numero.substring(1, 5));
	 long N4 = Long.parseLong(numero.substring(1, 7));

	 long N5 = Long.parseLong(numero.substring(1, 9));
	 long N6 = Long.parseLong(numero.substring(1, 10));
	 long N7 = Long.parseLong(numero.substring(1, 11));


	 N1 = N1 + N2 + N3 + N4+ N5 + N6+N7;

	 String c_num = AwtUtils.lpad(Long.toString(N1),11,'0');
	 N1 = N1 + Long.parseLong(c_num.substring(0, 8))+Long.parseLong(c_num.substring(0, 9))+Long.parseLong(c_num.substring(0, 10))   ;

	 c_num = AwtUtils.lpad(Long.toString(N1),12,'0');
	 int p = (int)Long.parseLong(c_num.substring(10, 11));
	 if (p == 0) p = 1;

	 int Ch7 = (int) Long.parseLong(c_num.substring(11, 12));


	 String cle = A[Ch7][p - 1];

	 return cle;
    }
}
