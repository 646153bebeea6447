/*
 * Computes a one-digit check key for a string of decimal digits, as a KeyValidator with key length
 * 1; main prints keys for five sample numbers.
 */
package com.talvalix.util;

public class CalculCleNumerique implements KeyValidator{
    public CalculCleNumerique() {
    }
	public int getLongueurCle(){
      return 1;
    }
    /**
     * Starting from the rightmost digit, every second digit is gathered, in order, into the number
     * qd, and the other digits are summed into s. The digits of 2*qd are then added to s, and the
     * key is 10 - s%10, with 10 shown as "0". Example "1000": qd 0 and s 1 give key "9". Empty
     * input gives "0", and a non-digit throws NumberFormatException.
     */
    public String getCle(String matricule){
        int [] Qnum= new int[matricule.length()];
        boolean pair=(matricule.length()%2==0);
        int s=0;
        int pi=1;
        int pd=1;
        int qd=0;
        int logmat = matricule.length();
        for (int i=0;i<logmat;i++)
            Qnum[i]=Integer.parseInt(matricule.substring(i,i+1));

        for (int i=logmat-1;i>=0;i--) {
            // The parity test depends on the length so that the rightmost digit always lands in
            // the qd group.
            if (pair){
			    if ((i%2)!=0){
					qd+=(Qnum[i]*pd);
					pd*=10;
				} else {
					s+=Qnum[i];
				}
			} else {
                if ((i%2)==0){
					qd+=(Qnum[i]*pd);
					pd*=10;
				} else {
					s+=Qnum[i];
				}
			}
        }

		qd=qd*2;
		String qds = Integer.toString(qd);
		for (int i=0;i<qds.length();i++){
		   s+=Integer.parseInt(qds.substring(i,i+1));
		}
		int cle = 10-(s%10);
		return (cle==10)?"0":""+cle;
    }
public static void main(String [] args)throws Exception {
	  CalculCleNumerique cc= new CalculCleNumerique();
	  System.out.println(cc.getCle("1000"));
	  System.out.println(cc.getCle("2000"));
	  System.out.println(cc.getCle("3211005232"));
	  System.out.println(cc.getCle("3211005233"));
	  System.out.println(cc.getCle("3211005234"));
}
}
