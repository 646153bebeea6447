/*
 * Prints the digest of the first command-line argument, the same value ActivationObject.activate
 * accepts as the key for that recording number.
 */
package brivavia.licence;

import InterGest.util.Crypteur;

/**
 * calcul de la cle d'activation
 * 
 */
public class CalculCleActivation{
	
	
	public static void main(String[] args){	
		new CalculCleActivation();
		String totest = args[0];
		
		
		totest = Crypteur.digest(totest);
		System.out.println(totest);
	}
	
	

}
