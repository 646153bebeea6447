/*
 * Exception type that also holds the valid and invalid codes.
 */
package brivavia.security;

public class ValeurValide extends Exception {
	public static final String VALIDE="1";
	public static final String INVALIDE="2";
}
