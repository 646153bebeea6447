/*
 * Computes a one-digit check key for a digit string with the same steps as CalculCleNumerique; its
 * main prints keys computed by CalculCleNumerique.
 */
package com.talvalix.util;

public class CalculCleNumerique2 implements KeyValidator{
    public CalculCleNumerique2() {
    }
	public int getLongueurCle(){
      return 1;
    }
	
	/**
	 * Example "3211005232": the digits 2,2,0,1,2 taken from the right form qd 21022, and the
	 * remaining digits sum to s 12. Then 2*qd = 42044 adds 14, making s 26, so the key is 10-6,
	 * "4". Empty input gives "0".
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
