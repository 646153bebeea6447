/*
 * One-letter values for a user's state: active, suspended, struck off and inactive.
 */
package brivavia.security;

public class FUserEtatValeur {


	public static final String ACTIF = "A";
	public static final String SUSPENDU = "S";
	public static final String RADIE = "R";
	public static final String INACTIF = "I";




}
