/*
 * Holds a code pattern string and an int limit as package-visible fields, with no methods.
 */
package brivavia.util;

public class CodesReserves {
	String reserves = "3215xxx";
	int limiteActuelle = 3215003;
}
